package com.belritra.base.camera;

import android.content.Context;

/**
 * The standard setup with the default settings.
 */
class SbGalaxyS7Profile extends SbStandardProfile {

	/**
	 * Only the context is passed, so all modes stay enabled with zero bias.
	 */
	SbGalaxyS7Profile(Context context) {
		super(context);
	}
}
