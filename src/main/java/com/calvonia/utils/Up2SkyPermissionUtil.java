/*
 * Lists the runtime permissions the SDK asks for and filters a list down to those not yet granted,
 * keeping the list's order.
 */
package com.calvonia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The runtime permissions P26ShowDetailPermission explains and asks for, in order.
 */
public class Up2SkyPermissionUtil {

	/**
	 * Arrays.asList gives a fixed-size list, and its order is the order in which the permissions
	 * are asked for.
	 */
	public static final List<String> PERMISSIONS = Arrays.asList(
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE);

	/**
	 * Those of permissions not yet granted.
	 */
	public static String[] getDenyPermissions(Context context, List<String> permissions) {
		// Permissions keep their input order; an empty input, or one where every permission is
		// granted, gives an empty array.
		List<String> deny = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				deny.add(permission);
			}
		}
		// Passing a zero-length array lets toArray allocate a String[] of exactly the right size.
		return deny.toArray(new String[0]);
	}
}
