package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * The profile of every model without one of its own, and the base of the per-device profiles.
 */
@SuppressWarnings("deprecation")
class SbStandardProfile extends SbDeviceProfile {

	SbStandardProfile(Context context, boolean disableTorch, boolean disableContinuous, boolean disableMacro, float minExposureTargetBias, boolean customMeteringAreaSupported) {
		super(context, disableTorch, disableContinuous, disableMacro, minExposureTargetBias, customMeteringAreaSupported);
	}

	SbStandardProfile(Context context, float minExposureTargetBias) {
		// Torch, continuous and macro stay enabled and custom metering areas are supported; only
		// the bias varies.
		this(context, false, false, false, minExposureTargetBias, true);
	}

	SbStandardProfile(Context context) {
		this(context, 0.0f);
	}

	/**
	 * Focus mode: continuous picture, else macro, else auto, among the supported modes. Then the
	 * profile's exposure bias, the highest preview frame rate up to 30 fps, and zoom as a share of
	 * the camera's greatest zoom.
	 */
	@Override
	public void setupCameraParameters(Camera.Parameters parameters, float zoom) {
		List<String> focusModes = parameters.getSupportedFocusModes();
		// With no list, or none of the three modes listed, the current focus mode is kept.
		if (focusModes != null) {
			if (!isContinuousDisabled() && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (!isMacroDisabled() && focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
			} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
		}

		// Zero means no bias, so the compensation already set is left alone.
		if (getMinExposureTargetBias() != 0.0f) {
			setExposureTargetBias(parameters, getMinExposureTargetBias());
		}

		setHighestAvailablePreviewFrameRate(parameters, 30000, false);

		if (parameters.isZoomSupported()) {
			// zoom is a share of the maximum: 0.5 of a max of 10 rounds to step 5.
			parameters.setZoom(Math.round(zoom * parameters.getMaxZoom()));
		}
	}
}
