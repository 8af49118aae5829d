/*
 * Hosts the running game: it resolves the game box named by the launch intent, makes sure a paused
 * GameSession exists, builds the on-screen controls and forwards surface, touch, mouse and key
 * input to the native engine through Natives. Session state is shared through getAppState(), and
 * this activity joins the session's listeners in onResume and leaves them in onPause, pausing the
 * session as it goes. Preferences are read once on resume and then kept in step through
 * onPreferenceValueChanged. Surface calls depend on surfaceHolder, which the SurfaceHolder
 * callbacks set and clear, so applySurfaceChange only works between surfaceCreated and
 * surfaceDestroyed.
 */
package com.af.fo2.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.preference.Preference;

import com.af.fo2.Natives;
import com.af.fo2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.data.saves.GameBox;
import app.data.saves.GameBoxException;

import util.ViewFinder;

import androidx.core.view.GestureDetectorCompat;

import sidebar.GameSideBar;

import game.GameSession;

import app.data.saves.IntMapper;

import app.ErrorLogger;


import app.listener.ActivityClickListener;
import app.listener.CapturedPointerListener;
import app.listener.DebugClickListener;
import app.listener.DelayedActionRunnable;
import app.listener.DispatchClickListener;
import app.listener.GameTouchListener;
import app.listener.GameViewClickListener;
import app.listener.QuickSaveClickListener;
import app.listener.ScriptUiClickListener;
import app.listener.SessionRestartRunnable;
import app.listener.SwipeModeToggleListener;

import com.af.fo2.databinding.GameBinding;
import com.af.fo2.databinding.NumpadBinding;

import app.dialog.GameSettingsDialog;

import app.settings.GameSettingsFragment;

import java.io.Serializable;

/**
 * Activity that perform connexion to the main engine of the game.
 */
public class GameActivity extends BaseFo2Activity
    implements
        SurfaceHolder.Callback ,
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        GameSession.Listener,
        GameSideBar.Listener,
        GameSettingsDialog.OnSettingChangedListener,
        GameSettingsFragment.GameSettingsHost {

    /**
     * Special handling for captured pointer input stream. This is mainly used
     * when handling a connected mouse.
     */
    public static boolean handleCapturedPointer(GameActivity activity, MotionEvent event) {
        // Only relative mouse input is decoded here; every other source falls back to the regular
        // generic motion path, so absolute pointers keep their normal handling.
        if (!event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)) {
            return activity.onGenericMotionEvent(event);
        }

        // A move carries relative deltas rather than a position, so the engine receives the offset
        // since the last event, e.g. (3, -2) moves the cursor three right and two up.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            final float deltaX = event.getAxisValue(MotionEvent.AXIS_RELATIVE_X);
            final float deltaY = event.getAxisValue(MotionEvent.AXIS_RELATIVE_Y);
            Natives.nativeSurfaceMouseMove(activity.binding.surfaceView, deltaX, deltaY);
        }
        else {
            if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
                Natives.nativeSurfaceMousePress(activity.binding.surfaceView, event.getActionButton());
            }
            // The log line below runs for every non-move action that is not a release, so a button
            // press is both forwarded and printed.
            if (event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
                Natives.nativeSurfaceMouseRelease(activity.binding.surfaceView, event.getActionButton());
            }
            else {
                System.err.println("[Input, CapturedPointer]: action=" + event.getAction() + ", button=" + event.getActionButton());
            }
        }

        // Relative mouse events are reported as consumed in every branch, including unrecognised
        // actions.
        return true;
    }

    // Game configuration options, provided via the "bundle_flags" intent extra.
    private static final int
        FLAG_SHOW_GAME_CONTROLS = 0x00000001,
        FLAG_SHOW_MAIN_CONTROLS = 0x00000002,
        FLAG_AUTOEXIT           = 0x00000004,
        FLAG_SHOW_DEBUG         = 0x00000008;

    public static final int ZERO_VALUE = 0;

    /**
     * Set to true by onLongPress when the gesture detector reports a held touch.
     */
    public boolean longPressed = false;

    /**
     * Bound to the main looper so fpsUpdater can touch the FPS text view directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable fpsUpdater =
        new Runnable() {
            @Override
            public final void run() {
                // Each run reposts itself one second later while showFps is true, giving a
                // one-per-second refresh; once showFps turns false the text is hidden and the
                // chain ends because nothing is reposted.
                if (showFps) {
                    binding.fpsText.setText(String.format("%d", Natives.nativeGetFps()));
                    handler.postDelayed(fpsUpdater, 1000L);
                }
                else {
                    binding.fpsText.setVisibility(View.GONE);
                }
            }
        };

    /**
     * When set, quick load and quick save ask for confirmation; mirrored from the
     * "qsave_load_confirm" preference.
     */
    public boolean qsaveLoadConfirm = false;
    public boolean showFps;

    public SharedPreferences prefs;

    public GameBox gameBox;
    public GameSettingsDialog settingsDialog;
    public GameBinding binding;
    public GestureDetectorCompat gestureDetector;
    /**
     * Valid only between surfaceCreated and surfaceDestroyed; applySurfaceChange dereferences it.
     */
    public SurfaceHolder surfaceHolder;
    public GameSideBar numpadController;
    /**
     * Bit set built from the FLAG_ constants, read in onCreate for control visibility and in
     * onDestroy for auto-exit.
     */
    public int gameFlags;

    // Looks up a child view and fails like a generated view binding when it is missing.
    private static View requireView(View parent, int id) {
        // Mirrors generated view binding behaviour, so a layout missing any required id fails at
        // creation with the resource name instead of later with a bare null dereference.
        final View child = ViewFinder.findChildViewById(parent, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and fullscreen flags are requested before any content view is set, which
        // Android requires for window features.
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final GameBox.GameType gameType;
        final int gameOrdinal;

        // The extra must be present: with the default of -1 the values() lookup throws, so every
        // launcher has to pass a valid game type ordinal.
        gameOrdinal = getIntent().getIntExtra("bundle_gamebox_id", -1);
        gameType = GameBox.GameType.values()[gameOrdinal];

        gameBox = getAppComponent().gameBoxes.findGame(gameType);
        // Preferences are stored per game type, so each game keeps its own settings file.
        prefs = getSharedPreferences(gameType.key, Context.MODE_PRIVATE);

        // The dialog learns its game through the same ordinal key the activity was launched with.
        final GameSettingsDialog dialog = new GameSettingsDialog();
        final Bundle arguments = new Bundle();
        arguments.putInt("bundle_gamebox_id", gameBox.game.ordinal());
        dialog.setArguments(arguments);
        settingsDialog = dialog;

        qsaveLoadConfirm = prefs.getBoolean("qsave_load_confirm", false);

        final int controlType = IntMapper.values(2)[getIntent().getIntExtra("bundle_game_type", -1)];

        gameFlags = getIntent().getIntExtra("bundle_flags", 0);

        // Active the session if needed.
        if (getAppState().session == null) {
            try {
                final int storedControlType = IntMapper.values(2)[Integer.parseInt(prefs.getString("control_type", "0"))];
                final String hashVariant = prefs.getString("hash_variant", gameBox.getPatches().get(0).code);
                final GameSession session = getAppState().createSession(gameBox, hashVariant, storedControlType);

                // The new session starts paused; onResume resumes it after registering this
                // activity as a listener.
                session.pause();
            }
            catch (GameBoxException exception) {
                ErrorLogger.log(exception);
                // On failure the activity finishes before the layout is built, so binding stays
                // null and only onDestroy follows.
                finish();
                return;
            }
        }

        // Build interface.
        final View root = getLayoutInflater().inflate(R.layout.activity_game, null, false);
        // Each lookup below fails fast through requireView; ids fetched without keeping the result
        // are still checked for presence.
        final MaterialButton debugButton = (MaterialButton) requireView(root, R.id.button_debug);
        final MaterialButton exitButton = (MaterialButton) requireView(root, R.id.button_exit);
        requireView(root, R.id.button_mode_mouse);
        requireView(root, R.id.button_mode_swipe);
        final MaterialButton mrcButton = (MaterialButton) requireView(root, R.id.button_mrc);
        final MaterialButton numpadButton = (MaterialButton) requireView(root, R.id.button_numpad);
        final MaterialButton qloadButton = (MaterialButton) requireView(root, R.id.button_qload);
        final MaterialButton qsaveButton = (MaterialButton) requireView(root, R.id.button_qsave);
        final MaterialButton screenshotButton = (MaterialButton) requireView(root, R.id.button_screenshot);
        final MaterialButton settingsButton = (MaterialButton) requireView(root, R.id.button_settings);
        final LinearLayout debugInfo = (LinearLayout) requireView(root, R.id.debug_info);
        final TextView fpsText = (TextView) requireView(root, R.id.fps_text);
        final LinearLayout gameControls = (LinearLayout) requireView(root, R.id.game_controls);
        final LinearLayout mainControls = (LinearLayout) requireView(root, R.id.main_controls);
        requireView(root, R.id.main_lb);
        final View numpadView = requireView(root, R.id.numpad);

        requireView(numpadView, R.id.keyboard);
        requireView(numpadView, R.id.t9_key_0);
        requireView(numpadView, R.id.t9_key_1);
        requireView(numpadView, R.id.t9_key_2);
        requireView(numpadView, R.id.t9_key_3);
        requireView(numpadView, R.id.t9_key_4);
        requireView(numpadView, R.id.t9_key_5);
        requireView(numpadView, R.id.t9_key_6);
        requireView(numpadView, R.id.t9_key_7);
        requireView(numpadView, R.id.t9_key_8);
        requireView(numpadView, R.id.t9_key_9);
        requireView(numpadView, R.id.t9_key_back);
        requireView(numpadView, R.id.t9_key_backspace);
        requireView(numpadView, R.id.t9_key_enter);
        requireView(numpadView, R.id.t9_key_period);
        // The numpad binding wraps the included layout's root, which must be a LinearLayoutCompat.
        final NumpadBinding numpad = new NumpadBinding((LinearLayoutCompat) numpadView);

        final SurfaceView surfaceView = (SurfaceView) requireView(root, R.id.surfaceView);
        final MaterialButtonToggleGroup swipeGroup = (MaterialButtonToggleGroup) requireView(root, R.id.swipe_button_group);
        requireView(root, R.id.text_mouse_pos);
        requireView(root, R.id.text_screen);

        final RelativeLayout rootLayout = (RelativeLayout) root;
        binding = new GameBinding(rootLayout, debugButton, exitButton,
            mrcButton, numpadButton, qloadButton, qsaveButton,
            screenshotButton, settingsButton, debugInfo, fpsText,
            gameControls, mainControls, numpad, surfaceView, swipeGroup);

        // The binding is complete before any listener below is attached, since those listeners
        // reach views through it.
        setContentView(rootLayout);

        binding.debugInfo.setVisibility((gameFlags & FLAG_SHOW_DEBUG) != 0 ? View.VISIBLE : View.GONE);
        // The FPS label starts visible; onResume then hides it or starts the refresh through
        // updateFpsVisibility once the preference is read.
        binding.fpsText.setVisibility(View.VISIBLE);
        binding.mainControls.setVisibility((gameFlags & FLAG_SHOW_MAIN_CONTROLS) != 0 ? View.VISIBLE : View.GONE);

        // Several listener classes take a mode number, so the same class serves two buttons, e.g.
        // QuickSaveClickListener with 0 for settings and 1 for quick save.
        binding.numpadButton.setOnClickListener(new GameViewClickListener(this, 0));
        binding.screenshotButton.setOnClickListener(new DispatchClickListener(1, this));
        binding.screenshotButton.setVisibility(View.GONE);
        binding.settingsButton.setOnClickListener(new QuickSaveClickListener(this, 0));
        binding.debugButton.setOnClickListener(new DebugClickListener());
        binding.debugButton.setVisibility(View.GONE);
        binding.exitButton.setOnClickListener(new ActivityClickListener(0, this));
        binding.mrcButton.setOnClickListener(new ScriptUiClickListener());

        binding.gameControls.setVisibility((gameFlags & FLAG_SHOW_GAME_CONTROLS) != 0 ? View.VISIBLE : View.GONE);
        binding.qsaveButton.setOnClickListener(new QuickSaveClickListener(this, 1));
        binding.qloadButton.setOnClickListener(new GameViewClickListener(this, 1));

        numpadController = new GameSideBar(binding.numpad.root, this);
        numpadController.init();

        gestureDetector = new GestureDetectorCompat(this, this);
        gestureDetector.setOnDoubleTapListener(this);

        // The surface view is registered with the engine before the holder callback is added, so
        // the engine already knows the view when surfaceCreated arrives.
        Natives.nativeRegisterSurfaceView(binding.surfaceView);
        Natives.nativeSetProcessSurface(binding.surfaceView);

        binding.surfaceView.getHolder().addCallback(this);
        binding.surfaceView.setOnTouchListener(new GameTouchListener(this));
        // Pointer capture listeners exist only from API 26; the root must be focusable and focused
        // to receive captured pointer events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.root.setOnCapturedPointerListener(new CapturedPointerListener(this));
            binding.root.setFocusableInTouchMode(true);
            binding.root.requestFocus();
        }

        binding.swipeGroup.addOnButtonCheckedListener(new SwipeModeToggleListener());

        // Enable sound.
        Natives.nativeSoundMute(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // With the auto-exit flag the engine is told to shut down when the activity goes away, but
        // only while a session still exists.
        if (getAppState().session != null && (gameFlags & FLAG_AUTOEXIT) != 0) {
            Natives.nativePostDestroyMessage();
        }

        // Binding is null when onCreate finished early on a GameBoxException, so there is no
        // surface to unregister.
        if (binding != null) {
            Natives.nativeUnregisterSurfaceView(binding.surfaceView);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing the pending callback stops the one-second FPS refresh while the activity is not
        // visible.
        handler.removeCallbacks(fpsUpdater);
        final GameSession session = getAppState().session;
        if (session != null) {
            // Listener edits are made under the session's lock, which the session side shares.
            synchronized (session.lock) {
                session.listeners.remove(this);
            }
            session.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-apply some preferences on resume.
        Natives.nativeLimiterEnable(prefs.getBoolean("fps_limit", false));
        // List preferences are stored as strings and parsed here, so a non-numeric value would
        // throw NumberFormatException.
        Natives.nativeLimiterValue(Integer.parseInt(prefs.getString("fps_limit_value", "160")));
        Natives.nativeSetCellsPerSwipe(Integer.parseInt(prefs.getString("swipe_speed", "1")));
        Natives.nativeGammaEnable(prefs.getBoolean("gamma_enable", false));
        // Gamma maps the stored slider value linearly: 0 gives 1.0 and 50 gives 1.0 + 60 / 100 =
        // 1.6.
        Natives.nativeGammaValue(1.0f + (prefs.getInt("gamma_y", 0)*1.2f) / 100);

        // On resume, if we had an active session and we got back from
        // background then resume the game.
        final GameSession session = getAppState().session;
        if (session != null) {
            synchronized (session.lock) {
                session.listeners.add(this);
            }
            session.resume();
        }
        else {
            // Without a session there is nothing to show, so the activity closes with a success
            // result.
            setResult(RESULT_OK);
            finish();
        }

        showFps = prefs.getBoolean("show_fps", false);
        updateFpsVisibility();
    }

    // Apply settings change from the GameSettingsDialog fragment.
    @Override
    public final void onPreferenceValueChanged(Preference preference, Serializable newValue) {
        final String key = preference.getKey();

        if (key.equals("show_fps")) {
            // Boolean settings arrive boxed and string list settings arrive as String, so each
            // branch casts to the type its preference stores.
            final Boolean newShowFps = (Boolean)newValue;
            // The refresh is only restarted when the value really changes, which avoids needless
            // repost cycles.
            if (newShowFps.booleanValue() != showFps) {
                showFps = newShowFps;
                updateFpsVisibility();
            }
        }
        else if (key.equals("qsave_load_confirm")) {
            qsaveLoadConfirm = (Boolean)newValue;
        }
        else if (key.equals("control_type")) {
            final int controlType = Integer.parseInt((String) newValue);
            Natives.nativeScriptUiSetControlType(controlType);
            // The control type change is also handed to a delayed action posted to the UI thread.
            runOnUiThread(new DelayedActionRunnable(controlType, 0, this));
        }
        else if (key.equals("fps_limit")) {
            Natives.nativeLimiterEnable((Boolean)newValue);
        }
        else if (key.equals("hash_variant")) {
            // Changing the hash variant restarts the session through a runnable queued on the UI
            // thread rather than inline.
            runOnUiThread(new SessionRestartRunnable(this));
        }
        else if (key.equals("fps_limit_value")) {
            Natives.nativeLimiterValue(Integer.parseInt((String) newValue));
        }
        else if (key.equals("swipe_speed")) {
            Natives.nativeSetCellsPerSwipe(Integer.parseInt((String) newValue));
        }
        else if (key.equals("stretch_screen")) {
            // Each stretch toggle combines its new value with the other setting read from
            // preferences, since both are needed to compute the margin.
            applySurfaceChange(1,
                binding.surfaceView.getWidth(),
                binding.surfaceView.getHeight(),
                (Boolean)newValue,
                prefs.getBoolean("stretch_margin", false));
        }
        else if (key.equals("stretch_margin")) {
            applySurfaceChange(1,
                binding.surfaceView.getWidth(),
                binding.surfaceView.getHeight(),
                prefs.getBoolean("stretch_screen", false),
                (Boolean)newValue);
        }
        else if (key.equals("gamma_enable")) {
            Natives.nativeGammaEnable((Boolean)newValue);
        }
    }

    public final void applySurfaceChange(int format, int width, int height, boolean stretchScreen, boolean stretchMargin) {
        int marginStart = 0;
        // A left margin is only reserved when stretching and the margin option are both on, and
        // equals the main controls' current width in pixels, e.g. a 120 px column gives
        // marginStart 120; otherwise it stays 0.
        if (stretchScreen && stretchMargin) {
            marginStart = binding.mainControls.getWidth();
        }
        // Needs a live surfaceHolder, so it must be called while the surface exists.
        Natives.nativeSurfaceChanged(binding.surfaceView, surfaceHolder.getSurface(), format, width, height, stretchScreen, marginStart);
    }

    public final void updateFpsVisibility() {
        if (showFps) {
            binding.fpsText.setVisibility(View.VISIBLE);
            // Pending callbacks are removed before posting so two refresh chains never run
            // together and double the update rate.
            handler.removeCallbacks(fpsUpdater);
            handler.post(fpsUpdater);
        }
        else {
            binding.fpsText.setVisibility(View.GONE);
        }
    }

    // Send directly to the engine the key event.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The engine sees key down and up events first and keeps those it reports as handled; all
        // others, including other actions, go through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Natives.nativeKeyDown(event.getKeyCode(), (char)event.getUnicodeChar())) {
                return true;
            }
        }
        else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (Natives.nativeKeyUp(event.getKeyCode(), (char)event.getUnicodeChar())) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    // Passes a new gamma value to the engine.
    @Override
    public final void onValueChanged(float newGammaValue) {
        // Used for live preview from the settings dialog, without writing the preference.
        Natives.nativeGammaValue(newGammaValue);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        Natives.nativeSurfaceOnDoubleTap(binding.surfaceView, event.getX(), event.getY());
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        // Returning false leaves the follow-up events of a double tap to the other callbacks.
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Returning true from onDown is what lets the gesture detector go on to report taps,
        // scrolls and long presses.
        Natives.nativeSurfaceOnDown(binding.surfaceView, event.getX(), event.getY());
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Flings are consumed without reaching the engine.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        longPressed = true;
        Natives.nativeSurfaceOnLongPress(binding.surfaceView, event.getX(), event.getY());
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // Both the start and current positions are passed along with the incremental distances, so
        // the engine can use either.
        Natives.nativeSurfaceOnScroll(binding.surfaceView, event1.getX(), event1.getY(), event2.getX(), event2.getY(), distanceX, distanceY);
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        Natives.nativeSurfaceOnShowPress(binding.surfaceView, e.getX(), e.getY());
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        Natives.nativeSurfaceOnSingleTapConfirmed(binding.surfaceView, event.getX(), event.getY());
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        Natives.nativeSurfaceOnSingleTapUp(binding.surfaceView, event.getX(), event.getY());
        return true;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is stored again on every change so later preference changes can resize using
        // the current surface.
        surfaceHolder = holder;
        applySurfaceChange(format, width, height,
            prefs.getBoolean("stretch_screen", false),
            prefs.getBoolean("stretch_margin", false));
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // The initial gamma is computed from preferences with the same formula as onResume.
        Natives.nativeSurfaceCreated(binding.surfaceView, holder.getSurface(),
            prefs.getBoolean("gamma_enable", false),
            1.0f + (prefs.getInt("gamma_y", 0)*1.2f)/100);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before the engine releases its surface so no later resize uses the dead surface.
        surfaceHolder = null;
        Natives.nativeSurfaceDestroyed(binding.surfaceView, holder.getSurface());
    }

    @Override
    public final boolean shouldSelectGameBox(GameBox gameBox) {
        // The game box is fixed by the launch intent, so this activity always declines a game box
        // selection.
        return false;
    }

    @Override
    public final void onSessionClosed(GameSession session) {
        // Closing the session ends the activity with a success result.
        setResult(RESULT_OK);
        finish();
    }
}
