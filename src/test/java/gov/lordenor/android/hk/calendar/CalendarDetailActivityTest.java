package gov.lordenor.android.hk.calendar;

import static gov.lordenor.android.hk.calendar.CalendarDetailExample.readEvent;
import static gov.lordenor.android.hk.calendar.CalendarDetailExample.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.calendar.CalendarProvider;
import com.mtel.Utilities.EventBean;

import gov.lordenor.android.hk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class CalendarDetailActivityTest {
	EventBean bean;

	@Before
	public void readExampleEvent() throws Exception {
		bean = readEvent("src/test/java/gov/lordenor/android/hk/calendar/event.properties");
	}

	static String text(CalendarDetailActivity activity, int id) {
		TextView view = activity.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}

	static int picture(CalendarDetailActivity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static long time(String dateAndTime) throws Exception {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(dateAndTime).getTime();
	}

	@Test
	public void showsAnEnglishEventOnAPhone() {
		bean.eSpeaker = "nil";
		CalendarDetailActivity activity = start(bean, null);
		assertEquals("Stargazing Night", text(activity, R.id.txtTitle));
		assertEquals("5 Mar 2015, Thursday; 6 Mar 2015, Friday", text(activity, R.id.txtDate));
		assertEquals("19:30 - 21:00", text(activity, R.id.txtTime));
		assertEquals("Lecture Hall", text(activity, R.id.txtVenue));
		assertEquals("(hidden)", text(activity, R.id.txtSpeaker));
		assertEquals("(hidden)", text(activity, R.id.txtSpeaker_header));
		assertEquals("(hidden)", text(activity, R.id.txtRemarks_header));
		assertEquals(R.drawable.museum_event_pic_transparent, picture(activity, R.id.eventImage));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void showsOneTimeWhenStartEqualsEndAndTheEventPictureForOtherTypes() {
		bean.strEndTime = bean.strStartTime;
		CalendarDetailActivity activity = start(bean, 1);
		assertEquals("19:30", text(activity, R.id.txtTime));
		assertEquals(R.drawable.event_bg, picture(activity, R.id.eventImage));

		bean.strStartTime = bean.strEndTime = "NIL";
		bean.datesForShowingInDetails = "NIL";
		activity = start(bean, 0);
		assertEquals("(hidden)", text(activity, R.id.txtTime_header));
		assertEquals("(hidden)", text(activity, R.id.txtDate_header));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void aTabletInLandscapeShowsThePictureBehindAndIsNotHeld() {
		CalendarDetailActivity activity = start(bean, 1);
		assertEquals(R.drawable.event_bg, picture(activity, R.id.main_layout_bg));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "zh")
	public void showsAChineseEvent() {
		bean.cVenue = "NIL";
		CalendarDetailActivity activity = start(bean, null);
		assertEquals("觀星夜", text(activity, R.id.txtTitle));
		assertEquals("2015年3月05日, 星期四; 2015年3月06日, 星期五", text(activity, R.id.txtDate));
		assertEquals("講者", text(activity, R.id.txtSpeaker_header));
		assertEquals("免費入場", text(activity, R.id.txtRemarks));
		assertEquals("(hidden)", text(activity, R.id.txtVenue_header));
	}

	@Test
	public void addsTheEventToTheCalendarOnceWithAReminder() throws Exception {
		CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		CalendarDetailActivity activity = start(bean, null);
		activity.findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_success), dialog());
		activity.findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_already), dialog());

		Cursor events = provider.query(Uri.parse("content://com.android.calendar/events"),
				new String[] { "_id", "title", "dtstart", "dtend", "calendar_id" }, null, null, null);
		assertEquals(1, events.getCount());
		events.moveToFirst();
		assertEquals("Stargazing Night", events.getString(1));
		assertEquals(time("05/03/2015 19:30"), events.getLong(2));
		assertEquals(time("05/03/2015 21:00"), events.getLong(3));
		assertEquals(1, events.getLong(4));
		Cursor reminders = provider.query(Uri.parse("content://com.android.calendar/reminders"),
				new String[] { "event_id" }, null, null, null);
		reminders.moveToFirst();
		assertEquals(events.getLong(0), reminders.getLong(0));
	}

	@Test
	public void addsAnEventAgainThatTheUserDeletedAndFailsWithoutACalendar() throws Exception {
		CalendarDetailActivity activity = start(bean, null);
		activity.findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_fail), dialog());

		CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		ContentValues deleted = new ContentValues();
		deleted.put("title", "Stargazing Night");
		deleted.put("dtstart", time("05/03/2015 19:30"));
		deleted.put("deleted", 1);
		provider.insert(Uri.parse("content://com.android.calendar/events"), deleted);
		activity.findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_success), dialog());
	}
}
