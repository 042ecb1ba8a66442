/*
 * A Robolectric run that starts the detail screen from an event file given on the command line and
 * prints what it shows and does. run reads system properties in order: qualifiers for the device,
 * the always-registered stub calendar provider, apps to install, then the event and its type; it
 * prints each text row, the pictures and the TalkBack summary, then clicks each id in tap and
 * prints only what that click produced. readEvent, start, install, shown and picture are shared
 * with CalendarDetailActivityTest through static imports.
 */
package gov.lordenor.android.hk.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.calendar.CalendarProvider;
import com.mtel.Utilities.EventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

/**
 * The start: does Android's part for the screen, with Robolectric as the host, and prints what
 * the screen shows and does.
 *
 * <pre>
 * mvn -q test -Dtest=CalendarDetailExample -Devent=FILE [-Dqualifiers=zh] [-Dtype=1] [-Dtap=ID,ID]
 *     [-Dapps=com.whatsapp,com.twitter.android]
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDetailExample {
	/**
	 * Id names of the text rows in print order, each header just before its value.
	 */
	static final String[] ROWS = { "txtTitle", "txtDesc", "txtSpeaker_header", "txtSpeaker",
			"txtDate_header", "txtDate", "txtTime_header", "txtTime", "txtVenue_header", "txtVenue",
			"txtDetails_header", "txtDetails", "txtRemarks_header", "txtRemarks" };

	/** An event from a properties file whose keys are EventBean's fields; a missing key is "NIL". */
	static EventBean readEvent(String file) throws Exception {
		// Reading through a UTF-8 reader keeps the Chinese values; Properties.load on a bare
		// stream would read ISO-8859-1.
		Properties properties = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
		EventBean bean = new EventBean();
		// getFields gives only the public fields, and every public field of EventBean is a String,
		// so each set call takes the property text or "NIL".
		for (java.lang.reflect.Field field : EventBean.class.getFields()) {
			field.set(bean, properties.getProperty(field.getName(), "NIL"));
		}
		return bean;
	}

	/** Starts the screen as Android does, with the "event" and, when given, the "type" extra. */
	static CalendarDetailActivity start(EventBean bean, Integer type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarDetailActivity.class);
		intent.putExtra("event", bean);
		// With a null type the extra is left out entirely, not stored as a value.
		if (type != null) {
			intent.putExtra("type", type);
		}
		// setup drives the activity through create, start and resume and makes it visible, as a
		// real launch would.
		return Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
	}

	/** Installs an app on the device with an activity that takes ACTION_SEND of text. */
	static void install(String app) throws Exception {
		// The component is the app's package plus ".ShareActivity", the name the Twitter test
		// expects the send to reach.
		ComponentName share = new ComponentName(app, app + ".ShareActivity");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(share);
		packages.addIntentFilterForActivity(share, new IntentFilter(Intent.ACTION_SEND, "text/*"));
	}

	/** A row's text as the user sees it, or "(hidden)". */
	static String shown(TextView text) {
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "(hidden)";
	}

	/** The drawable resource that the picture shows. */
	static int picture(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	static View view(Activity activity, String idName) {
		// An id name that is not in the current layout gives null, which the picture loop checks
		// for.
		return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	@Test
	public void run() throws Exception {
		String qualifiers = System.getProperty("qualifiers", "");
		// An empty value keeps Robolectric's default device configuration.
		if (!qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		// The device's part: its calendar provider.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		// Splitting an empty string gives one empty element, so empty entries are skipped rather
		// than installed; the tap loop does the same.
		for (String app : System.getProperty("apps", "").split(",")) {
			if (!app.isEmpty()) {
				install(app);
			}
		}
		String type = System.getProperty("type", "");
		// The event property is required; a type that is not a whole number throws
		// NumberFormatException.
		CalendarDetailActivity activity = start(readEvent(System.getProperty("event")),
				type.isEmpty() ? null : Integer.valueOf(type));

		for (String row : ROWS) {
			System.out.println(row + ": " + shown((TextView) view(activity, row)));
		}
		for (String picture : new String[] { "eventImage", "main_layout_bg" }) {
			ImageView image = (ImageView) view(activity, picture);
			if (image != null) {
				System.out.println(picture + ": " + activity.getResources().getResourceEntryName(picture(image)));
			}
		}
		System.out.println("for_talkback: " + view(activity, "for_talkback").getContentDescription());

		AlertDialog lastDialog = null;
		for (String tap : System.getProperty("tap", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			// The toast count and Facebook log size before the click let the output show only what
			// this click added.
			int toasts = ShadowToast.shownToastCount();
			int logs = ShadowLog.getLogsForTag("SimpleFacebook").size();
			System.out.println("tap " + tap);
			view(activity, tap).performClick();
			// Runs tasks already queued on the main looper so their dialogs, toasts and started
			// activities exist before printing.
			ShadowLooper.idleMainLooper();
			List<ShadowLog.LogItem> facebookLogs = ShadowLog.getLogsForTag("SimpleFacebook");
			for (ShadowLog.LogItem log : facebookLogs.subList(logs, facebookLogs.size())) {
				System.out.println("  log " + log.tag + ": " + log.msg);
			}
			// Drains every activity the click started, in order; a chooser also shows the intent
			// it wraps.
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
				System.out.println("  started " + describe(started));
				Intent chosen = started.getParcelableExtra(Intent.EXTRA_INTENT);
				if (chosen != null) {
					System.out.println("    chooser for " + describe(chosen));
				}
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Comparing with the last printed dialog keeps a dialog from an earlier tap from being
			// printed again.
			if (dialog != null && dialog != lastDialog) {
				System.out.println("  dialog: " + shadowOf(dialog).getMessage());
				lastDialog = dialog;
			}
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			System.out.println("  menu_layout: " + (view(activity, "menu_layout").getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		}
	}

	/**
	 * Puts an intent's action, data, type, package, component and extras on one line.
	 */
	static String describe(Intent intent) {
		return "action=" + intent.getAction() + " data=" + intent.getDataString() + " type=" + intent.getType()
				+ " package=" + intent.getPackage() + " component=" + intent.getComponent() + " extras="
				+ CalendarDetailActivity.bundle2string(intent.getExtras());
	}
}
