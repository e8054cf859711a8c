/*
 * Picks one camera finder by SDK level when the class loads, and shares it through INSTANCE.
 */
package com.jalbedor.wrappers;

import android.hardware.Camera;
import android.os.Build;

import com.jalbedor.utils.Log;

public abstract class CameraFinder {
	
	public abstract Camera open();
	
	private static CameraFinder buildFinder(){
		Log.v("CameraFinder "+"buildFinder");
		return isAndroidFFC()?  new FFCFinderAPI9() : new FFCFinderAPI8();
	}
	
	
	private static boolean isAndroidFFC(){
		return Build.VERSION.SDK_INT >= 9;
	}
	
	/**
	 * Built once during static initialization; SDK 9 and later get FFCFinderAPI9.
	 */
	public static CameraFinder INSTANCE = buildFinder();
	

}
