/*
 * Gives the app-specific pictures folder on external storage as an absolute path.
 */
package com.calvonia.utils;

import android.content.Context;
import android.os.Environment;

public class Constants {

	public static class SDCardConstants {

		/**
		 * The app's own pictures folder.
		 */
		public static String getDir(Context context) {
			return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		}
	}
}
