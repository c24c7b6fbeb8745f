package com.belritra.base.camera;

import android.content.Context;

/**
 * The standard setup with the exposure target bias, in EV, that create() gives the model.
 */
class SbXcover3Profile extends SbStandardProfile {

	/**
	 * The int bias widens to float; create() gives -2 for this model.
	 */
	SbXcover3Profile(Context context, int minExposureTargetBias) {
		super(context, minExposureTargetBias);
	}
}
