/*
 * Resolves resources by name and type in the host app's package at runtime, each getter fixing the
 * type. getIdentifier returns 0 for an unknown name, and callers receive that 0 unchanged.
 */
package com.dornebex.util;

import android.content.Context;

// 按名字查找资源 id
public class ResourceUtil {
	public static int getStyleId(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
