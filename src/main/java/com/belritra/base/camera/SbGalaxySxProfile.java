package com.belritra.base.camera;

import android.content.Context;

/**
 * The Galaxy S5-like family: the standard setup with an exposure bias of -1.0 EV.
 */
class SbGalaxySxProfile extends SbStandardProfile {

	/**
	 * The bias is nonzero, so setupCameraParameters applies it over the current compensation.
	 */
	SbGalaxySxProfile(Context context) {
		super(context, -1.0f);
	}
}
