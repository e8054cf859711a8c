package com.jalbedor.utils;

import android.os.Build;

import java.math.BigInteger;

/**
 * Small helpers shared by the screens.
 */
public class ActionUtils {

	/**
	 * @return the hex number (an Android ID, up to 64 bits) as a decimal string
	 */
	public static String hexToDec(String hex) {
		return new BigInteger(hex, 16).toString();
	}

	/**
	 * @return the SDK version the device runs
	 */
	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}
}
