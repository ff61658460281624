/*
 * Draws the dialog's decor view into an ARGB bitmap and saves it as a PNG named by the current
 * millisecond; returns whether compression succeeded, and false on an I/O error.
 */
package com.dornebex.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// 弹框截图，存为 files/pictures 下的 PNG
public class ScreenShotUtil {
	public static boolean shotByDialog(Context context, Dialog dialog) {
		View view = dialog.getWindow().getDecorView();
		// The dialog must be laid out: createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File(context.getFilesDir(), "pictures");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "sh_" + System.currentTimeMillis() + ".png"))) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
