package gov.lordenor.android.hk.calendar;

import static gov.lordenor.android.hk.calendar.CalendarDetailExample.readEvent;
import static gov.lordenor.android.hk.calendar.CalendarDetailExample.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mtel.Utilities.EventBean;

import gov.lordenor.android.hk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
