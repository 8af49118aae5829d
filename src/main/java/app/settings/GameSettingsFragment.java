/*
 * Preference screen for one game's settings. newInstance stores the game's ordinal and an XML
 * resource id; onCreatePreferences maps the ordinal back to a GameBox, points the
 * PreferenceManager at that game's own preferences file, inflates the XML, wires listeners and
 * sets dependent controls enabled from their switches. While resumed, the fragment listens for
 * SharedPreferences changes, refreshes summaries and reapplies those enable rules. The attaching
 * Context must implement GameSettingsHost, which is asked when the uninstall item is clicked.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import app.data.saves.GameBox;
import app.result.BaseActivity;
import app.result.ListPreferenceHandler;
import app.result.ProgressObserver;
import app.ui.ScopedPreferenceFragment;

import com.af.commons.ui.FloatSeekBarPreference;

import java.io.Serializable;
import java.util.ArrayList;

import component.AppComponent;

public class GameSettingsFragment
    extends ScopedPreferenceFragment<BaseActivity<AppComponent>, AppComponent>
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Callbacks the hosting Context must provide; onAttach enforces this with a cast.
     */
    public interface GameSettingsHost {
        void onPreferenceValueChanged(Preference pref, Serializable value);

        boolean shouldSelectGameBox(GameBox gameBox);
    }

    public GameSettingsHost host;

    public GameBox gameBox;
    /**
     * Index into the patch list whose code becomes the hash_variant default; 0 selects the first
     * patch.
     */
    public static final int defaultIndex = 0;

    /**
     * Copied into gamma_y's valueListener during onCreatePreferences, so it must be assigned
     * before that call to take effect.
     */
    public FloatSeekBarPreference.ValueChangeListener gammaChangeListener;

    @Override
    public void onPause() {
        super.onPause();

        final PreferenceManager preferenceManager =
            getPreferenceManager();

        // Paired with the registration in onResume, so changes are handled only between resume and
        // pause, with one registration at a time.
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        final PreferenceManager preferenceManager =
            getPreferenceManager();

        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // The argument is a GameType ordinal; the -1 default would index out of range, so the
        // arguments must come from newInstance.
        GameBox.GameType gameType =
            GameBox.GameType
                .values()[getArguments().getInt("bundle_gamebox_id", -1)];
        gameBox = ((AppComponent)((BaseActivity) getActivity())
            .getAppComponent()).gameBoxes.findGame(gameType);

        // Without a settings_res_id argument, the default settings_game layout is inflated.
        int resource = getArguments().getInt("settings_res_id",
                com.af.fo2.R.xml.settings_game);

        PreferenceManager pref = getPreferenceManager();

        // Must run before setPreferencesFromResource, so the inflated preferences read and write
        // the file named by gameBox.game.key instead of the default preferences.
        pref.setSharedPreferencesName(gameBox.game.key);

        if (pref == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        setPreferencesFromResource(resource, rootKey);

        final PreferenceGroup preferenceGroup = getPreferenceScreen();
        // Only direct children of the screen get the ProgressObserver change listener; the loop
        // does not descend into nested groups.
        for (int i = 0; i < preferenceGroup.getPreferenceCount(); i++) {
            final Preference preference = preferenceGroup.getPreference(i);
            preference.setOnPreferenceChangeListener(new ProgressObserver(1, this));
        }

        final Preference deleteBt = findPreference("uninstall_game");
        if (deleteBt != null) {
            // ProgressBinder wraps this fragment; on click it returns
            // host.shouldSelectGameBox(gameBox) as the handled flag.
            deleteBt.setOnPreferenceClickListener(new ProgressBinder(this));
        }

        final ListPreference hashSelect = (ListPreference) findPreference("hash_variant");
        if (hashSelect != null) {
            // Entries are filled before the click handler is set, so the list offers the current
            // game's patches.
            setupHashVariantEntries(hashSelect);
            hashSelect.setOnPreferenceClickListener(new ListPreferenceHandler(1, this, hashSelect));
        }

        SwitchPreferenceCompat fpsSwitch = (SwitchPreferenceCompat) findPreference("fps_limit");
        if (fpsSwitch != null) {
            EditTextPreference fpsInput = (EditTextPreference) findPreference("fps_limit_value");
            if (fpsInput != null) {
                // Sets the initial enabled state from the switch; onSharedPreferenceChanged keeps
                // it in step afterwards.
                fpsInput.setEnabled(fpsSwitch.isChecked());
            }
        }

        EditTextPreference fpsInput = (EditTextPreference) findPreference("fps_limit_value");

        if (fpsInput != null) {
            // Kind 0 of SwitchingCallback restricts the field to numeric input.
            fpsInput.setOnBindEditTextListener(new SwitchingCallback(0));
        }

        SwitchPreferenceCompat stretchSwitch = (SwitchPreferenceCompat) findPreference("stretch_screen");
        if (stretchSwitch != null) {
            SwitchPreferenceCompat stretchMarginSwitch = (SwitchPreferenceCompat) findPreference("stretch_margin");
            if (stretchMarginSwitch != null) {
                stretchMarginSwitch.setEnabled(stretchSwitch.isChecked());
            }
        }

        SwitchPreferenceCompat gammaSwitch = (SwitchPreferenceCompat) findPreference("gamma_enable");
        if (gammaSwitch != null) {
            FloatSeekBarPreference gammaLevel = (FloatSeekBarPreference) findPreference("gamma_y");
            if (gammaLevel != null) {
                gammaLevel.setEnabled(gammaSwitch.isChecked());
            }
        }

        FloatSeekBarPreference gammaLevel = (FloatSeekBarPreference) findPreference("gamma_y");
        if (gammaLevel != null) {
            // Forces the seek bar range to 1.0..2.2 whatever the XML declared.
            if (1.0f != gammaLevel.minValue) {
                gammaLevel.minValue = 1.0f;
            }
            if (2.2f != gammaLevel.maxValue) {
                gammaLevel.maxValue = 2.2f;
            }
            gammaLevel.valueListener = gammaChangeListener;
        }

        // Sets summaries once for the whole tree, including nested groups; after this, only the
        // changed key is refreshed.
        updateAllSummaries(getPreferenceScreen());
    }

    /**
     * Builds parallel label and code arrays in patch order, so entry i maps to value i. For
     * example, patches A/a and B/b give entries [A, B], values [a, b] and default "a". With no
     * patches, codes.get(0) throws IndexOutOfBoundsException.
     */
    public final void setupHashVariantEntries(ListPreference preference) {
        ArrayList<CharSequence> labels = new ArrayList<>();
        ArrayList<CharSequence> codes = new ArrayList<>();

        for (GameBox.GamePatch element :
                gameBox.getPatches())
        {
            labels.add(element.label);
            codes.add(element.code);
        }

        CharSequence[] entries = new CharSequence[labels.size()];
        labels.toArray(entries);

        CharSequence[] entrycodes = new CharSequence[codes.size()];
        codes.toArray(entrycodes);

        preference.setEntries(entries);
        preference.setDefaultValue(codes.get(defaultIndex));
        preference.setEntryValues(entrycodes);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // For a key not on this screen, pref is null; updateSummary then does nothing because
        // instanceof fails.
        Preference pref = findPreference(key);
        updateSummary(pref);

        // Each branch casts pref to the switch for that key and enables its dependent control when
        // the switch is checked.
        if (key.equals("stretch_screen")) {
            SwitchPreferenceCompat stretchSwitch = (SwitchPreferenceCompat) pref;
            SwitchPreferenceCompat stretchMarginSwitch = (SwitchPreferenceCompat) findPreference("stretch_margin");
            if (stretchMarginSwitch != null) {
                stretchMarginSwitch.setEnabled(stretchSwitch.isChecked());
            }
        } else if (key.equals("fps_limit")) {
            SwitchPreferenceCompat fpsSwitch = (SwitchPreferenceCompat) pref;
            EditTextPreference fpsInput = (EditTextPreference) findPreference("fps_limit_value");
            if (fpsInput != null) {
                fpsInput.setEnabled(fpsSwitch.isChecked());
            }
        } else if (key.equals("gamma_enable")) {
            SwitchPreferenceCompat gammaSwitch = (SwitchPreferenceCompat) pref;
            FloatSeekBarPreference gammaLevel = (FloatSeekBarPreference) findPreference("gamma_y");
            if (gammaLevel != null) {
                gammaLevel.setEnabled(gammaSwitch.isChecked());
            }
        }
    }

    /**
     * Recurses into nested groups, so every leaf preference at any depth gets a summary.
     */
    public static void updateAllSummaries(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference pref = group.getPreference(i);
            if (pref instanceof PreferenceGroup) {
                updateAllSummaries((PreferenceGroup) pref);
            } else {
                updateSummary(pref);
            }
        }
    }

    /**
     * Only the listed keys get summaries; all others keep their XML summary. fps_limit_value
     * shows, for example, "60 frames", and the list keys show the selected entry's label.
     */
    public static void updateSummary(Preference pref) {
        if (pref instanceof EditTextPreference) {
            final EditTextPreference editTextPreference = (EditTextPreference) pref;
            switch (editTextPreference.getKey()) {
                case "fps_limit_value":
                    pref.setSummary(editTextPreference.getText() + " frames");
                    break;
            }
        } else if (pref instanceof ListPreference) {
            final ListPreference listPreference = (ListPreference) pref;
            switch (pref.getKey()) {
                case "control_type":
                case "swipe_speed":
                case "hash_variant":
                    pref.setSummary(listPreference.getEntry());
                    break;
            }
        }
    }

    /**
     * Stores the enum ordinal and resource id in the arguments Bundle, which onCreatePreferences
     * reads back.
     */
    public static GameSettingsFragment newInstance(GameBox gameBox, int settingsResId) {
        final GameSettingsFragment fragment = new GameSettingsFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("bundle_gamebox_id", gameBox.game.ordinal());
        arguments.putInt("settings_res_id", settingsResId);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            host = (GameSettingsHost) context;
        } catch (ClassCastException castException) {
            // The rethrown exception names the context and the interface it lacks.
            throw new ClassCastException(context + " must implement " +
                GameSettingsHost.class.getSimpleName());
        }
    }
}
