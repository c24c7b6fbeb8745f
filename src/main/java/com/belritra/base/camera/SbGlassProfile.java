package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * Glass: the standard setup, then a single fixed preview frame rate of 30 fps.
 */
@SuppressWarnings("deprecation")
class SbGlassProfile extends SbStandardProfile {

	SbGlassProfile(Context context) {
		super(context);
	}

	@Override
	public void setupCameraParameters(Camera.Parameters parameters, float zoom) {
		super.setupCameraParameters(parameters, zoom);
		// Runs after the standard setup so its fixed 30000,30000 range replaces the range chosen
		// there.
		setHighestAvailablePreviewFrameRate(parameters, 30000, true);
	}
}
