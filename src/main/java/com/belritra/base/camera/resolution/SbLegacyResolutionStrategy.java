package com.belritra.base.camera.resolution;

/**
 * The default preview resolution strategy of every device profile.
 */
public class SbLegacyResolutionStrategy implements SbResolutionStrategy {
}
