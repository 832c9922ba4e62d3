/*
 * Saves a bitmap as a full-quality JPEG file and reports success as a boolean.
 */
package com.quavirex.haoyi.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	/** Writes the bitmap to the file as a JPEG (creating its folder); false when it can't be written. */
	public static boolean saveImg(Bitmap bitmap, File file) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			// If the folder still can't be made, opening the stream throws and the method returns
			// false.
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				// finally closes the stream even when compress throws; an IOException from close
				// turns even a fully written file into false.
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
