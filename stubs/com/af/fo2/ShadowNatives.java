// Stand-in for the native game engine behind com.af.fo2.Natives (a device and renderer that can't
// run here): a Robolectric shadow that keeps what the calls set and answers from it.
package com.af.fo2;

import android.view.Surface;
import android.view.SurfaceView;

import com.af.fo2.activity.BaseFo2Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@Implements(Natives.class)
public class ShadowNatives {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    public static BaseFo2Activity device;
    public static boolean systemReady;
    /** currentDirectory, mainDataFsFile, saveDataPath, args of the running process, or null. */
    public static String[] process;
    public static boolean paused;
    public static boolean destroyRequested;
    public static SurfaceView processSurface;
    public static final Set<SurfaceView> surfaces = new LinkedHashSet<>();
    public static final List<Surface> liveSurfaces = new ArrayList<>();
    /** "root=path" of each mounted drive; CD-ROM drives end in "#geometry". */
    public static final List<String> mounts = new ArrayList<>();
    public static int scriptUiWidth;
    public static String skinName;
    public static int controlType;
    public static int limiterFps = 60;
    public static boolean limiterOn;
    public static float gamma = 1f;
    public static boolean gammaOn;
    public static int cellsPerSwipe;
    public static boolean swipeMode;
    /** The stretch flag of the last surface change. */
    public static boolean stretched;
    public static boolean muted;
    /** Key events as "down/up/key:keyCode:char". */
    public static final List<String> keys = new ArrayList<>();
    /** Touch and mouse events as "name x y". */
    public static final List<String> pointer = new ArrayList<>();
    public static final int[] screen = new int[WIDTH * HEIGHT];

    @Resetter
    public static void reset() {
        device = null; systemReady = false; process = null; paused = false;
        destroyRequested = false; processSurface = null; surfaces.clear(); liveSurfaces.clear();
        mounts.clear(); scriptUiWidth = 0; skinName = null; controlType = 0; limiterFps = 60;
        limiterOn = false; gamma = 1f; gammaOn = false; cellsPerSwipe = 0; swipeMode = false; stretched = false;
        muted = false; keys.clear(); pointer.clear(); java.util.Arrays.fill(screen, 0xFF000000);
    }

    static { reset(); }

    private static boolean running() { return process != null && !paused; }

    private static boolean touch(String name, float x, float y) {
        pointer.add(name + " " + x + " " + y);
        return process != null;
    }

    @Implementation protected static void nativeCreateProcess(String currentDirectory,
            String mainDataFsFile, String saveDataPath, String args) {
        process = new String[] {currentDirectory, mainDataFsFile, saveDataPath, args};
        paused = false; destroyRequested = false;
    }
    @Implementation protected static void nativePostDestroyMessage() { destroyRequested = true; }
    @Implementation protected static void nativeSetProcessSurface(SurfaceView view) { processSurface = view; }
    @Implementation protected static void nativeCreateNativeDevice(BaseFo2Activity activity) { device = activity; }
    @Implementation protected static void nativeDestroyNativeDevice(BaseFo2Activity activity) {
        if (device == activity) device = null;
    }
    @Implementation protected static void nativeOnResume() { paused = false; }
    @Implementation protected static void nativeOnPause() { paused = true; }
    @Implementation protected static void nativeOnTerminate() { process = null; processSurface = null; }
    @Implementation protected static void nativeInitSystem() { systemReady = true; }
    @Implementation protected static boolean nativeKey(int keyCode, char charCode) {
        keys.add("key:" + keyCode + ":" + charCode); return running();
    }
    @Implementation protected static boolean nativeKeyDown(int keyCode, char charCode) {
        keys.add("down:" + keyCode + ":" + charCode); return running();
    }
    @Implementation protected static boolean nativeKeyUp(int keyCode, char charCode) {
        keys.add("up:" + keyCode + ":" + charCode); return running();
    }
    @Implementation protected static void nativeInitScriptUi(int width, String skin, int controlsMode,
            int wallpaperStaticCrop) {
        scriptUiWidth = width; skinName = skin; controlType = controlsMode;
    }
    @Implementation protected static void nativeScriptUiFalloutBaseRMC() { pointer.add("rmc"); }
    @Implementation protected static void nativeScriptUiSetControlType(int mode) { controlType = mode; }
    @Implementation protected static void nativeLimiterValue(int targetFps) { limiterFps = targetFps; }
    @Implementation protected static void nativeLimiterEnable(boolean isEnabled) { limiterOn = isEnabled; }
    @Implementation protected static void nativeGammaValue(float gammaValue) { gamma = gammaValue; }
    @Implementation protected static void nativeGammaEnable(boolean enabled) { gammaOn = enabled; }
    @Implementation protected static void nativeRegisterSurfaceView(SurfaceView view) { surfaces.add(view); }
    @Implementation protected static void nativeUnregisterSurfaceView(SurfaceView view) { surfaces.remove(view); }
    /** Frames per second: the limiter's figure while on, else 60; 0 without a running process. */
    @Implementation protected static int nativeGetFps() { return running() ? (limiterOn ? limiterFps : 60) : 0; }
    @Implementation protected static int[] nativeTakeScreenShot() { return screen.clone(); }
    @Implementation protected static void nativeSetCellsPerSwipe(int pixelsPerSwipe) { cellsPerSwipe = pixelsPerSwipe; }
    @Implementation protected static void nativeSetSwipeModeOn(boolean swipeModeOn) { swipeMode = swipeModeOn; }
    @Implementation protected static void nativeSurfaceChanged(SurfaceView view, Surface surface,
            int surfaceFormat, int width, int height, boolean stretchScreen, int marginStart) {
        stretched = stretchScreen;
        if (!liveSurfaces.contains(surface)) liveSurfaces.add(surface);
    }
    @Implementation protected static void nativeSurfaceCreated(SurfaceView view, Surface surface,
            boolean gammaEnabled, float gamma) {
        if (!liveSurfaces.contains(surface)) liveSurfaces.add(surface);
    }
    @Implementation protected static boolean nativeSurfaceOnDown(SurfaceView view, float x, float y) { return touch("down", x, y); }
    @Implementation protected static boolean nativeSurfaceOnShowPress(SurfaceView view, float x, float y) { return touch("showPress", x, y); }
    @Implementation protected static boolean nativeSurfaceOnSingleTapUp(SurfaceView view, float x, float y) { return touch("singleTapUp", x, y); }
    @Implementation protected static boolean nativeSurfaceOnLongPress(SurfaceView view, float x, float y) { return touch("longPress", x, y); }
    @Implementation protected static boolean nativeSurfaceOnScroll(SurfaceView view, float x1, float y1,
            float x2, float y2, float distanceX, float distanceY) { return touch("scroll", distanceX, distanceY); }
    @Implementation protected static boolean nativeSurfaceOnUp(SurfaceView view, float x, float y) { return touch("up", x, y); }
    @Implementation protected static boolean nativeSurfaceOnDoubleTap(SurfaceView view, float x, float y) { return touch("doubleTap", x, y); }
    @Implementation protected static void nativeSurfaceDestroyed(SurfaceView view, Surface surface) { liveSurfaces.remove(surface); }
    @Implementation protected static boolean nativeSurfaceOnSingleTapConfirmed(SurfaceView view, float x, float y) { return touch("singleTapConfirmed", x, y); }
    @Implementation protected static boolean nativeSurfaceMousePress(SurfaceView view, int button) { return touch("press", button, 0); }
    @Implementation protected static boolean nativeSurfaceMouseRelease(SurfaceView view, int button) { return touch("release", button, 0); }
    @Implementation protected static boolean nativeSurfaceMouseMove(SurfaceView view, float x, float y) { return touch("move", x, y); }
    @Implementation protected static void nativeMountFixedDrive(String path, String fileName) { mounts.add(path + "=" + fileName); }
    @Implementation protected static void nativeMountCdRomDrive(String path, String fileName, int geometricTrait) {
        mounts.add(path + "=" + fileName + "#" + geometricTrait);
    }
    @Implementation protected static void nativeUnmountAll() { mounts.clear(); }
    @Implementation protected static void nativeSoundMute(boolean enabled) { muted = enabled; }
    @Implementation protected static void nativeDebug00() { }
}
