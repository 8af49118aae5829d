/*
 * Drives the rating prompt through taps on the game card's surface in a running MainActivity with
 * an installed Fallout 1 box. A shadow on ResultCallback records each completion, and the crash
 * reporter's recorded list shows failures to reach the store. The tests set the stored tap counter
 * and optionally install a fake store connector through ServiceConnector, then idle the main
 * looper so the posted work runs before they assert.
 */
package app.savegame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.data.saves.GameBox;
import app.tasks.TaskCompletion;
import callback.ResultCallback;
import app.service.ServiceConnector;
import app.support.StoreUnavailableException;
import com.af.fo2.Fo2Application;
import com.af.fo2.R;
import com.af.fo2.activity.MainActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import crashlytics.CrashReporter;
import firebase.AppInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Taps on the game card's surface count toward the rating prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RatingPromptTest.CallbackSpy.class)
public class RatingPromptTest {
    /** Records what the prompt's ResultCallback is completed with. */
    @Implements(ResultCallback.class)
    public static class CallbackSpy {
        /**
         * Static because Robolectric calls a separate shadow instance for each callback; the setup
         * method clears it after startup so it holds only the test's own taps.
         */
        static final List<Object> heard = new ArrayList<>();

        @Implementation
        protected void onComplete(TaskCompletion task) {
            heard.add(task);
        }
    }

    /**
     * The crash reporter's in-memory list; tests compare its size before and after to count new
     * reports.
     */
    private final List<Throwable> recorded =
            ((CrashReporter) AppInstance.getInstance().components.get(CrashReporter.class)).recorded;

    private MainActivity activity;

    @Before
    public void startWithInstalledGame() throws Exception {
        GameBox box = ((Fo2Application) RuntimeEnvironment.getApplication()).component.gameBoxes
                .findGame(GameBox.GameType.FALLOUT_1);
        // An empty falloutw.exe and fallout.cfg in the box's game folder are enough for initialize
        // to treat Fallout 1 as installed, so the main screen shows its game card.
        File game = new File(box.directory, "game");
        game.mkdirs();
        new File(game, "falloutw.exe").createNewFile();
        new File(game, "fallout.cfg").createNewFile();
        box.initialize();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during activity setup so the pager and the card exist before the
        // first lookup.
        shadowOf(Looper.getMainLooper()).idle();
        CallbackSpy.heard.clear();
    }

    @After
    public void removeStore() {
        // Removes any fake store connector so the next test starts with none installed.
        ServiceConnector.install(null);
    }

    private static MainFragment card(MainActivity activity) {
        // "f0" is the tag of the pager's first page; the game card sits in that page's card
        // container.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f0");
        return (MainFragment) page.getChildFragmentManager().findFragmentById(R.id.card_container);
    }

    private static SharedPreferences prefs(MainActivity activity) {
        // The rating counter lives in the app's own preference file, whose name comes from the app
        // component.
        return activity.getSharedPreferences(activity.getAppComponent().preferences.name, 0);
    }

    @Test
    public void fiftiethTapAsksStoreWhichIsNotInstalled() {
        MainFragment card = card(activity);
        int logged = recorded.size();
        // Each of the first 49 taps only raises the counter and completes the callback with null;
        // none of them reaches the store or logs an error.
        for (int i = 1; i <= 49; i++) card.binding.surfaceView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(49, prefs(activity).getInt("rating_counter", 0));
        assertEquals(logged, recorded.size());
        assertEquals(Collections.nCopies(49, null), CallbackSpy.heard);

        card.binding.surfaceView.performClick();
        // The completion for the 50th tap is posted and not run inline, so nothing new is heard
        // until the looper idles.
        assertEquals(49, CallbackSpy.heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, prefs(activity).getInt("rating_counter", 0));
        assertEquals(logged + 1, recorded.size());
        assertEquals(Collections.nCopies(50, null), CallbackSpy.heard);
        // The 50th tap asks the store; with no connector installed this fails with a
        // StoreUnavailableException that goes to the crash reporter, and no activity is started.
        StoreUnavailableException error = (StoreUnavailableException) recorded.get(logged);
        assertEquals(-1, error.getErrorCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storeThatAnswersStartsReviewDialog() {
        PendingIntent confirmation = PendingIntent.getActivity(activity, 0, new Intent("review"), PendingIntent.FLAG_IMMUTABLE);
        // The fake connector answers every request with a confirmation intent and is_review_no_op
        // false, which should lead to the review dialog instead of a no-op.
        ServiceConnector.install(packageName -> {
            Bundle answer = new Bundle();
            answer.putParcelable("confirmation_intent", confirmation);
            answer.putBoolean("is_review_no_op", false);
            return answer;
        });
        // Stored as 59 so the single tap below makes the count 60, a count at which the prompt is
        // asked.
        prefs(activity).edit().putInt("rating_counter", 59).commit();
        card(activity).binding.surfaceView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        // The wrapper activity must carry the store's own PendingIntent and a result receiver for
        // the outcome.
        assertSame(confirmation, started.getParcelableExtra("confirmation_intent"));
        assertNotNull(started.getParcelableExtra("result_receiver"));
    }
}
