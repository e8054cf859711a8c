package com.jalbedor.wrappers;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraFinderTest {

	@Test
	public void opensTheFrontCameraAmongSeveral() {
		for (int facing : new int[] { Camera.CameraInfo.CAMERA_FACING_BACK,
				Camera.CameraInfo.CAMERA_FACING_FRONT }) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			ShadowCamera.addCameraInfo(facing, info);
		}
		CameraFinder.INSTANCE.open();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void api8LastResortAsksTheDefaultCameraForId2() {
		Camera.Parameters parameters = new FFCFinderAPI8().open().getParameters();
		assertEquals("2", parameters.get("camera-id"));
		assertEquals(640, parameters.getPreviewSize().width);
		assertEquals(480, parameters.getPreviewSize().height);
	}
}
