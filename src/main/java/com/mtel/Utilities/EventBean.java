package com.mtel.Utilities;

import java.io.Serializable;

/**
 * One event as the screen receives it. Every field is set, and "NIL" in any case marks a field
 * as absent. Dates are d/M/yyyy joined by "***"; strInternalDate is dd/MM/yyyy, times HH:mm.
 */
public class EventBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String eTitle, cTitle, eDesc, cDesc, eSpeaker, cSpeaker, eVenue, cVenue;
	public String eDetails, cDetails, eRemarks, cRemarks;
	public String datesForShowingInDetails, strStartTime, strEndTime, strInternalDate;
}
