/*
 * Static helpers that keep no state except an order counter. doSaveUserDataToFile reads the
 * accounts file back through doLoadUserDataFromFile, merges in one account and rewrites the whole
 * file, so both methods must agree on the file name and on UTF-8. The device getters return ""
 * instead of throwing or returning null when a permission, a service or a network is missing.
 * getCPOrderNo joins a prefix, the clock and a rolling counter into an order number.
 */
package com.calvonia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helpers: the saved accounts file, the device fields sent with each request, order
 * numbers and small screen helpers.
 */
public class Up2SkyUtil {

	/**
	 * The file lives in the app's internal files directory, so no storage permission is needed to
	 * read or write it.
	 */
	private static final String USER_DATA_FILE = "up2sky_user_data.json";

	/**
	 * One counter for the whole process; being atomic, it gives concurrent callers distinct
	 * numbers.
	 */
	private static final AtomicInteger ORDER_SEQ = new AtomicInteger();

	/**
	 * Saves the account uid into the accounts file, in the JSON P13LoginSelect reads:
	 * "account_id" joins the uids with '#', each uid keys "user_name#password#login_model#phone#token"
	 * and "oldUserId" names the account saved last. The record's first four fields are ext_info's
	 * first four '#' fields (missing ones left empty), the fifth is token.
	 */
	public static void doSaveUserDataToFile(Context context, String uid, String token, String ext_info) {
		try {
			String saved = doLoadUserDataFromFile(context);
			// No file, or an empty one, starts a fresh object; text that is not valid JSON throws
			// and the save is dropped.
			JSONObject jsonObj = saved.isEmpty() ? new JSONObject() : new JSONObject(saved);
			String account_id = jsonObj.optString("account_id");
			if (account_id.isEmpty()) {
				account_id = uid;
			} else if (!("#" + account_id + "#").contains("#" + uid + "#")) {
				account_id = account_id + "#" + uid;
			}
			// A limit of -1 keeps trailing empty fields: "a#b##" splits into four parts instead of
			// two.
			String[] ext = ext_info.split("#", -1);
			StringBuilder record = new StringBuilder();
			// Always writes exactly four fields, padding with empty ones. For example, ext_info
			// "u#p" and token "tok" give "u#p###tok".
			for (int i = 0; i < 4; i++) {
				record.append(i < ext.length ? ext[i] : "").append("#");
			}
			record.append(token);
			jsonObj.put("account_id", account_id);
			jsonObj.put(uid, record.toString());
			jsonObj.put("oldUserId", uid);
			// The whole file is rewritten each time, with the merged object.
			OutputStream out = new FileOutputStream(new File(context.getFilesDir(), USER_DATA_FILE));
			try {
				out.write(jsonObj.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The accounts file's text, or "" when nothing was saved.
	 */
	public static String doLoadUserDataFromFile(Context context) {
		File file = new File(context.getFilesDir(), USER_DATA_FILE);
		if (!file.exists()) {
			return "";
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				// The buffer is sized from the file length in one step, so the whole file is read
				// into memory at once.
				byte[] data = new byte[(int) file.length()];
				// readFully fills the buffer completely or throws, in which case the method
				// returns "".
				in.readFully(data);
				return new String(data, StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The device id when READ_PHONE_STATE is granted, else "".
	 */
	public static String getDeviceId(Context context) {
		try {
			// Without READ_PHONE_STATE the method returns "" before touching TelephonyManager; any
			// other exception below also gives "".
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The first non-loopback IPv4 address of the device, or "".
	 */
	public static String getIPAddress(Context context) {
		try {
			// Interfaces and their addresses are walked in the order the system lists them; the
			// first IPv4 address that is not loopback wins, and IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The active network's type name ("WIFI", "MOBILE", ...), or "" when there is none.
	 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network gives null info, which ends as "".
			String type = info == null ? null : info.getTypeName();
			return type == null ? "" : type;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The Wi-Fi MAC address as the system reports it, or "".
	 */
	public static String getAddressMAC(Context context) {
		try {
			// WifiManager is taken from the application context rather than the passed one.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * prefix, the current time in milliseconds and a four-digit sequence number.
	 */
	public static String getCPOrderNo(String prefix) {
		// The counter is reduced modulo 10000 and padded to four digits, so the 7th call ends in
		// "0007" and the 10000th in "0000". Numbers made in the same millisecond stay distinct
		// only for fewer than 10000 calls.
		return prefix + System.currentTimeMillis() + String.format("%04d", ORDER_SEQ.incrementAndGet() % 10000);
	}

	public static boolean isDestroy(Activity activity) {
		return activity == null || activity.isFinishing() || activity.isDestroyed();
	}

	/**
	 * The phone with its middle four digits masked: "13812345678" gives "138****5678".
	 */
	public static String getPhoneString(String phone) {
		// Only the first run of eleven digits is masked. A ten-digit input such as "1381234567"
		// comes back unchanged, and a null phone throws.
		return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}
}
