/*
 * Stores one flag, whether the protocol was accepted, in a private preferences file. Each
 * getInstance call builds a new wrapper, but all wrappers read and write the same file, so no
 * state is lost between them.
 */
package com.calvonia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps in the app's SharedPreferences whether the player agreed to the user agreement and the
 * privacy policy.
 */
public class Up2SkySharedInfoService {

	private static final String PREFS_NAME = "up2sky_shared_info";

	private static final String KEY_CLICK_PROTOCOL = "click_protocol";

	private SharedPreferences mPrefs;

	private Up2SkySharedInfoService(Context context) {
		// The application context is used, so the wrapper never holds on to the activity that
		// created it.
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static Up2SkySharedInfoService getInstance(Context context) {
		return new Up2SkySharedInfoService(context);
	}

	public boolean GetClickProtocol() {
		// Before SetClickProtocol has ever run, this reads false.
		return mPrefs.getBoolean(KEY_CLICK_PROTOCOL, false);
	}

	public void SetClickProtocol() {
		// apply writes in the background. This class only ever sets the flag to true; it offers no
		// way to clear it.
		mPrefs.edit().putBoolean(KEY_CLICK_PROTOCOL, true).apply();
	}
}
