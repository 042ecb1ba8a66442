package gov.lordenor.android.hk;

import android.app.Activity;
import android.widget.TextView;

/**
 * Base of the app's screens: the activity itself as {@code _self}, a log tag, the UI language,
 * and text that hides the "NIL" marker of an absent field.
 */
public abstract class _AbstractActivity extends Activity {
	protected final String TAG = getClass().getSimpleName();
	protected final _AbstractActivity _self = this;

	/** True unless the current configuration's language is Chinese. */
	protected boolean isEnglish() {
		return !"zh".equals(getResources().getConfiguration().locale.getLanguage());
	}

	/** Shows the value, or nothing when it is "NIL" in any case. */
	protected void setText(TextView textView, String value) {
		textView.setText(value.equalsIgnoreCase("NIL") ? "" : value);
	}
}
