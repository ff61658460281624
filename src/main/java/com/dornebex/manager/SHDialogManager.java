/*
 * Singleton that opens a dialog by class: it reflects the public constructor taking a Context,
 * then shows the new instance.
 */
package com.dornebex.manager;

import android.app.Dialog;
import android.content.Context;

public class SHDialogManager {
	private static final SHDialogManager instance = new SHDialogManager();

	public static SHDialogManager getInstance() {
		return instance;
	}

	/**
	 * A class without a public constructor taking exactly one Context fails here, wrapped in
	 * IllegalStateException.
	 */
	public void startDialogView(Context context, Class<? extends Dialog> dialogClass) {
		try {
			dialogClass.getConstructor(Context.class).newInstance(context).show();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
