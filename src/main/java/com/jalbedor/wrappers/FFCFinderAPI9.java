/*
 * Opens the first front-facing camera, scanning ids from 0 upward with one reused CameraInfo, and
 * logs and returns null when no camera faces front.
 */
package com.jalbedor.wrappers;

import android.hardware.Camera;

import com.jalbedor.utils.Log;

/**
 * Acquires the front camera through the camera API of SDK 9.
 */
class FFCFinderAPI9 extends CameraFinder {

	@Override
	public Camera open() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				Log.v("FFCFinderAPI9 " + "camera " + id);
				return Camera.open(id);
			}
		}
		Log.e("FFCFinderAPI9 " + "no front camera");
		return null;
	}

}
