/*
 * Robolectric tests run the game screen against a faked engine. Before each test installGame turns
 * the Fallout 2 box into an installed game by writing an empty fallout2.exe and a minimal
 * fallout2.cfg, then initializes the box and resets ShadowNatives, whose fields tests read to see
 * what reached the engine. start writes the preferences the screen reads, lets GameLauncher build
 * the intent from a bare activity and starts GameActivity from it. Helpers click views, answer the
 * latest dialog and reach settings pages; each idles the main looper so posted work lands before
 * assertions.
 */
package com.af.fo2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.data.saves.GameBox;
import app.listener.DelayedActionRunnable;
import component.AppComponent;
import game.GameLauncher;

import com.af.commons.ui.FloatSeekBarPreference;
import com.af.fo2.Fo2Application;
import com.af.fo2.R;
import com.af.fo2.ShadowNatives;
import com.google.android.material.sidesheet.SideSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
    /**
     * Set fresh by installGame before every test and shared by start and the assertions.
     */
    private GameBox box;

    @Before
    public void installGame() throws Exception {
        AppComponent component = ((Fo2Application) RuntimeEnvironment.getApplication()).component;
        box = component.gameBoxes.findGame(GameBox.GameType.FALLOUT_2);
        File dir = new File(box.directory, "drive_c/fallout2");
        dir.mkdirs();
        // An empty file is enough; the test only needs the executable to exist.
        new FileWriter(new File(dir, "fallout2.exe")).close();
        try (FileWriter cfg = new FileWriter(new File(dir, "fallout2.cfg"))) {
            cfg.write("[system]\nmaster_dat=master.dat\n");
        }
        box.initialize();
        // Reset after initialize so each test starts from cleared recorded state.
        ShadowNatives.reset();
    }

    /** Starts the game screen with the intent the play button sends. */
    private GameActivity start(boolean confirm) {
        // Written to the preferences file named after the game key; commit is synchronous, so the
        // values are stored before the activity reads them. The limit of 30 is what the fps text
        // later shows.
        RuntimeEnvironment.getApplication().getSharedPreferences(box.game.key, 0).edit()
            .putBoolean("qsave_load_confirm", confirm).putBoolean("show_fps", true)
            .putBoolean("fps_limit", true).putString("fps_limit_value", "30").commit();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        GameLauncher.start(launcher, box, 0);
        // The activity's own intent is reused, so the test covers what GameLauncher puts into it.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the most recent dialog, which must be an AlertDialog.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buildsWithSessionShowsFpsAndExits() {
        GameActivity activity = start(false);
        assertNotNull(activity.getAppState().session);
        // The root view holds focus so that key events reach it.
        assertTrue(activity.binding.root.isFocused());
        assertEquals("30", activity.binding.fpsText.getText().toString());
        assertTrue(activity.binding.exitButton.isShown() && activity.binding.qsaveButton.isShown());
        click(activity.binding.exitButton);
        assertTrue(activity.isFinishing());
        // Exiting through the button finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sessionThatFailsToStartFinishesTheScreen() {
        // Without the cfg the session cannot start, so only create() is run; the activity must
        // already be finishing after onCreate, and destroy releases it.
        new File(box.directory, "drive_c/fallout2/fallout2.cfg").delete();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        GameLauncher.start(launcher, box, 0);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, shadowOf(launcher).getNextStartedActivity()).create();
        assertNull(controller.get().getAppState().session);
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void quickSaveAndLoadSendTheirKeys() {
        GameActivity activity = start(false);
        click(activity.binding.qsaveButton);
        click(activity.binding.qloadButton);
        // Keys are recorded as "key:code:char"; quick save sends 136 and quick load 137, each with
        // a null character.
        assertEquals(Arrays.asList("key:136:\0", "key:137:\0"), ShadowNatives.keys);
    }

    @Test
    public void quickSaveAndLoadWaitForConfirmation() {
        GameActivity activity = start(true);
        click(activity.binding.qsaveButton);
        // A negative answer sends nothing, so no key is recorded for either button until both are
        // confirmed below.
        answer(DialogInterface.BUTTON_NEGATIVE);
        click(activity.binding.qloadButton);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowNatives.keys.isEmpty());
        click(activity.binding.qsaveButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(activity.binding.qloadButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("key:136:\0", "key:137:\0"), ShadowNatives.keys);
    }

    @Test
    public void numpadAndSwipeControlsReachEngine() {
        GameActivity activity = start(false);
        View numpad = activity.binding.numpad.root;
        click(activity.binding.numpadButton);
        // Hiding uses INVISIBLE rather than GONE, and the controller's hidden flag tracks the
        // toggle.
        assertTrue(activity.numpadController.hidden);
        assertEquals(View.INVISIBLE, numpad.getVisibility());
        click(activity.binding.numpadButton);
        assertFalse(activity.numpadController.hidden);
        assertEquals(View.VISIBLE, numpad.getVisibility());
        click(numpad.findViewById(R.id.t9_key_5));
        // The T9 key 5 sends KEYCODE_5 with the character '5'.
        assertEquals(Arrays.asList("key:" + KeyEvent.KEYCODE_5 + ":5"), ShadowNatives.keys);
        click(activity.findViewById(R.id.button_mode_swipe));
        assertTrue(ShadowNatives.swipeMode);
    }

    @Test
    public void keyConsumedByEngineSkipsFramework() {
        GameActivity activity = start(false);
        // While the engine is not paused, it takes the back key and the screen stays open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // Once the engine reports paused, back falls through to the framework, and the idle lets
        // that handling finish the activity.
        ShadowNatives.paused = true;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsSheetChangesReachEngine() {
        GameActivity activity = start(false);
        // No real surface is created under Robolectric, so every registered callback is told the
        // surface exists, as the engine setup needs.
        for (SurfaceHolder.Callback callback : shadowOf(activity.binding.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(activity.binding.surfaceView.getHolder());
        }
        click(activity.binding.settingsButton);
        assertTrue(activity.settingsDialog.getDialog().isShowing());
        // Settings pages by index: 1 holds swipe speed, 2 display and gamma, 3 the fps limiter.
        change(activity, 1, "swipe_speed", "3");
        change(activity, 2, "stretch_screen", true);
        change(activity, 2, "gamma_enable", true);
        ((FloatSeekBarPreference) page(activity, 2).findPreference("gamma_y")).valueListener.onValueChanged(1.5f);
        change(activity, 3, "fps_limit", false);
        change(activity, 3, "fps_limit_value", "45");
        assertEquals(3, ShadowNatives.cellsPerSwipe);
        assertTrue(ShadowNatives.stretched);
        assertTrue(ShadowNatives.gammaOn);
        assertEquals(1.5f, ShadowNatives.gamma, 0f);
        assertFalse(ShadowNatives.limiterOn);
        assertEquals(45, ShadowNatives.limiterFps);
    }

    @Test
    public void hashVariantChangeRestartsSessionWithIt() {
        GameActivity activity = start(false);
        click(activity.binding.settingsButton);
        ListPreference variant = page(activity, 0).findPreference("hash_variant");
        // The second patch of the box is picked as the new variant.
        String code = box.getPatches().get(1).code;
        assertTrue(variant.callChangeListener(code));
        variant.setValue(code);
        // Accepting a new variant closes the session, finishes this screen and starts a new one;
        // building that intent opens a session whose process carries the new code.
        assertTrue(activity.isFinishing());
        assertNull(activity.getAppState().session);
        Intent next = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(GameActivity.class, next).setup();
        assertNotNull(activity.getAppState().session);
        assertEquals(code, ShadowNatives.process[1]);
    }

    @Test
    public void sideSheetSettlesAtItsState() {
        SideSheetBehavior<View> behavior = new SideSheetBehavior<>();
        // Runs the runnable directly with a delay argument of 1, so the sheet state must be
        // applied at once.
        new DelayedActionRunnable(SideSheetBehavior.STATE_HIDDEN, 1, behavior).run();
        assertEquals(SideSheetBehavior.STATE_HIDDEN, behavior.getState());
    }

    private static PreferenceFragmentCompat page(GameActivity activity, int index) {
        // The pager lives in the settings dialog, and its page fragments sit in that dialog
        // fragment's child manager under the "f" plus index tags.
        ViewPager2 pager = activity.settingsDialog.getDialog().findViewById(R.id.settings_view_pager);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.settingsDialog.getChildFragmentManager().findFragmentByTag("f" + index);
    }

    private static void change(GameActivity activity, int index, String key, Object value) {
        // callChangeListener returns what the listener answers, so the change must be accepted,
        // not vetoed.
        assertTrue(page(activity, index).findPreference(key).callChangeListener(value));
    }

    @Test
    public void screenshotIsSavedWhereTheUserPicks() throws Exception {
        GameActivity activity = start(false);
        click(activity.binding.screenshotButton);
        // The screenshot button asks the user for a target through ACTION_CREATE_DOCUMENT.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        Uri target = Uri.parse("content://documents/shot.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The registered stream collects whatever the screen writes to the chosen URI.
        shadowOf(activity.getContentResolver()).registerOutputStream(target, png);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(target));
        shadowOf(Looper.getMainLooper()).idle();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(png.toByteArray()))) {
            // The first four bytes of the PNG signature.
            assertEquals(0x89504E47, in.readInt());
            // Skips the other four signature bytes, the IHDR chunk length and its type, leaving
            // width then height: 640 by 480.
            in.skipBytes(12);
            assertEquals(640, in.readInt());
            assertEquals(480, in.readInt());
        }
    }

    @Test
    public void engineCallbacksShowMessageCaptureWallpaperAndToggleKeyboard() throws Exception {
        GameActivity activity = start(false);
        // An engine thread calls showMessageBox, which must block until the dialog is dismissed.
        Thread engine = new Thread(() -> activity.showMessageBox("hello", "title"));
        engine.start();
        Dialog dialog = null;
        // Polls for up to 100 tries of 20 ms, about two seconds, for the dialog posted to the main
        // thread.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
        // The engine thread is still alive, so the call is still waiting on the open dialog.
        assertTrue(engine.isAlive());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        engine.join(2000);
        assertFalse(engine.isAlive());

        // Script UI callback 1 writes wallpaper.png into the box directory and loads it as a
        // 480-pixel-high bitmap.
        activity.onScriptUiCallback(1);
        assertTrue(new File(box.directory, "wallpaper.png").length() > 0);
        assertEquals(480, box.wallpaper.getHeight());

        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keyboard changes are posted, so the looper is idled before the soft input state is
        // checked.
        activity.showKeyboard(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(input).isSoftInputVisible());
        activity.showKeyboard(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void sessionClosingFinishesScreen() {
        GameActivity activity = start(false);
        // A session closed from outside the screen finishes it with RESULT_OK.
        activity.getAppState().closeSession();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
