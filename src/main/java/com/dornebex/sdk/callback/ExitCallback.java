/*
 * Called by exitGame when the player confirms exit; the flag passed is true.
 */
package com.dornebex.sdk.callback;

public interface ExitCallback {
	void onExit(boolean isHide);
}
