/*
 * Declares the Java side of the native engine as static native methods bound to the library loaded
 * below. They cover process and device lifecycle, surface and touch or mouse input, key events,
 * script UI setup, frame limiting, gamma, drive mounting and sound.
 */
package com.af.fo2;

import android.view.Surface;
import android.view.SurfaceView;

import com.af.fo2.activity.BaseFo2Activity;

public class Natives {
    // The engine library is loaded once, before the first native call.
    static {
        System.loadLibrary("engine");
    }

    /**
     * Passes the working directory, the main data file, the save data path and one combined
     * argument string.
     */
    public static native void nativeCreateProcess(String currentDirectory,
                                                  String mainDataFsFile,
                                                  String saveDataPath,
                                                  String args);
    public static native void nativePostDestroyMessage();

    public static native void nativeSetProcessSurface(SurfaceView surfaceView);

    /**
     * BaseFo2Activity calls this with itself from onCreate and calls nativeDestroyNativeDevice
     * from onDestroy, so each activity instance is paired with one create and one destroy.
     */
    public static native void nativeCreateNativeDevice(BaseFo2Activity baseFo2Activity);

    public static native void nativeDestroyNativeDevice(BaseFo2Activity baseFo2Activity);

    public static native void nativeOnResume();

    public static native void nativeOnPause();

    public static native void nativeOnTerminate();

    public static native void nativeInitSystem();


    /**
     * All three key methods pass the key code together with its character value and return a
     * boolean from the engine.
     */
    public static native boolean nativeKey(final int keyCode, final char charCode);

    public static native boolean nativeKeyDown(final int keyCode, final char charCode);

    public static native boolean nativeKeyUp(final int keyCode, final char charCode);



    /**
     * Takes the width, a skin name, a controls mode and a wallpaper crop value as one
     * initialisation call; nativeScriptUiSetControlType changes the mode alone later.
     */
    public static native void nativeInitScriptUi(final int width, final String skinName,
        final int controlsMode, final int wallpaperStaticCrop);

    public static native void nativeScriptUiFalloutBaseRMC();

    public static native void nativeScriptUiSetControlType(final int mode);


    /**
     * The frame limit target and its on or off switch are separate calls, as are the gamma value
     * and its switch below.
     */
    public static native void nativeLimiterValue(final int targetFps);

    public static native void nativeLimiterEnable(final boolean isEnabled);

    public static native void nativeGammaValue(final float gammaValue);

    public static native void nativeGammaEnable(final boolean enabled);

    /**
     * Register and unregister take the same SurfaceView, so a view registered here is identified
     * by that reference when it is removed.
     */
    public static native void nativeRegisterSurfaceView(final SurfaceView view);

    public static native void nativeUnregisterSurfaceView(final SurfaceView view);

    public static native int nativeGetFps();

    /**
     * BaseFo2Activity copies the result into a 640 by 480 ARGB_8888 bitmap, so it needs at least
     * 640 * 480 = 307200 ints; a shorter array makes copyPixelsFromBuffer throw, which that caller
     * catches and logs.
     */
    public static native int[] nativeTakeScreenShot();

    public static native void nativeSetCellsPerSwipe(final int pixelsPerSwipe);

    public static native void nativeSetSwipeModeOn(final boolean swipeModeOn);


    /**
     * Besides the new surface, format and size, this carries the stretch flag and a start margin
     * in one call.
     */
    public static native void nativeSurfaceChanged(final SurfaceView view,
        final Surface surface, final int surfaceFormat,
        final int width, final int height, final boolean stretchScreen, final int marginStart);

    /**
     * The current gamma switch and value travel with the new surface, in addition to the separate
     * gamma setters.
     */
    public static native void nativeSurfaceCreated(final SurfaceView view,
                final Surface surface, final boolean gammaEnabled, final float gamma);

    /**
     * Each gesture method passes the originating SurfaceView with float coordinates and returns
     * the engine's boolean result.
     */
    public static native boolean nativeSurfaceOnDown(final SurfaceView view, final float x, final float y);

    public static native boolean nativeSurfaceOnShowPress(final SurfaceView view,
                                                          final float x, final float y);

    public static native boolean nativeSurfaceOnSingleTapUp(final SurfaceView view,
                                                            final float x, final float y);

    public static native boolean nativeSurfaceOnLongPress(final SurfaceView view,
                                                          final float x, final float y);

    /**
     * Scroll passes both event positions and the distance moved since the previous scroll event.
     */
    public static native boolean nativeSurfaceOnScroll(final SurfaceView view,
                                                       final float x1, final float y1,
                                                       final float x2, final float y2,
                                                       final float distanceX, final float distanceY);

    public static native boolean nativeSurfaceOnUp(final SurfaceView view, final float x, final float y);

    public static native boolean nativeSurfaceOnDoubleTap(final SurfaceView view,
                                                          final float x, final float y);

    public static native void nativeSurfaceDestroyed(final SurfaceView view, final Surface surface);

    public static native boolean nativeSurfaceOnSingleTapConfirmed(final SurfaceView view,
                                                                   final float x, final float y);

    /**
     * Mouse press and release pass an int button code; move passes the pointer position.
     */
    public static native boolean nativeSurfaceMousePress(final SurfaceView view, final int button);

    public static native boolean nativeSurfaceMouseRelease(final SurfaceView view, final int button);

    public static native boolean nativeSurfaceMouseMove(final SurfaceView view,
                                                        final float x, final float y);

    /**
     * Fixed and CD-ROM drives each take a path and a file name; the CD-ROM call adds an int trait,
     * and nativeUnmountAll removes every mount at once.
     */
    public static native void nativeMountFixedDrive(final String path, final String fileName);
    public static native void nativeMountCdRomDrive(final String path, final String fileName, final int geometricTrait);

    public static native void nativeUnmountAll();

    public static native void nativeSoundMute(boolean enabled);

    public static native void nativeDebug00();

}
