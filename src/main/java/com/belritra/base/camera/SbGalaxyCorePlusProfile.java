package com.belritra.base.camera;

import android.content.Context;

/**
 * The standard setup with the default settings.
 */
class SbGalaxyCorePlusProfile extends SbStandardProfile {

	/**
	 * Only the context is passed, so every default holds: all modes enabled, zero bias.
	 */
	SbGalaxyCorePlusProfile(Context context) {
		super(context);
	}
}
