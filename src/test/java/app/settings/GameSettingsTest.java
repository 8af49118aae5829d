/*
 * Checks the settings card of an installed Fallout 1 box, opened from the first pager page of the
 * main screen. showPage selects a tab in the settings pager and returns its GameSettingsFragment,
 * so each test works on real preference objects and the app's "fallout_1" preference file.
 * ShadowNatives records what reaches native code, and the tests use it to tell whether a change
 * reached a running session. The uninstall tests confirm the dialog and poll until the page falls
 * back to the install steps.
 */
package app.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.af.fo2.R;
import com.af.fo2.ShadowNatives;
import com.af.fo2.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.data.saves.GameBox;
import app.savegame.SettingsFragment;
import appbase.ComponentApplication;
import component.AppComponent;
import install.wizard.InstallStepsFragment;
import navigation.NavigationFragment;

/** The settings card of an installed Fallout 1 box, opened from the main screen's game card. */
@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    private AppComponent component;
    private GameBox box;
    private MainActivity activity;
    private NavigationFragment page;
    private ViewPager2 pager;

    @Before
    public void openSettingsCard() throws Exception {
        component = (AppComponent) ((ComponentApplication) RuntimeEnvironment.getApplication()).component;
        box = component.gameBoxes.findGame(GameBox.GameType.FALLOUT_1);
        // This box keeps its game under drive_c/fallout, and the uninstall test later checks that
        // this folder is removed.
        File game = new File(box.directory, "drive_c/fallout");
        game.mkdirs();
        assertTrue(new File(game, "falloutw.exe").createNewFile());
        assertTrue(new File(game, "fallout.cfg").createNewFile());
        box.initialize();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        page = (NavigationFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        // The settings button puts the settings card in the page's card container, with its tabs
        // and its pager.
        page.requireView().findViewById(R.id.button_settings).performClick();
        idle();
        pager = page.requireView().findViewById(R.id.settings_view_pager);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GameSettingsFragment showPage(int position) {
        // Jumping without a smooth scroll and then idling lets the pager create the page at once.
        pager.setCurrentItem(position, false);
        idle();
        SettingsFragment card = (SettingsFragment) page.getChildFragmentManager().findFragmentById(R.id.card_container);
        // The settings pager tags its pages "f" plus the position, so this lookup only finds pages
        // the pager has already created.
        return (GameSettingsFragment) card.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    @Test
    public void opensOnGeneralWithFourTabs() {
        TabLayout tabs = page.requireView().findViewById(R.id.settings_tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("General", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals("Power & battery", tabs.getTabAt(3).getText().toString());
        assertNotNull(showPage(0).findPreference("uninstall_game"));
    }

    @Test
    public void listShowsChosenLabel() {
        ListPreference control = showPage(1).findPreference("control_type");
        assertEquals("Classic", control.getSummary().toString());
        // Calling the change listener before setValue matches the path of a user's choice, so the
        // listener can still refuse the value.
        if (control.callChangeListener("1")) control.setValue("1");
        // The summary shows the label for the chosen value, not the stored "1".
        assertEquals("Touch", control.getSummary().toString());
        assertEquals("1", activity.getSharedPreferences("fallout_1", 0).getString("control_type", null));
    }

    @Test
    public void fpsLimitSwitchEnablesItsValue() {
        GameSettingsFragment power = showPage(3);
        SwitchPreferenceCompat limit = power.findPreference("fps_limit");
        EditTextPreference value = power.findPreference("fps_limit_value");
        assertFalse(value.isEnabled());
        // The value stays disabled while the switch is off, but its summary already shows the
        // stored limit.
        assertEquals("160 frames", value.getSummary().toString());
        limit.performClick();
        assertTrue(value.isEnabled());
        value.performClick();
        idle();
        EditText digits = ShadowDialog.getLatestDialog().findViewById(android.R.id.edit);
        // The edit dialog must accept digits only.
        assertEquals(InputType.TYPE_CLASS_NUMBER, digits.getInputType());
        limit.performClick();
        assertFalse(limit.isChecked());
        assertFalse(value.isEnabled());
    }

    @Test
    public void changesReachOnlyARunningSession() throws Exception {
        GameSettingsFragment power = showPage(3);
        SwitchPreferenceCompat limit = power.findPreference("fps_limit");
        limit.performClick();
        // With no session running, turning the limit on does not reach native code.
        assertFalse(ShadowNatives.limiterOn);
        component.appState.createSession(box, "fo1_gog", 0);
        limit.performClick();
        // The first click above left the switch on, so these two clicks turn it off and back on
        // while the session runs, and the second one must reach the limiter.
        limit.performClick();
        assertTrue(ShadowNatives.limiterOn);
        EditTextPreference value = power.findPreference("fps_limit_value");
        // A new frame limit goes both to the running session and into the summary.
        if (value.callChangeListener("30")) value.setText("30");
        assertEquals(30, ShadowNatives.limiterFps);
        assertEquals("30 frames", value.getSummary().toString());
    }

    @Test
    public void gammaRowShowsAndStoresItsValue() {
        GameSettingsFragment graphics = showPage(2);
        // The vertical gamma row is disabled while the row at list position 3, used below, still
        // works.
        assertFalse(graphics.findPreference("gamma_y").isEnabled());
        View row = graphics.getListView().getLayoutManager().findViewByPosition(3);
        SeekBar bar = row.findViewById(R.id.seekbar);
        TextView text = row.findViewById(R.id.seekbar_value);
        assertEquals("1.00", text.getText().toString());
        bar.setProgress(50);
        // setProgress does not send touch start or stop events, so the stop callback is invoked by
        // hand; the label and the stored value change only after it runs.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("1.60", text.getText().toString());
        // The raw seek bar progress, 50, is what is stored, while the label shows it as 1.60.
        assertEquals(50, activity.getSharedPreferences("fallout_1", 0).getInt("gamma_y", 0));
    }

    @Test
    public void variantListHoldsTheBoxPatches() {
        ListPreference variant = showPage(0).findPreference("hash_variant");
        CharSequence[] values = variant.getEntryValues();
        // One entry per patch of the box, in the same order: codes become the stored values and
        // labels become the visible entries.
        assertEquals(box.getPatches().size(), values.length);
        for (int i = 0; i < values.length; i++) {
            assertEquals(box.getPatches().get(i).code, values[i].toString());
            assertEquals(box.getPatches().get(i).label, variant.getEntries()[i].toString());
        }
    }

    /** Settings, Uninstall, OK; waits until the page shows the install intro again. */
    private void uninstall() throws Exception {
        showPage(0).findPreference("uninstall_game").performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The box must still be installed while the dialog is open.
        assertTrue(box.isInstalled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 200 rounds of 10 ms, idling the main looper each round, until the install
        // steps replace the card; if that never happens, the caller's assertions show what state
        // was reached.
        for (int i = 0; i < 200 && !(page.getChildFragmentManager().findFragmentById(R.id.card_container) instanceof InstallStepsFragment); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void uninstallAsksThenEmptiesTheBox() throws Exception {
        component.appState.createSession(box, "fo1_gog", 0);
        uninstall();
        // The session of the box being removed is ended and its native process cleared.
        assertNull(component.appState.session);
        assertNull(ShadowNatives.process);
        assertFalse(box.isInstalled());
        assertFalse(new File(box.directory, "drive_c/fallout").exists());
        // The game folder goes but the box's gamebox.config stays, and the page offers installing
        // again.
        assertTrue(new File(box.directory, "gamebox.config").exists());
        assertNotNull(page.requireView().findViewById(R.id.button_install));
    }

    @Test
    public void uninstallLeavesAnotherBoxsGameRunning() throws Exception {
        GameBox other = component.gameBoxes.findGame(GameBox.GameType.FALLOUT_2);
        // A second box, Fallout 2, is installed the same way with its own executable and config,
        // and its session is the one left running.
        File game = new File(other.directory, "drive_c/fallout2");
        game.mkdirs();
        assertTrue(new File(game, "fallout2.exe").createNewFile());
        assertTrue(new File(game, "fallout2.cfg").createNewFile());
        other.initialize();
        component.appState.createSession(other, "fo2_gog", 0);
        uninstall();
        assertFalse(box.isInstalled());
        // Removing Fallout 1 leaves the Fallout 2 session and its native process in place.
        assertSame(other, component.appState.session.gameBox);
        assertNotNull(ShadowNatives.process);
    }
}
