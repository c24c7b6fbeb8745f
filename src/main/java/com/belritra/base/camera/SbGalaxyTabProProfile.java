package com.belritra.base.camera;

import android.content.Context;

/**
 * The standard setup with the default settings.
 */
class SbGalaxyTabProProfile extends SbStandardProfile {

	/**
	 * Only the context is passed, so all modes stay enabled with zero bias.
	 */
	SbGalaxyTabProProfile(Context context) {
		super(context);
	}
}
