/*
 * Robolectric tests of the event detail screen, each starting from the example event in
 * event.properties and changing a few fields before the screen starts. The helpers here and in
 * CalendarDetailExample turn views into what a user would see: a row's text or "(hidden)", a
 * picture's drawable resource id, the latest dialog message, or the activity a tap started. The
 * cases cover layout by language, screen size and event type, adding to the calendar through the
 * stub provider, the TalkBack summary and its delayed focus, and each way of sharing, with and
 * without the target app installed.
 */
package gov.lordenor.android.hk.calendar;

import static gov.lordenor.android.hk.calendar.CalendarDetailExample.readEvent;
import static gov.lordenor.android.hk.calendar.CalendarDetailExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalendarDetailActivityTest {
	/**
	 * Read again before every test by readExampleEvent, so the changes one test makes never reach
	 * another.
	 */
	EventBean bean;

	@Before
	public void readExampleEvent() throws Exception {
		// The path is relative to the working directory, which is the project root when Maven runs
		// the tests.
		bean = readEvent("src/test/java/gov/lordenor/android/hk/calendar/event.properties");
	}

	static String text(CalendarDetailActivity activity, int id) {
		return CalendarDetailExample.shown(activity.findViewById(id));
	}

	static int picture(CalendarDetailActivity activity, int id) {
		return CalendarDetailExample.picture(activity.findViewById(id));
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Parsed in the JVM's default time zone, so the expected calendar times use the same zone as
	 * the values they are compared with.
	 */
	static long time(String dateAndTime) throws Exception {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(dateAndTime).getTime();
	}

	/**
	 * Title, description, dates, times, venue and details link, each separated by a blank line;
	 * email, SMS, WhatsApp and Twitter must all send exactly this text.
	 */
	static final String SHARE_TEXT = "Stargazing Night\n\nLook at Saturn and the Moon through the museum's telescopes.\n\n"
			+ "5 Mar 2015, Thursday; 6 Mar 2015, Friday\n\n19:30 - 21:00\n\nLecture Hall\n\nhttps://example.org/stargazing";

	/**
	 * Returns null when the click started no activity, which the WhatsApp test relies on when the
	 * app is not installed.
	 */
	static Intent tap(CalendarDetailActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsAnEnglishEventOnAPhone() {
		// Lower-case "nil" checks that the absent-field marker is matched in any case: the speaker
		// row and its header both disappear.
		bean.eSpeaker = "nil";
		// A null type puts no "type" extra in the intent, and that case shows the transparent
		// museum picture.
		CalendarDetailActivity activity = start(bean, null);
		assertEquals("Stargazing Night", text(activity, R.id.txtTitle));
		assertEquals("5 Mar 2015, Thursday; 6 Mar 2015, Friday", text(activity, R.id.txtDate));
		assertEquals("19:30 - 21:00", text(activity, R.id.txtTime));
		assertEquals("Lecture Hall", text(activity, R.id.txtVenue));
		assertEquals("(hidden)", text(activity, R.id.txtSpeaker));
		assertEquals("(hidden)", text(activity, R.id.txtSpeaker_header));
		assertEquals("(hidden)", text(activity, R.id.txtRemarks_header));
		assertEquals(R.drawable.museum_event_pic_transparent, picture(activity, R.id.eventImage));
		// On a phone the screen is held in portrait; the tablet test below expects no fixed
		// orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void showsOneTimeWhenStartEqualsEndAndTheEventPictureForOtherTypes() {
		// With equal start and end times the row shows the single time "19:30" rather than "19:30
		// - 19:30".
		bean.strEndTime = bean.strStartTime;
		CalendarDetailActivity activity = start(bean, 1);
		assertEquals("19:30", text(activity, R.id.txtTime));
		assertEquals(R.drawable.event_bg, picture(activity, R.id.eventImage));

		// With no times and no dates, both the rows and their headers are hidden, here with type
		// 0.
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
		// With the Chinese venue "NIL", the venue header is hidden even though the English venue
		// is set.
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
		// Registering the stub under the "com.android.calendar" authority lets the activity's
		// content resolver reach it; the stub starts with one calendar, id 1.
		CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		CalendarDetailActivity activity = start(bean, null);
		activity.findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_success), dialog());
		// The second click finds the event it has just added and shows the "already" message
		// instead of inserting again.
		activity.findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_already), dialog());

		Cursor events = provider.query(Uri.parse("content://com.android.calendar/events"),
				new String[] { "_id", "title", "dtstart", "dtend", "calendar_id" }, null, null, null);
		// Only one row exists, so the second click added nothing.
		assertEquals(1, events.getCount());
		events.moveToFirst();
		assertEquals("Stargazing Night", events.getString(1));
		// The event runs from start to end time on the first of the two shown dates, 5 March.
		assertEquals(time("05/03/2015 19:30"), events.getLong(2));
		assertEquals(time("05/03/2015 21:00"), events.getLong(3));
		assertEquals(1, events.getLong(4));
		Cursor reminders = provider.query(Uri.parse("content://com.android.calendar/reminders"),
				new String[] { "event_id" }, null, null, null);
		reminders.moveToFirst();
		// The reminder row points to the event row through event_id.
		assertEquals(events.getLong(0), reminders.getLong(0));
	}

	@Test
	public void addsAnEventAgainThatTheUserDeletedAndFailsWithoutACalendarOrATime() throws Exception {
		// No provider has been registered yet, so adding fails.
		CalendarDetailActivity activity = start(bean, null);
		activity.findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_fail), dialog());

		CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		ContentValues deleted = new ContentValues();
		deleted.put("title", "Stargazing Night");
		deleted.put("dtstart", time("05/03/2015 19:30"));
		// A row marked deleted with the same title and start does not count as already added, so
		// the next click succeeds.
		deleted.put("deleted", 1);
		provider.insert(Uri.parse("content://com.android.calendar/events"), deleted);
		activity.findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_success), dialog());

		// Without a start time the event cannot be added, even though a provider now exists.
		bean.strStartTime = "NIL";
		start(bean, null).findViewById(R.id.img_add_to_cal).performClick();
		assertEquals(activity.getString(R.string.add_to_calendar_fail), dialog());
	}

	@Test
	public void opensTheDetailsLink() {
		CalendarDetailActivity activity = start(bean, null);
		TextView details = activity.findViewById(R.id.txtDetails);
		// The details text is drawn in the link colour, and a tap opens its URL in a browser view
		// intent.
		assertEquals(activity.getColor(R.color.details_link), details.getCurrentTextColor());
		Intent browser = tap(activity, R.id.txtDetails);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.org/stargazing", browser.getDataString());
	}

	@Test
	public void givesTalkBackOneSummaryAndFocusesItLater() {
		// In the expected summary, the NIL description still leaves its empty slot (the ",,"),
		// while the NIL venue drops both its header and its value.
		bean.eDesc = "NIL";
		bean.eVenue = "NIL";
		CalendarDetailActivity activity = start(bean, null);
		View talkback = activity.findViewById(R.id.for_talkback);
		assertEquals("Stargazing Night,,Speaker,Dr. Chan,Date,5 Mar 2015, Thursday; 6 Mar 2015, Friday,"
				+ "Time,19:30 - 21:00,Details,https://example.org/stargazing,", talkback.getContentDescription());
		List<Integer> events = new ArrayList<>();
		talkback.setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void sendAccessibilityEvent(View host, int eventType) {
				events.add(eventType);
			}
		});
		// The first 300 ms pass with no focus event, the next 300 ms bring exactly one, so focus
		// comes between 300 and 600 ms after start.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(0, events.size());
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(List.of(AccessibilityEvent.TYPE_VIEW_FOCUSED), events);
	}

	@Test
	public void opensAndClosesTheShareMenu() {
		CalendarDetailActivity activity = start(bean, null);
		// The share button shows the menu together with its back layer, and tapping the back layer
		// hides both again.
		activity.findViewById(R.id.img_share).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_back).getVisibility());
		activity.findViewById(R.id.menu_back).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.menu_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.menu_back).getVisibility());
	}

	@Test
	public void sharesOnFacebookInEnglish() {
		CalendarDetailActivity activity = start(bean, null);
		// The Facebook item is clicked without opening the menu first; performClick runs the
		// listener whatever the view's visibility.
		activity.findViewById(R.id.menu_facebook).performClick();
		// The stub logs the feed: description lines are description, dates and time, each ending
		// in a newline, and the link is the English details URL.
		assertEquals("publish name=Stargazing Night description=Look at Saturn and the Moon through the museum's "
				+ "telescopes.\n5 Mar 2015, Thursday; 6 Mar 2015, Friday\n19:30 - 21:00\n link=https://example.org/stargazing",
				ShadowLog.getLogsForTag("SimpleFacebook").get(0).msg);
		assertEquals(activity.getString(R.string.fb_success), dialog());
	}

	@Test
	@Config(qualifiers = "zh")
	public void sharesOnFacebookInChineseWithTheMuseumPageWhenNoDetailsLink() {
		// The Chinese details are NIL, so the link falls back to the museum page; the English link
		// is set to an ftp URL, so this assertion would fail if it were used instead.
		bean.cDetails = "NIL";
		bean.eDetails = "ftp://example.org";
		// With no end time, the description has no time line, only the dates followed by a
		// newline.
		bean.strEndTime = "NIL";
		CalendarDetailActivity activity = start(bean, null);
		activity.findViewById(R.id.menu_facebook).performClick();
		assertEquals("publish name=觀星夜 description=透過博物館的望遠鏡觀看土星和月球。\n2015年3月05日, 星期四; 2015年3月06日, 星期五\n"
				+ " link=http://www.lcsd.gov.hk/CE/Museum/Space/index.htm", ShadowLog.getLogsForTag("SimpleFacebook").get(0).msg);
	}

	@Test
	public void showsAFacebookResultOnce() {
		CalendarDetailActivity activity = start(bean, null);
		// Each completion gesture followed by the publish listener's result gives one dialog:
		// success after "post", failure after "cancel", so two in all.
		activity.onActivityResult(1, 0, new Intent().putExtra("com.facebook.platform.extra.COMPLETION_GESTURE", "post"));
		activity.onPublishListener.onComplete("1");
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(activity.getString(R.string.fb_success), dialog());

		activity.onActivityResult(1, 0, new Intent().putExtra("com.facebook.platform.extra.COMPLETION_GESTURE", "cancel"));
		activity.onPublishListener.onFail("cancelled");
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(activity.getString(R.string.fb_fail), dialog());
	}

	@Test
	public void sharesByEmailAndSms() {
		CalendarDetailActivity activity = start(bean, null);
		activity.findViewById(R.id.img_share).performClick();
		// Email goes through a chooser whose wrapped intent is a mailto: SENDTO with the title as
		// subject, and choosing it hides the share menu.
		Intent email = tap(activity, R.id.menu_email).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:", email.getDataString());
		assertEquals("Stargazing Night", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(SHARE_TEXT, email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(View.GONE, activity.findViewById(R.id.menu_layout).getVisibility());

		// SMS is started directly, not through a chooser, as a view intent on "sms:" with the text
		// in "sms_body".
		Intent sms = tap(activity, R.id.menu_sms);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:", sms.getDataString());
		assertEquals(SHARE_TEXT, sms.getStringExtra("sms_body"));
	}

	@Test
	public void sharesByWhatsAppOnlyWhenItIsInstalled() throws Exception {
		CalendarDetailActivity activity = start(bean, null);
		// Without WhatsApp installed no activity starts and a toast says the app was not found.
		assertNull(tap(activity, R.id.menu_whatsapp));
		assertEquals(activity.getString(R.string.whatsapp_not_found), ShadowToast.getTextOfLatestToast());

		// After installing, the chooser wraps a plain-text send aimed at the com.whatsapp package.
		CalendarDetailExample.install("com.whatsapp");
		Intent whatsapp = tap(activity, R.id.menu_whatsapp).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
		assertEquals("text/plain", whatsapp.getType());
		assertEquals("com.whatsapp", whatsapp.getPackage());
		assertEquals(SHARE_TEXT, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharesOnTwitterInTheAppOrElseInTheBrowser() throws Exception {
		CalendarDetailActivity activity = start(bean, null);
		// Without the Twitter app, the browser opens the tweet page with the share text
		// URL-encoded in its query.
		Intent browser = tap(activity, R.id.menu_twitter);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://twitter.com/intent/tweet?text=" + Uri.encode(SHARE_TEXT), browser.getDataString());

		CalendarDetailExample.install("com.twitter.android");
		// With the app installed the send goes straight to its share activity, the component that
		// install declares.
		Intent app = tap(activity, R.id.menu_twitter);
		assertEquals(Intent.ACTION_SEND, app.getAction());
		assertEquals("text/*", app.getType());
		assertEquals("com.twitter.android/.ShareActivity", app.getComponent().flattenToShortString());
		assertEquals(SHARE_TEXT, app.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void logsTheKeyHashOfTheSigningCertificate() throws Exception {
		CalendarDetailActivity activity = start(bean, null);
		byte[] certificate = { 1, 2, 3, 4 };
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("gov.lordenor.android.hk").signatures =
				new Signature[] { new Signature(certificate) };
		// The expected log line is "keyHash: " plus the standard Base64 of the SHA-1 digest of the
		// signature bytes, then a newline.
		CalendarDetailActivity.printHashKey(activity);
		String hash = java.util.Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate));
		assertEquals("keyHash: " + hash + "\n", ShadowLog.getLogsForTag("facebook").get(0).msg);
	}
}
