package com.belritra.base.camera.resolution;

/**
 * How a camera picks its preview resolution; SbDeviceProfile hands out the default one.
 */
public interface SbResolutionStrategy {
}
