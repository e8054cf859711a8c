/*
 * Opens a camera on older devices through one of three routes: a static factory on a vendor class
 * found by reflection, the default camera switched by a reflected DualCameraSwitch method, or the
 * default camera with raw parameters. Both nested helpers resolve their reflection once in static
 * initializers, so open only reads that cached state. The switch route and the parameter route
 * exclude each other: when the switch method exists but fails, null is returned and parameters are
 * never tried.
 */
package com.jalbedor.wrappers;

import android.hardware.Camera;

import com.jalbedor.utils.ActionUtils;
import com.jalbedor.utils.Log;

import java.lang.reflect.Method;

/**
 * This is an alternative way to acquire the front camera.
 */
class FFCFinderAPI8 extends CameraFinder {

	/**
	 * Looks up an instance method DualCameraSwitch(int) on Camera once, and leaves it null when
	 * the platform lacks it.
	 */
	static class FrontFacingCameraSwitcher{
		private static Method DualCameraSwitchMethod;
		static{
			DualCameraSwitchMethod=null;
			try {
				DualCameraSwitchMethod = Class.forName("android.hardware.Camera").getMethod("DualCameraSwitch", int.class );
			} catch (Exception e) {
				Log.v("2 FFCFinderAPI8 "+"DualCameraSwitchMethod "+e.toString());
			}
		}
		
		/**
		 * A null result tells open to skip the switch route.
		 */
		static Method getSwitcher(){
			return DualCameraSwitchMethod;
		}
	}
	
	/**
	 * Holds pairs of vendor class and no-argument static factory names, and preferredIndex caches
	 * the first usable entry or stays -1.
	 */
	static class FrontFacingCameraMapper{
		private static int preferredIndex =-1;
		static FrontFacingCameraMapper[] Map;
		private final String className;
		private final String methodName;
		static{
			Map = new FrontFacingCameraMapper[] {
				new FrontFacingCameraMapper( "android.hardware.HtcFrontFacingCamera", "getCamera" ),
				new FrontFacingCameraMapper( "com.sprint.hardware.twinCamDevice.FrontFacingCamera", "getFrontFacingCamera" ),
				new FrontFacingCameraMapper( "android.hardware.CameraSlave", "open" ),
			};
			int index = 0;
			// Remember the first vendor class that offers a front camera factory method
			for ( FrontFacingCameraMapper mapper:Map){
				try {
					Log.e("1 try FFC_Mapper "+mapper.className+ " "+mapper.methodName);
					Class<?> CameraClass = Class.forName(mapper.className);
					// This only checks that the method exists; the camera is created later in
					// getPreferredCamera, and getDeclaredMethod ignores inherited methods.
					CameraClass.getDeclaredMethod(mapper.methodName);
					preferredIndex=index;
					break;
				} catch (Exception e) {
					Log.e("FrontFacingCameraMapper "+mapper.className+ " "+mapper.methodName+ " "+e.toString());
					// The index advances only on failure, so it matches the entry that breaks the
					// loop; if only the second class exists, preferredIndex becomes 1.
					index++;
					continue;
				}
			}
		}
		
		FrontFacingCameraMapper(String className, String methodName){
			this.className=className;
			this.methodName=methodName;
		}
		
		static boolean isAvailable(){
			return preferredIndex!=-1;
		}
		
		
		/**
		 * The class and method are looked up again and invoked as static with no arguments; any
		 * failure, including a result that is not a Camera, is logged and yields null.
		 */
		static Camera getPreferredCamera(){
			Camera camera = null;
			if (preferredIndex==-1){
				return null;
			}
			try {
				Class<?> CameraClass = Class.forName(Map[preferredIndex].className);
				Method makeCamera =CameraClass.getDeclaredMethod(Map[preferredIndex].methodName);
				camera = (Camera) makeCamera.invoke(null);
			} catch (Exception e){
				Log.e("FrontFacingCameraMapper "+"getPreferredCamera"+e.toString());
			}
			return camera;
		}

	}

	
	@Override
	public Camera open() {
		Camera camera = null;
		Log.v("FFCFinderAPI8");
		camera = FrontFacingCameraMapper.getPreferredCamera();
		if (camera != null){
			Log.v("1 FrontFacingCameraMapper");
		} else if ( FrontFacingCameraSwitcher.getSwitcher() != null){
			try {
				camera = Camera.open();
				// The switch is invoked on the camera just opened, with argument 1.
				FrontFacingCameraSwitcher.getSwitcher().invoke(camera, 1);
			} catch (Exception e) {
				// Release only if open succeeded, so a failed switch does not leave the camera
				// held.
				if (camera != null) {
					camera.release();
				}
				camera = null;
				Log.e("FrontFacingCameraSwitcher "+e.toString());
			}
			Log.v("2 FrontFacingCameraSwitcher");
		} else {
			// This is the last resort when neither a vendor class nor the switch method exists:
			// the default camera is asked for id 2 through a raw parameter.
			// If the device rejects these parameters, the camera is released and null returned.
			camera = Camera.open();
			try {
				Camera.Parameters parameters = camera.getParameters();
				parameters.set("camera-id", 2);
				parameters.setPreviewSize(640, 480);
				if (ActionUtils.getSDKVersionNumber() == 8) {
					camera.setDisplayOrientation(90);
				}
				camera.setParameters(parameters);
				Log.v("3 Use parameters");
			} catch (RuntimeException e) {
				camera.release();
				camera = null;
				Log.e("Use parameters "+e.toString());
			}
		}
		return camera;
	}

}
