// Stand-in for the Simple Facebook library: what a login reports.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

public interface OnLoginListener {
	void onLogin();

	void onNotAcceptingPermissions(Permission.Type type);

	void onThinking();

	void onFail(String reason);

	void onException(Throwable throwable);
}
