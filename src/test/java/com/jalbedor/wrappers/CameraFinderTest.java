/*
 * Robolectric tests of the front-camera finders: CameraFinder.INSTANCE must pick the front camera
 * among a back and a front one, FFCFinderAPI8's fallback must ask the default camera for id 2 at
 * 640 by 480, and FFCFinderAPI8 must release the camera and return null when the device rejects
 * the parameters. RejectingCamera replaces the camera shadow only in the last test.
 */
package com.jalbedor.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraFinderTest {

	@Test
	public void opensTheFrontCameraAmongSeveral() {
		for (int facing : new int[] { Camera.CameraInfo.CAMERA_FACING_BACK,
				Camera.CameraInfo.CAMERA_FACING_FRONT }) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			// Each camera is registered under an id equal to its facing constant, so a last opened
			// id of CAMERA_FACING_FRONT proves the front one was chosen.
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

	/** A device that rejects the raw camera id. */
	@Implements(Camera.class)
	public static class RejectingCamera extends ShadowCamera {
		static RejectingCamera rejected;

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			rejected = this;
			throw new RuntimeException("setParameters failed");
		}
	}

	@Test
	@Config(shadows = RejectingCamera.class)
	public void api8ReleasesTheCameraWhenTheDeviceRejectsItsParameters() {
		assertNull(new FFCFinderAPI8().open());
		assertTrue(RejectingCamera.rejected.isReleased());
	}
}
