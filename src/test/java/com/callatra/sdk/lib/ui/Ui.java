/*
 * Static helpers that find views by resource name through RUtils.id and click them, type into
 * them, read their text, wait for a toast, or build the activity that was started most recently.
 */
package com.callatra.sdk.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callatra.sdk.lib.SdkHarness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the screens by resource name, as a player does. */
final class Ui {
	static View view(Activity a, String id) {
		return a.findViewById(RUtils.id(a, id));
	}

	static void click(Activity a, String id) {
		view(a, id).performClick();
	}

	static void type(Activity a, String id, String s) {
		((TextView) view(a, id)).setText(s);
	}

	static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/**
	 * Polls through SdkHarness.await until the latest toast's text equals s; an older toast with
	 * the same text also matches.
	 */
	static void toast(String s) throws InterruptedException {
		SdkHarness.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Creates the screen started last. */
	static <T extends Activity> T open(Class<T> c) throws InterruptedException {
		// A one-element array lets the lambda keep the intent it found. The "i[0] != null" check
		// stops later polls from taking further started activities.
		Intent[] i = new Intent[1];
		SdkHarness.await(() -> i[0] != null || (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Fails unless the started activity is of class c. It is then built with that very intent,
		// so its extras arrive.
		assertEquals(c.getName(), i[0].getComponent().getClassName());
		return Robolectric.buildActivity(c, i[0]).setup().get();
	}
}
