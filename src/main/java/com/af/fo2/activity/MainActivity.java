/*
 * Builds the launcher screen: a ViewPager2 with one NavigationFragment per game box in sorted
 * order, three buttons and a version dialog. It also hosts changes from settings and from the
 * gamma dialog. These are passed to native code only while a session is running, and settings only
 * when they belong to the running box. AppState holds the running session and its box. Turning the
 * pager to a different box stops the game cards of the running box and closes that session.
 */
package com.af.fo2.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import alert.AlertDialogBuilder;
import app.VersionStampListener;
import app.data.saves.GameBox;
import app.dialog.GameSettingsDialog;
import app.listener.ActivityClickListener;
import app.listener.ActivityRestartRunnable;
import app.listener.ConfirmLoadListener;
import app.listener.ClickActionHandler;
import app.listener.DepthPageTransformer;
import app.listener.DispatchClickListener;
import app.listener.KeyedComparator;
import app.settings.GameSettingsFragment;
import base.BaseFragment;
import com.af.fo2.Natives;
import com.af.fo2.R;
import component.AppState;
import navigation.NavigationFragment;
import prefs.PreferenceStore;

/**
 * The launcher screen: one page per game box, each holding that box's stack of cards.
 */
public class MainActivity extends BaseFo2Activity
        implements GameSettingsFragment.GameSettingsHost, GameSettingsDialog.OnSettingChangedListener {
    /** The version whose notes the version dialog shows. */
    public static final int VERSION = 107;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sorts a copy of the component's list, so the shared list keeps its own order. The
        // anonymous adapter below captures this copy.
        final List<GameBox> boxes = new ArrayList<>(getAppComponent().gameBoxes.games);
        Collections.sort(boxes, new KeyedComparator(0));
        ViewPager2 pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // A new page is made for each position. The pager may call this again for a
                // position after dropping its page, and the sorted list keeps each position on the
                // same box.
                return NavigationFragment.newInstance(boxes.get(position));
            }

            @Override
            public int getItemCount() {
                return boxes.size();
            }
        });
        pager.setPageTransformer(new DepthPageTransformer());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A game runs in one card at a time: turning to another box's page ends it, and
                // its card shows the wallpaper again.
                final AppState state = getAppState();
                // There is nothing to stop when no session runs, or when the selected page shows
                // the running box itself.
                if (state.session == null || state.gameBox == boxes.get(position)) {
                    return;
                }
                for (Fragment page : getSupportFragmentManager().getFragments()) {
                    // Only the card currently shown in each page's card container is checked here.
                    Fragment card = page.getChildFragmentManager().findFragmentById(R.id.card_container);
                    if (card instanceof BaseFragment && ((BaseFragment) card).gameBox == state.gameBox) {
                        ((BaseFragment) card).stopGame();
                    }
                }
                // Also when the game card lies under another card of its stack.
                state.closeSession();
            }
        });

        findViewById(R.id.button_about).setOnClickListener(new ActivityClickListener(1, this));
        findViewById(R.id.button_feedback).setOnClickListener(new ClickActionHandler(0, this));
        findViewById(R.id.button_game_settings).setOnClickListener(new DispatchClickListener(2, this));

        PreferenceStore store = getAppComponent().preferences;
        // Reads the stored version directly from the store's shared preferences. When no value is
        // stored, 0 is used, so the dialog shows on each start while the stored value is below
        // VERSION, for example 0 < 107.
        if (store.context.getSharedPreferences(store.name, MODE_PRIVATE).getInt("version", 0) < VERSION) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.params.mTitle = getText(R.string.version_dialog_title);
            builder.params.mMessage = getText(R.string.version_dialog_message);
            builder.setPositiveButton(android.R.string.ok, new VersionStampListener(this));
            builder.show();
        }
    }

    @Override
    public void onPreferenceValueChanged(Preference pref, Serializable value) {
        // Applied as GameActivity applies it, and only to the running session of the same box.
        final AppState state = getAppState();
        // The preference file name is the box's game key, and that is how a changed setting is
        // matched to the running box.
        if (state.session == null || !state.gameBox.game.key.equals(pref.getPreferenceManager().getSharedPreferencesName())) {
            return;
        }
        final String key = pref.getKey();
        // List preferences hand over strings, which is why parseInt is used. Switch preferences
        // hand over Booleans.
        if (key.equals("control_type")) {
            final int controlType = Integer.parseInt((String) value);
            Natives.nativeScriptUiSetControlType(controlType);
            // The native side gets the new control type at once. runOnUiThread runs the restart
            // runnable at once if this is already the UI thread, and posts it otherwise.
            runOnUiThread(new ActivityRestartRunnable(this, controlType));
        } else if (key.equals("fps_limit")) {
            Natives.nativeLimiterEnable((Boolean) value);
        } else if (key.equals("fps_limit_value")) {
            Natives.nativeLimiterValue(Integer.parseInt((String) value));
        } else if (key.equals("swipe_speed")) {
            Natives.nativeSetCellsPerSwipe(Integer.parseInt((String) value));
        } else if (key.equals("gamma_enable")) {
            Natives.nativeGammaEnable((Boolean) value);
        }
    }

    @Override
    public boolean shouldSelectGameBox(GameBox gameBox) {
        // Uninstall: asks first; OK empties the box and the main screen shows it anew.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.params.mTitle = getText(R.string.dialog_delete_gamebox_title);
        builder.params.mMessage = getText(R.string.dialog_delete_gamebox_message);
        builder.setPositiveButton(R.string.dialog_delete_gamebox_ok, new ConfirmLoadListener(this, gameBox));
        builder.setNegativeButton(R.string.dialog_delete_gamebox_cancel, null);
        builder.show();
        // Returns true straight away. The uninstall happens only if OK is tapped; cancel has no
        // listener and just closes the dialog.
        return true;
    }

    @Override
    public void onValueChanged(float newGamma) {
        // Gamma is pushed to native code only while a session runs. Without a session, the new
        // value is dropped here.
        if (getAppState().session != null) {
            Natives.nativeGammaValue(newGamma);
        }
    }
}
