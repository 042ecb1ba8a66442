// Stand-in for the Simple Facebook library (no registry serves it, and Facebook sign-in is not
// rebuilt here): login succeeds at once, and a publish goes to the Android log, tag SimpleFacebook.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

public class SimpleFacebook {
	private static final SimpleFacebook instance = new SimpleFacebook();
	private long lastPostId;

	/** The one instance; with no Facebook activity to start, the activity is not kept. */
	public static SimpleFacebook getInstance(Activity activity) {
		return instance;
	}

	/** With no Facebook to reach, the login is reported at once. */
	public void login(OnLoginListener listener) {
		listener.onLogin();
	}

	/** Writes the feed to the log and reports a new post id; withDialog has nothing to show here. */
	public void publish(Feed feed, boolean withDialog, OnPublishListener listener) {
		Log.i("SimpleFacebook", "publish name=" + feed.getName() + " description="
				+ feed.getDescription() + " link=" + feed.getLink());
		listener.onComplete(String.valueOf(++lastPostId));
	}

	/** No Facebook activity is ever started, so no result is waited for. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
