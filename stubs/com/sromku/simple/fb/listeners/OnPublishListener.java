// Stand-in for the Simple Facebook library: what a publish reports.
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {
	void onComplete(String postId);

	void onThinking();

	void onFail(String reason);

	void onException(Throwable throwable);
}
