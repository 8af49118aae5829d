/*
 * Robolectric tests that drive MainActivity and check its pages against the application's
 * AppComponent: its game boxes, the running session in appState and the stored preferences. A game
 * is made installed by creating its executable and config under the box's directory and calling
 * initialize(), and the tests then read the top card of a page's NavigationFragment through the
 * card helper. Work posted to the main looper, such as fragment transactions and the splash delay,
 * only runs when a test idles the looper, so each action is followed by an idle or an idleFor.
 */
package com.af.fo2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.saves.GameBox;
import app.dialog.FeedbackDialog;
import app.savegame.MainFragment;
import app.savegame.SaveGameFragment;
import com.af.fo2.Fo2Application;
import com.af.fo2.R;
import com.af.fo2.ShadowNatives;
import component.AppComponent;
import install.wizard.InstallStepsFragment;
import navigation.NavigationFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The test reads game boxes, session and preferences through the application's component,
     * which it fetches once per test instance.
     */
    private final AppComponent app = ((Fo2Application) RuntimeEnvironment.getApplication()).component;

    @Before
    public void setUp() {
        // Reset before each test so that ShadowNatives values read later, such as processSurface,
        // start from the reset state.
        ShadowNatives.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() takes the activity to resumed, but posted work such as fragment commits waits
        // until the main looper is idled here.
        idle();
        return activity;
    }

    /** The card on top of the stack of page i. */
    private static Fragment card(MainActivity activity, int page) {
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        // Without this idle the pager has not yet added the page's fragment, and the tag lookup
        // below would return null.
        idle();
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so this lookup
        // assumes item ids equal positions.
        NavigationFragment nav = (NavigationFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        return nav.getChildFragmentManager().findFragmentById(R.id.card_container);
    }

    private GameBox installFallout1() throws Exception {
        GameBox box = app.gameBoxes.findGame(GameBox.GameType.FALLOUT_1);
        // mkdirs returns false if the folder already exists, so this assertion needs a fresh box
        // directory in every test.
        assertTrue(new File(box.directory, "game").mkdirs());
        assertTrue(new File(box.directory, "game/falloutw.exe").createNewFile());
        assertTrue(new File(box.directory, "game/fallout.cfg").createNewFile());
        // The box is initialized only after the files exist; the tests then expect it to report
        // itself installed.
        box.initialize();
        return box;
    }

    @Test
    public void showsOnePagePerBoxInTypeOrderWithIntroOrGameCard() throws Exception {
        installFallout1();
        MainActivity activity = start();
        int count = ((ViewPager2) activity.findViewById(R.id.pager)).getAdapter().getItemCount();
        assertEquals(app.gameBoxes.games.size(), count);
        int last = -1;
        for (int i = 0; i < count; i++) {
            Fragment card = card(activity, i);
            GameBox box = ((NavigationFragment) card.getParentFragment()).gameBox;
            // Ordinals that strictly rise prove the pages follow GameType order with no box shown
            // twice.
            assertTrue(box.game.ordinal() > last);
            last = box.game.ordinal();
            assertEquals(box.game == GameBox.GameType.FALLOUT_1, box.isInstalled());
            assertTrue(box.isInstalled() ? card instanceof MainFragment : card instanceof InstallStepsFragment);
        }
    }

    @Test
    public void gameCardShowsTextsAndStartsSessionAfterSplash() throws Exception {
        GameBox box = installFallout1();
        File saved = new File(box.directory, "wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = start();
        MainFragment card = (MainFragment) card(activity, 0);
        Bitmap shown = ((BitmapDrawable) card.binding.imageView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        assertTrue(saved.exists());
        assertEquals(activity.getString(box.getTitleRes()), card.binding.title.getText().toString());
        assertEquals(activity.getString(box.getSupportRes()), card.binding.support.getText().toString());
        assertEquals(activity.getString(box.getDescriptionRes()), card.binding.description.getText().toString());
        // The splash has a delay: after 4 seconds no session exists yet, and after 3 more, 7 in
        // all, the session is running for this box.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(app.appState.session);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(box, app.appState.session.gameBox);
        assertSame(card.binding.surfaceView, ShadowNatives.processSurface);
        // Once the session has the surface, the wallpaper image is hidden so the game's surface
        // shows.
        assertEquals(View.INVISIBLE, card.binding.imageView.getVisibility());

        card.binding.buttonPlay.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        // The extra holds the box's ordinal, so a missing extra would read as -1 and fail.
        assertEquals(box.game.ordinal(), play.getIntExtra("bundle_gamebox_id", -1));
        assertEquals(0, play.getIntExtra("bundle_game_type", -1));
        card.binding.buttonSaves.performClick();
        idle();
        // The saves screen is pushed onto the same page's card container, replacing the game card
        // on top.
        assertTrue(card.getParentFragment().getChildFragmentManager().findFragmentById(R.id.card_container) instanceof SaveGameFragment);
    }

    @Test
    public void turningToAnotherBoxStopsTheRunningGame() throws Exception {
        GameBox first = installFallout1();
        GameBox second = app.gameBoxes.findGame(GameBox.GameType.FALLOUT_2);
        assertTrue(new File(second.directory, "game").mkdirs());
        assertTrue(new File(second.directory, "game/fallout2.exe").createNewFile());
        assertTrue(new File(second.directory, "game/fallout2.cfg").createNewFile());
        second.initialize();
        MainActivity activity = start();
        MainFragment card = (MainFragment) card(activity, 0);
        // Seven seconds is past the splash delay, so the first box's session is running before the
        // page turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertSame(first, app.appState.session.gameBox);
        card(activity, 1);
        // Turning the page ends the session at once, and the wallpaper becomes visible again on
        // the old card.
        assertNull(app.appState.session);
        assertEquals(View.VISIBLE, card.binding.imageView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The second box gets its own session only after its own splash delay has passed.
        assertSame(second, app.appState.session.gameBox);
    }

    @Test
    public void feedbackMailButtonSendsMailtoWhenAnAppTakesIt() {
        MainActivity activity = start();
        activity.findViewById(R.id.button_feedback).performClick();
        idle();
        FeedbackDialog dialog = (FeedbackDialog) activity.getSupportFragmentManager().findFragmentByTag("FeedbackDialog");
        View mail = dialog.getDialog().findViewById(R.id.button_email);
        mail.performClick();
        idle();
        // With no app able to handle the mail intent, nothing is started and the dialog stays
        // open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.getDialog().isShowing());

        // A fake activity with a SENDTO filter on the mailto scheme and the default category lets
        // the intent resolve on the second click.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        mail.performClick();
        idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:" + activity.getString(R.string.email_address), sent.getDataString());
        // After a successful send, the dialog is removed from the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FeedbackDialog"));
    }

    @Test
    public void versionDialogStamps107Once() {
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK stores 107 under "version"; the default of 0 makes a missing value fail.
        assertEquals(107, app.application.getSharedPreferences(app.preferences.name, 0).getInt("version", 0));
        start();
        // The second start shows no new dialog, so the latest dialog is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
