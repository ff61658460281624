/*
 * Reads a boolean from a private preferences file, false when the key is absent.
 */
package com.dornebex.util;

import android.content.Context;

public class Utils {
	public static boolean getSharedPreferencesBoolean(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
	}
}
