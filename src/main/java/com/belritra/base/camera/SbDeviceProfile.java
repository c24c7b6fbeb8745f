/*
 * Chooses per-device camera settings from a model string and exposes them to the camera code. The
 * static create factory tests the model against the is* predicates in a fixed order. It returns
 * either a specialised subclass or an SbStandardProfile whose flags are computed from the same
 * predicates. Each new instance probes the system for the first front and back camera indices and
 * for the tablet screen class, then answers read-only queries about them. Subclasses implement
 * setupCameraParameters and can reuse the protected static helpers to pick a preview frame-rate
 * range and an exposure compensation index.
 */
package com.belritra.base.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belritra.base.camera.resolution.SbLegacyResolutionStrategy;
import com.belritra.base.camera.resolution.SbResolutionStrategy;

import java.util.List;

@SuppressWarnings("deprecation")
public abstract class SbDeviceProfile {
	/**
	 * If FORCE_TEXTURE_VIEW == true, then we use TextureView (API 14+), even if SurfaceView should be used
	 * If FORCE_SURFACE_VIEW == true, then we use SurfaceView, even if TextureView should be used
	 * If both are true, TextureView wins (API 14+)
	 * If both are false, use default strategy
	 */
	public static boolean FORCE_TEXTURE_VIEW = false;
	/**
	 * Both switches are static and are read on every shouldUseTextureView call, so changing them
	 * affects all profiles, including ones already created.
	 */
	public static boolean FORCE_SURFACE_VIEW = false;

	private boolean mIsTablet = false;
	private boolean mDisableTorch = false;
	private boolean mDisableContinuous = false;
	private boolean mDisableMacro = false;
	private float mMinExposureTargetBias = 0.0f;
	/**
	 * Protected and non-final, so a subclass can overwrite it after the full constructor has
	 * stored the passed value.
	 */
	protected boolean mCustomMeteringAndFocusAreaSupported = true;
	/**
	 * Field initializers, including this one and the camera indices below, run before any
	 * constructor body, so each new profile queries the OS version, the build host and the camera
	 * list at construction time.
	 */
	private boolean mUseTextureView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !isCyanogenMod();

	/**
	 * Both indices stay -1 when no camera of that facing is found; hasFrontCamera and
	 * hasBackCamera rely on that sign.
	 */
	private int mFrontCamera = getFirstFrontCamera();
	private int mBackCamera = getFirstBackCamera();

	/**
	 * Full constructor; the other overloads chain here with defaults of no torch, macro or
	 * continuous restriction, a zero bias and custom areas enabled. When the screen is large the
	 * context must be an Activity, because isTabletDevice casts it.
	 */
	SbDeviceProfile(Context context, boolean disableTorch, boolean disableContinuous, boolean disableMacro, float minExposureTargetBias, boolean customMeteringAreaSupported) {
		mIsTablet = isTabletDevice(context);
		mDisableTorch = disableTorch;
		mDisableContinuous = disableContinuous;
		mDisableMacro = disableMacro;
		mMinExposureTargetBias = minExposureTargetBias;
		mCustomMeteringAndFocusAreaSupported = customMeteringAreaSupported;
	}

	/**
	 * Only continuous focus can be switched off through this overload; every other setting keeps
	 * its default.
	 */
	SbDeviceProfile(Context context, boolean disableContinuous) {
		this(context, false, disableContinuous, false, 0.0f, true);
	}

	SbDeviceProfile(Context context) {
		this(context, false, false, false, 0.0f, true);
	}
    
    SbDeviceProfile(Context context, boolean disableTorch, boolean disableContinuous, boolean disableMacro, float minExposureTargetBias) {
    	this(context, disableTorch, disableContinuous, disableMacro, minExposureTargetBias, true);
    }

    public abstract void setupCameraParameters(Camera.Parameters parameters, float zoom);

    /**
     * True when the default choice allows TextureView and SurfaceView isn't forced, or when
     * TextureView is forced on API 14 or later. With both switches true on API 19 the second
     * clause gives true; on API 10 mUseTextureView is false and the forced clause fails, so the
     * result is false.
     */
    final boolean shouldUseTextureView() {
    	return (mUseTextureView && !FORCE_SURFACE_VIEW) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && FORCE_TEXTURE_VIEW);
    }

    /**
     * Subclasses may override this to supply a device-specific strategy.
     */
    public SbResolutionStrategy createDefaultResolutionStrategy() {
    	return new SbLegacyResolutionStrategy();
    }
    
	private boolean isCyanogenMod() {
		// Matches when either the kernel version property or the build host contains the lowercase
		// marker, which turns off the default TextureView choice.
		return System.getProperty("os.version").contains("cyanogenmod")
		    || Build.HOST.contains("cyanogenmod");
	}

	
	
    /**
     * Checks run top to bottom and the first match wins, so a model family must not be moved past
     * a broader check. For example, "SM-G900F" matches isGalaxyS5Like and never reaches the
     * standard branch. "SM-G920F" matches none of the specialised checks and gets an
     * SbStandardProfile with macro disabled, continuous disabled and a bias of -1.0.
     */
    public static SbDeviceProfile create(Context context, String model) {

    	SbDeviceProfile profile;
    	
        if (model.startsWith("SM-T320")) {
        	profile = new SbGalaxyTabProProfile(context);
        
        } else if (model.startsWith("SM-G388")) {
            // These two model prefixes share one profile class and differ only in the integer
            // passed.
            profile = new SbXcover3Profile(context, -2);
        } else if (model.startsWith("i9000")) {
            profile = new SbXcover3Profile(context, -1);
        } else if (isGalaxyS5Like(model)) {
        	profile = new SbGalaxySxProfile(context);
        } else if (isGalaxyCorePlus(model)) {
        	profile = new SbGalaxyCorePlusProfile(context);
        } else if (isGlass(model)) {
        	profile = new SbGlassProfile(context);
        } else if (isNexus5(model) || isNexus6P(model)) {
        	profile = new SbNexus5Profile(context);
        } else if (isGalaxyS7(model)) {
        	profile = new SbGalaxyS7Profile(context);
        } else {

	        // Exact, case-sensitive comparisons, unlike the equalsIgnoreCase lists further down.
	        boolean disableTorch = model.equals("GT-P1000") ||
	        					   model.equals("HTC One X");

	        // Continuous focus is disabled for every model that reaches this branch except those
	        // isGalaxyJ5 matches.
	        boolean disableContinuous = !isGalaxyJ5(model);
        	
	        boolean disableMacro = model.equals("M100")				  	||
	        					   model.equals("HTC One X") 				||
	        					   Build.BRAND.equalsIgnoreCase("kyocera") ||
	        					   model.equals("LG-P880")			    || 
	        					   isGalaxyS6(model)					    ||
	        					   isGalaxyNote5(model)					||
	        					   isGalaxyJ7(model)                      ||
	        					   isGalaxyS6Edge(model)                  ||
	        					   isGalaxyJ5(model);
	        
	        // Zero leaves exposure compensation unchanged; matched models get -1.0, which
	        // setExposureTargetBias later turns into compensation steps.
	        float minExposureTargetBias = 0.0f;
	        if (isGalaxyS3(model) ||
	        	isGalaxyS4(model) || 
	        	isGalaxyS5Like(model) ||
	        	isGalaxyS6(model)) {
	        	minExposureTargetBias = -1.0f;
	        }
	        //Galaxy J5 doesn't get custom AF and metering areas
	        boolean customMeteringAreaSupported = !isGalaxyJ5(model);
	        profile = new SbStandardProfile(context, disableTorch, disableContinuous, disableMacro, minExposureTargetBias, customMeteringAreaSupported);
        }
        
        return profile;
        
    }
    
    public static boolean isGalaxyJ7(String model) {
    	return model.startsWith("SM-J70") ||
    		   model.startsWith("SM-G3508") ||
    		   model.startsWith("SM-J71");

    }
    
    /**
     * Mixes prefix and exact matches: the SM-G930 and SM-G935 prefixes cover suffixed variants,
     * while one of the carrier-prefixed codes must match in full.
     */
    public static boolean isGalaxyS7(String model) {
    	return model.startsWith("SM-G930") ||
    			model.startsWith("SM-G935") ||
    			model.equals("SAMSUNG-SM-G891") ||
    			model.startsWith("SAMSUNG-SM-G935");
    }

    public static boolean isGalaxyJ5(String model) {
        return model.startsWith("SM-J50") ||
              model.startsWith("SM-J51");

    }
    

    public static boolean isNexus5(String model) {
    	return model.equalsIgnoreCase("Nexus 5");
    }
    
    public static boolean isNexus6P (String model) {
    	return model.equalsIgnoreCase("Nexus 6P");
    }
    
    public static boolean isNexus6 (String model) {
    	return model.equalsIgnoreCase("Nexus 6");
    }
    
    /**
     * Every comparison ignores case but needs the whole string to match, so a code with an extra
     * suffix is not recognised.
     */
    public static boolean isGalaxyS3(String model) {
    	return model.equalsIgnoreCase("SGH-T999") ||
    		   model.equalsIgnoreCase("SCH-I535") ||
    		   model.equalsIgnoreCase("SPH-L710T") ||
    		   model.equalsIgnoreCase("SGH-I748") ||
    		   model.equalsIgnoreCase("Gravity") ||
    		   model.equalsIgnoreCase("SCH-L710") ||
    		   model.equalsIgnoreCase("SPH-L710") ||
    		   model.equalsIgnoreCase("SC-06D") ||
    		   model.equalsIgnoreCase("GravityQuad") ||
    		   model.equalsIgnoreCase("SHV-E210S") ||
    		   model.equalsIgnoreCase("SCH-R530M") ||
    		   model.equalsIgnoreCase("GT-I9300T") ||
    		   model.equalsIgnoreCase("SHV-E210K") ||
    		   model.equalsIgnoreCase("GT-I9300") ||
    		   model.equalsIgnoreCase("SCH-S968C") ||
    		   model.equalsIgnoreCase("GT-I9305") ||
    		   model.equalsIgnoreCase("SGH-T999N") ||
    		   model.equalsIgnoreCase("SHV-E210L") ||
    		   model.equalsIgnoreCase("SCH-I939") ||
    		   model.equalsIgnoreCase("SGH-T999V") ||
    		   model.equalsIgnoreCase("SCH-R530C") ||
    		   model.equalsIgnoreCase("SC-03E") ||
    		   model.equalsIgnoreCase("SCH-S960L") ||
    		   model.equalsIgnoreCase("SGH-T999L") ||
    		   model.equalsIgnoreCase("SCH-R530U") ||
    		   model.equalsIgnoreCase("SGH-I747M") ||
    		   model.equalsIgnoreCase("GT-I9308") ||
    		   model.equalsIgnoreCase("GT-I9305T") ||
    		   model.equalsIgnoreCase("SCH-I939D") ||
    		   model.equalsIgnoreCase("SCH-R530X") ||
    		   model.equalsIgnoreCase("SAMSUNG-SGH-I747") ||
    		   model.equalsIgnoreCase("SHW-M440S") ||
    		   model.equalsIgnoreCase("SCH-I535PP") ||
    		   model.equalsIgnoreCase("GT-I9305N");
    }
    
    public static boolean isGalaxyS4(String model) {
    	return model.equalsIgnoreCase("GT-I9500") ||
				model.equalsIgnoreCase("GT-I9502") ||
				model.equalsIgnoreCase("GT-I9505") ||
				model.equalsIgnoreCase("SC-04E") ||
				model.equalsIgnoreCase("SCH-I545") ||
				model.equalsIgnoreCase("SCH-I959") ||
				model.equalsIgnoreCase("SCH-R970") ||
				model.equalsIgnoreCase("SGH-I337") ||
				model.equalsIgnoreCase("SGH-M919") ||
				model.equalsIgnoreCase("SHV-E300K") ||
				model.equalsIgnoreCase("SHV-E300S") ||
				model.equalsIgnoreCase("SPH-L720");
    }
    
    public static boolean isGalaxyS5(String model) {
    	return model.startsWith("SM-G900") || 
    		   model.startsWith("GT-I9600");
    }
    
    /**
     * Wraps isGalaxyS5 and adds further prefixes and exact codes; create uses it both for routing
     * and in the bias check.
     */
    public static boolean isGalaxyS5Like(String model) {
    	return isGalaxyS5(model) ||
    			model.equalsIgnoreCase("SAMSUNG-SM-G870A") ||
			model.startsWith("SM-G870") ||
			model.startsWith("SM-G800") ||
			model.equalsIgnoreCase("SAMSUNG-SM-G800A");
    }
    
    public static boolean isGalaxyS6(String model) {
    	return model.startsWith("SM-G925") ||
    			model.startsWith("SM-G920") ||
    			model.equalsIgnoreCase("SCV31") ||
    			model.equalsIgnoreCase("SAMSUNG-SM-G925A") ||
    			model.equalsIgnoreCase("404SC")	||
    			model.equalsIgnoreCase("SAMSUNG-SM-G920AZ") ||
    			model.equalsIgnoreCase("SAMSUNG-SM-G920A") ||
    			model.equalsIgnoreCase("SAMSUNG-SM-G890A");
    }
    
    /**
     * Overlaps with isGalaxyS6 on the SM-G925 prefix and "404SC", so such models satisfy both
     * predicates.
     */
    public static boolean isGalaxyS6Edge(String model) {
    	return model.startsWith("SM-G925") ||
    			model.equalsIgnoreCase("404SC") ||
    			model.startsWith("SM-G928") ||
    			model.startsWith("SM-G987") ||
    			model.startsWith("SAMSUNG-SM-G928");
    }

    public static boolean isGalaxyNote5(String model) {
        return  model.startsWith("SM-N920");           //Note 5

    }

    public static boolean isGalaxyCorePlus(String model) {
        return  model.startsWith("SM-G350");          //Galaxy Core Plus

    }
    
    public static boolean isGlass(String model) {
    	return model.startsWith("Glass");
    }
    
    public boolean hasFrontCamera() {
    	return mFrontCamera >= 0;
    }

    public int getFrontCamera() {
    	return mFrontCamera;
    }

    public int getBackCamera() {
    	return mBackCamera;
    }
    
    public boolean hasBackCamera() {
    	return mBackCamera >= 0;
    }
    
    public float getMinExposureTargetBias() {
    	return mMinExposureTargetBias;
    }
    
	/**
	 * Any value other than CAMERA_FACING_BACK is treated as a request for the front camera.
	 */
	public boolean hasCamera(int cameraFacing) {
		return cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? hasBackCamera() : hasFrontCamera();
	}

	/**
	 * Returns the lowest camera index reporting front facing, or -1 below API 9 or when none does.
	 * An exception for one index is printed and the scan continues with the next index. With
	 * camera 0 facing back and camera 1 facing front, the result is 1.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static int getFirstFrontCamera() {
		int ret = -1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				try {
					CameraInfo info = new CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
						ret = i;
						break;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Same scan as getFirstFrontCamera but for back facing; with camera 0 facing back and camera 1
	 * facing front it returns 0.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static int getFirstBackCamera() {
		int ret = -1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				try {
					CameraInfo info = new CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
						ret = i;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
 
    /**
     * A device counts as a tablet only when its screen layout is large or extra large and its
     * density is exactly medium, high, TV or extra high. A large screen in another density bucket,
     * such as xxhigh, returns false. The context is cast to Activity only on the large-screen
     * path.
     */
    private static boolean isTabletDevice(Context activityContext) {
    	boolean large = (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    	if (large) {
    		DisplayMetrics metrics = new DisplayMetrics();
			Activity activity = (Activity) activityContext;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if ( metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || metrics.densityDpi == DisplayMetrics.DENSITY_TV  || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
    			return true;
			}
    	}
    	return false;
    }
    
  	/**
  	 * Returns off when the torch is disabled for this profile, or when the camera reports no flash
  	 * modes or neither torch nor on. Otherwise it prefers torch and falls back to on; supported
  	 * modes of off, auto and on give on.
  	 */
  	public String getFlashModeForTorch(Parameters parameters) {
		String flashMode = null;
		if(mDisableTorch) {
			flashMode = Parameters.FLASH_MODE_OFF;
		} else {
			List<String> supportedFlashModes = parameters.getSupportedFlashModes(); 
			if(supportedFlashModes != null && (supportedFlashModes.contains(Parameters.FLASH_MODE_TORCH) || supportedFlashModes.contains(Parameters.FLASH_MODE_ON))) {
				flashMode = supportedFlashModes.contains(Parameters.FLASH_MODE_TORCH) ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_ON;
			} else {
				flashMode = Parameters.FLASH_MODE_OFF;
			}
		}
		return flashMode;
	}
	
	/**
	 * Width and height come straight from the default display of the window service, in pixels.
	 */
	public static Point getDisplaySize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return new Point(display.getWidth(), display.getHeight());		
	}

	public boolean isTablet() {
		return this.mIsTablet;
	}

	public boolean isContinuousDisabled() {
		return this.mDisableContinuous;
	}

	public boolean isMacroDisabled() {
		return this.mDisableMacro;
	}

	public boolean isCustomMeteringAndFocusAreaSupported() {
		return mCustomMeteringAndFocusAreaSupported;
	}
	
	/**
	 * Some codes match by suffix, so carrier-prefixed strings ending in "SGH-I717" or "SGH-T879"
	 * are included.
	 */
	public static boolean isGalaxyNoteOne(String model) {
        return model.startsWith("GT-N7000") || model.startsWith("GT-N7005")
        		|| model.startsWith("SHV-E160") || model.endsWith("SGH-I717")
        		|| model.equals("SC-05D") || model.endsWith("SGH-T879")
        		|| model.equals("GT-I9220") || model.equals("GT-I9228") 
        		|| model.equals("SCH-I889");
    }
    
    /**
     * Ranges from getSupportedPreviewFpsRange hold frames per second times 1000, with the minimum
     * at index 0 and the maximum at index 1, so maxFrameRate must use the same scale.
     */
    protected static void setHighestAvailablePreviewFrameRate(Parameters parameters, int maxFrameRate, boolean singleFPSValue) {
        @SuppressWarnings("deprecation")
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        if (supportedPreviewFpsRanges.size() == 0) return;

        int[] bestFPSRange = null;
        // Keeps the range with the highest maximum not above maxFrameRate, breaking ties by the
        // higher minimum. With ranges [15000,30000], [30000,30000] and [24000,60000] and a limit
        // of 30000, the last is skipped and the second wins the tie at 30000.
        for (int[] fpsRange : supportedPreviewFpsRanges) {
            if (
                fpsRange[1] <= maxFrameRate && 
                (
                   bestFPSRange == null ||
                   fpsRange[1] > bestFPSRange[1] ||
                   (fpsRange[1] == bestFPSRange[1] && fpsRange[0] > bestFPSRange[0])
                )
            ) {
                bestFPSRange = fpsRange;
            }
        }

        // When every range exceeds the limit nothing is set and the camera keeps its current
        // range. With singleFPSValue the chosen maximum becomes both ends, which fixes the rate.
        if (bestFPSRange != null) {
        	if(singleFPSValue) parameters.setPreviewFpsRange(bestFPSRange[1], bestFPSRange[1]);
        	else parameters.setPreviewFpsRange(bestFPSRange[0], bestFPSRange[1]);
        }
    }
    
    /**
     * Converts a bias in EV into an integer compensation index by dividing by the step and
     * rounding, then clamps it to the supported range. With step 0.5 and bias -1.0 the index is
     * -2. With step 1/6 the index rounds to -6, and a range of -2 to 2 clamps it to -2.
     */
    protected static void setExposureTargetBias(Parameters parameters, float exposureTargetBias) {
    	int min = parameters.getMinExposureCompensation();
    	int max = parameters.getMaxExposureCompensation();
    	float step = parameters.getExposureCompensationStep();
    	
    	int targetBias = Math.round(exposureTargetBias/step);
    	targetBias = Math.min(max, Math.max(min, targetBias));
    	
		parameters.setExposureCompensation(targetBias);

    }

}
