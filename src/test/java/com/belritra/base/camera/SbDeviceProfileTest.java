/*
 * Robolectric tests for the device profiles: each test builds profiles through
 * SbDeviceProfile.create with an explicit model string, then checks the flags the profile reports
 * or the Camera.Parameters its setup writes. setUp registers a front camera at id 0 and a back
 * camera at id 1 for every test. Parameters come from the shadow back camera, with focus,
 * frame-rate, zoom and exposure keys overridden by hand. The static FORCE_* flags are shared
 * across tests and are reset after each one.
 */
package com.belritra.base.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.os.Build;

import com.belritra.base.camera.resolution.SbLegacyResolutionStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class SbDeviceProfileTest {
	private Activity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears the camera list first, so ids 0 and 1 are the only cameras even if an earlier
		// test added others.
		ShadowCamera.clearCameraInfo();
		addCamera(0, CameraInfo.CAMERA_FACING_FRONT);
		addCamera(1, CameraInfo.CAMERA_FACING_BACK);
	}

	@After
	public void tearDown() {
		// These flags are static, so a test that sets them would change shouldUseTextureView for
		// every later test unless they are reset here.
		SbDeviceProfile.FORCE_TEXTURE_VIEW = false;
		SbDeviceProfile.FORCE_SURFACE_VIEW = false;
	}

	private static void addCamera(int id, int facing) {
		CameraInfo info = new CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	private static Parameters parameters(String focusModes) {
		// Opens the back camera registered in setUp; overwriting focus-mode-values sets the list
		// that getSupportedFocusModes returns.
		Parameters parameters = Camera.open(1).getParameters();
		parameters.set("focus-mode-values", focusModes);
		return parameters;
	}

	private static int[] previewFpsRange(Parameters parameters) {
		int[] range = new int[2];
		parameters.getPreviewFpsRange(range);
		return range;
	}

	private SbDeviceProfile create(String model) {
		return SbDeviceProfile.create(mActivity, model);
	}

	@Test
	public void createPicksTheProfileForEachModel() {
		assertTrue(create("SM-T320") instanceof SbGalaxyTabProProfile);
		assertTrue(create("SM-G350E") instanceof SbGalaxyCorePlusProfile);
		assertTrue(create("Nexus 6P") instanceof SbNexus5Profile);
		assertTrue(create("SM-G930F") instanceof SbGalaxyS7Profile);
		SbDeviceProfile nexus = create("Nexus 5");
		assertTrue(nexus instanceof SbNexus5Profile);
		// Nexus 5 must keep every default: no disabled focus mode, a zero bias and custom metering
		// areas.
		assertFalse(nexus.isContinuousDisabled() || nexus.isMacroDisabled());
		assertEquals(0.0f, nexus.getMinExposureTargetBias(), 0.0f);
		assertTrue(nexus.isCustomMeteringAndFocusAreaSupported());

		SbDeviceProfile s5 = create("SM-G900F");
		assertTrue(s5 instanceof SbGalaxySxProfile);
		assertEquals(-1.0f, s5.getMinExposureTargetBias(), 0.0f);
		SbDeviceProfile xcover = create("SM-G388F");
		assertTrue(xcover instanceof SbXcover3Profile);
		assertEquals(-2.0f, xcover.getMinExposureTargetBias(), 0.0f);
		// A model with no class of its own can still carry a bias; i9000 expects -1.0 EV.
		assertEquals(-1.0f, create("i9000").getMinExposureTargetBias(), 0.0f);
	}

	@Test
	public void isGlassReadsItsArgument() {
		// The build model is "robolectric", so these results can only come from the argument, not
		// from Build.MODEL.
		assertEquals("robolectric", Build.MODEL);
		assertTrue(SbDeviceProfile.isGlass("Glass 1"));
		assertFalse(SbDeviceProfile.isGlass("SM-G900F"));
		assertTrue(create("Glass 1") instanceof SbGlassProfile);
	}

	@Test
	public void standardProfileSettingsFollowTheModel() {
		SbDeviceProfile s3 = create("GT-I9300");
		assertTrue(s3 instanceof SbStandardProfile);
		// Continuous focus is disabled for this model, so setup should skip to macro, as the next
		// test expects.
		assertTrue(s3.isContinuousDisabled());
		assertFalse(s3.isMacroDisabled());
		assertEquals(-1.0f, s3.getMinExposureTargetBias(), 0.0f);
		assertTrue(s3.isCustomMeteringAndFocusAreaSupported());

		SbDeviceProfile j5 = create("SM-J500F");
		assertFalse(j5.isContinuousDisabled());
		assertTrue(j5.isMacroDisabled());
		assertFalse(j5.isCustomMeteringAndFocusAreaSupported());
		assertTrue(create("SM-G920F").isMacroDisabled());
		assertEquals(0.0f, create("Pixel").getMinExposureTargetBias(), 0.0f);
	}

	@Test
	public void setupCameraParametersAppliesTheProfile() {
		Parameters parameters = parameters("auto,macro,continuous-picture");
		parameters.set("preview-fps-range-values", "(15000,30000),(30000,30000),(15000,60000)");
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "10");
		// Zoom is a share of max-zoom: Math.round(0.5 * 10) = 5.
		create("GT-I9300").setupCameraParameters(parameters, 0.5f);

		assertEquals(Parameters.FOCUS_MODE_MACRO, parameters.getFocusMode());
		assertEquals(-2, parameters.getExposureCompensation());
		// The highest range whose top is at most 30000 is expected, and (30000,30000) wins over
		// (15000,30000).
		assertArrayEquals(new int[] {30000, 30000}, previewFpsRange(parameters));
		assertEquals(5, parameters.getZoom());

		// For this model only macro is disabled, so the first branch picks continuous picture.
		create("SM-J500F").setupCameraParameters(parameters, 0.0f);
		assertEquals(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, parameters.getFocusMode());
	}

	@Test
	public void focusModeFallsBackToAutoOrStaysAlone() {
		Parameters parameters = parameters("auto,macro,continuous-picture");
		// This model expects auto even though continuous and macro are both listed.
		create("SM-J700F").setupCameraParameters(parameters, 0.0f);
		assertEquals(Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());

		parameters = parameters("fixed");
		parameters.setFocusMode("fixed");
		// Only "fixed" is supported, so no branch matches and the focus mode already set stays as
		// it was.
		create("Pixel").setupCameraParameters(parameters, 0.0f);
		assertEquals("fixed", parameters.getFocusMode());
	}

	@Test
	public void frameRateIsPinnedForGlassAndKeptWhenNoRangeFits() {
		Parameters parameters = parameters("auto");
		parameters.set("preview-fps-range-values", "(15000,60000)");
		SbDeviceProfile.setHighestAvailablePreviewFrameRate(parameters, 30000, false);
		// The only range tops out at 60000, above the 30000 cap, so nothing is set and the range
		// already in the parameters remains.
		assertArrayEquals(new int[] {10, 30}, previewFpsRange(parameters));

		parameters.set("preview-fps-range-values", "(15000,30000)");
		// Glass passes true to the frame-rate call, which is expected to pin both ends to 30000
		// even though the only listed range starts at 15000.
		create("Glass 1").setupCameraParameters(parameters, 0.0f);
		assertArrayEquals(new int[] {30000, 30000}, previewFpsRange(parameters));
	}

	@Test
	public void exposureBiasRoundsToStepsAndClamps() {
		Parameters parameters = parameters("auto");
		parameters.set("exposure-compensation-step", "0.6");
		// The bias is turned into whole steps: -1.0 / 0.6 is about -1.67, which rounds to -2.
		SbDeviceProfile.setExposureTargetBias(parameters, -1.0f);
		assertEquals(-2, parameters.getExposureCompensation());
		parameters.set("min-exposure-compensation", "-3");
		parameters.set("exposure-compensation-step", "0.5");
		// This model's bias is -2.0 EV; at a step of 0.5 that is -4 steps, below the minimum of
		// -3, so the result is clamped to -3.
		create("SM-G388F").setupCameraParameters(parameters, 0.0f);
		assertEquals(-3, parameters.getExposureCompensation());
	}

	@Test
	public void familyChecksReadTheModel() {
		assertTrue(SbDeviceProfile.isGalaxyS3("gt-i9300"));
		assertTrue(SbDeviceProfile.isGalaxyS4("GT-I9505"));
		assertTrue(SbDeviceProfile.isGalaxyS5("SM-G900F"));
		assertTrue(SbDeviceProfile.isGalaxyS5Like("SM-G800F"));
		assertTrue(SbDeviceProfile.isGalaxyS6("SM-G920F"));
		assertTrue(SbDeviceProfile.isGalaxyS6Edge("SM-G928F"));
		assertTrue(SbDeviceProfile.isGalaxyS7("SAMSUNG-SM-G935A"));
		assertTrue(SbDeviceProfile.isGalaxyJ5("SM-J510F"));
		assertTrue(SbDeviceProfile.isGalaxyJ7("SM-G3508"));
		assertTrue(SbDeviceProfile.isGalaxyNote5("SM-N920C"));
		assertTrue(SbDeviceProfile.isGalaxyNoteOne("AT&T SGH-I717"));
		assertTrue(SbDeviceProfile.isGalaxyCorePlus("SM-G350"));
		assertTrue(SbDeviceProfile.isNexus5("nexus 5"));
		assertTrue(SbDeviceProfile.isNexus6("Nexus 6"));
		assertTrue(SbDeviceProfile.isNexus6P("Nexus 6P"));
		// "Nexus 6P" must not count as a Nexus 6, so a plain prefix check on "Nexus 6" would fail
		// here.
		assertFalse(SbDeviceProfile.isNexus6("Nexus 6P"));
		assertFalse(SbDeviceProfile.isGalaxyS5("SM-G920F"));
	}

	@Test
	public void findsTheFirstFrontAndBackCameras() {
		SbDeviceProfile profile = create("Pixel");
		assertEquals(0, profile.getFrontCamera());
		assertEquals(1, profile.getBackCamera());
		assertTrue(profile.hasFrontCamera() && profile.hasBackCamera());

		ShadowCamera.clearCameraInfo();
		addCamera(0, CameraInfo.CAMERA_FACING_BACK);
		profile = create("Pixel");
		// With no front camera registered, the lookup answers -1.
		assertEquals(-1, profile.getFrontCamera());
		assertTrue(profile.hasCamera(CameraInfo.CAMERA_FACING_BACK));
		assertFalse(profile.hasCamera(CameraInfo.CAMERA_FACING_FRONT));
	}

	@Test
	public void torchFlashModeFallsBackToOnThenOff() {
		Parameters parameters = parameters("auto");
		SbDeviceProfile profile = create("Pixel");
		parameters.remove("flash-mode-values");
		// With no flash modes listed, off is the only answer.
		assertEquals(Parameters.FLASH_MODE_OFF, profile.getFlashModeForTorch(parameters));
		parameters.set("flash-mode-values", "off,on");
		assertEquals(Parameters.FLASH_MODE_ON, profile.getFlashModeForTorch(parameters));
		parameters.set("flash-mode-values", "off,on,torch");
		assertEquals(Parameters.FLASH_MODE_TORCH, profile.getFlashModeForTorch(parameters));
		// The same parameters list torch, yet this model's profile answers off.
		assertEquals(Parameters.FLASH_MODE_OFF, create("HTC One X").getFlashModeForTorch(parameters));
	}

	@Test
	public void forceFlagsChooseThePreviewView() {
		SbDeviceProfile profile = create("Pixel");
		assertTrue(profile.shouldUseTextureView());
		SbDeviceProfile.FORCE_SURFACE_VIEW = true;
		// The texture view is expected by default, and FORCE_SURFACE_VIEW turns it off.
		assertFalse(profile.shouldUseTextureView());
		SbDeviceProfile.FORCE_TEXTURE_VIEW = true;
		// When both flags are set, FORCE_TEXTURE_VIEW wins.
		assertTrue(profile.shouldUseTextureView());
	}

	@Test
	public void readsTheDisplaySize() {
		RuntimeEnvironment.setQualifiers("w400dp-h700dp-mdpi");
		// At mdpi one dp is one pixel, so 400dp by 700dp is read as 400 by 700.
		assertEquals(new Point(400, 700), SbDeviceProfile.getDisplaySize(mActivity));
	}

	@Test
	public void tabletNeedsALargeScreenAtAListedDensity() {
		assertFalse(create("Pixel").isTablet());
		for (String qualifiers : new String[] {"large-hdpi", "xlarge-mdpi", "large-xxhdpi"}) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			// The qualifiers apply to activities built after the call, so a fresh activity is
			// needed for each screen class.
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			// A large or xlarge screen is a tablet only at a listed density: large-hdpi and
			// xlarge-mdpi count, large-xxhdpi does not.
			assertEquals(!qualifiers.endsWith("xxhdpi"), SbDeviceProfile.create(activity, "Pixel").isTablet());
		}
	}

	@Test
	public void handsOutTheLegacyResolutionStrategy() {
		assertTrue(create("Pixel").createDefaultResolutionStrategy() instanceof SbLegacyResolutionStrategy);
	}
}
