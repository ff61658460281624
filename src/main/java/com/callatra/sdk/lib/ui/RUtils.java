/*
 * Looks up layout and view IDs by resource name in the running app's package; getIdentifier
 * returns 0 when a name is not found.
 */
package com.callatra.sdk.lib.ui;

import android.content.Context;

/**
 * 按名字查找资源ID（资源打包在应用包名下）
 */
public class RUtils {

	public static int layout(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
	}

	public static int id(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}
}
