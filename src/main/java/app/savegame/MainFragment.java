/*
 * Shows the main card for one game and hosts its native rendering surface. onCreateView binds the
 * layout, loads a cached or on-disk wallpaper, wires the buttons, and forwards SurfaceHolder
 * events to Natives. On resume, if no game session exists and the game is installed, a fade of the
 * wallpaper is scheduled five seconds later; FadeInRunnable and FadeEndListener then start the
 * session, and splashDone keeps that from happening twice or after pause. A session that already
 * exists is attached to the surface directly, and promptRating counts calls to decide when to
 * offer an in-app review.
 */
package app.savegame;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.review.ReviewLogger;

import base.BaseFragment;
import callback.ResultCallback;
import app.concurrent.MainThreadExecutor;
import com.af.fo2.databinding.CardGameMainBinding;
import app.data.saves.GameBox;
import action.ActionClickListener;
import app.listener.ClickActionHandler;
import app.listener.DispatchClickListener;
import prefs.PreferenceStore;
import game.GameSession;
import app.review.ReviewHelper;
import app.review.ReviewManager;
import app.service.ReviewRequestRunnable;
import app.service.ServiceConnector;
import app.support.StoreUnavailableException;
import util.ViewFinder;
import app.tasks.TaskCompletion;
import app.tasks.TaskExecutors;
import app.tasks.TaskListener;
import app.tasks.TaskSource;
import app.ReviewFlowListener;
import com.af.fo2.Natives;
import com.af.fo2.R;
import com.af.fo2.activity.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;

public class MainFragment extends BaseFragment {

    public static final int DEFAULT_ITEM;

    /**
     * Set in onCreateView; every later lifecycle method reads it, so they rely on the view having
     * been created.
     */
    public CardGameMainBinding binding;

    /**
     * The game's own preferences file, named by its game key; the surface callback reads the gamma
     * settings from it.
     */
    public SharedPreferences prefs;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment; it carries the delayed splash fade.
     */
    public final Handler handler;

    /**
     * True once the splash has ended or been cancelled; FadeEndListener and handleClick both do
     * nothing while it is set.
     */
    public boolean splashDone;

    /**
     * A single instance is kept so that removeCallbacks cancels exactly the fade that was posted.
     */
    public final FadeInRunnable fadeRunnable;

    static {
        DEFAULT_ITEM = 0;
    }

    public MainFragment() {
        handler = new Handler();

        splashDone = false;
        fadeRunnable = new FadeInRunnable(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Optional views (button_play, description, support, texts) are looked up without checks.
        // Each required view sets defaultIndex to its id before its check, so the exception at the
        // end names the first missing one; for example, a layout without image_view throws with
        // that id's resource name.
        View childView = inflater.inflate(R.layout.card_game_main, container, false);
        MaterialButton button_play = ViewFinder.findChildViewById(childView, R.id.button_play);
        int defaultIndex = R.id.button_saves;
        MaterialButton button_saves = ViewFinder.findChildViewById(childView, R.id.button_saves);
        if (button_saves != null) {
            defaultIndex = R.id.button_settings;
            MaterialButton button_settings = ViewFinder.findChildViewById(childView, R.id.button_settings);
            if (button_settings != null) {
                MaterialTextView description = ViewFinder.findChildViewById(childView, R.id.description);
                defaultIndex = R.id.divider;
                MaterialDivider divider = ViewFinder.findChildViewById(childView, R.id.divider);
                if (divider != null) {
                    defaultIndex = R.id.image_view;
                    ImageView image_view = ViewFinder.findChildViewById(childView, R.id.image_view);
                    if (image_view != null) {
                        MaterialTextView support = ViewFinder.findChildViewById(childView, R.id.support);
                        defaultIndex = R.id.surface_view;
                        SurfaceView surface_view = ViewFinder.findChildViewById(childView, R.id.surface_view);
                        if (surface_view != null) {
                            LinearLayout texts = ViewFinder.findChildViewById(childView, R.id.texts);
                            defaultIndex = R.id.title;
                            MaterialTextView title = ViewFinder.findChildViewById(childView, R.id.title);
                            if (title != null) {
                                MaterialCardView cardView = (MaterialCardView) childView;
                                binding = new CardGameMainBinding(cardView, button_play, button_saves, button_settings, description, image_view, support, surface_view, title);

                                MainActivity activity = requireMainActivity();
                                // This is the same per-game preferences file that FadeEndListener
                                // reads for the control type and patch variant.
                                prefs = activity.getSharedPreferences(gameBox.game.key, Context.MODE_PRIVATE);

                                // Load and cache the wallpaper; a file that fails to decode is deleted
                                GameBox box = gameBox;
                                // The decoded bitmap is cached on the GameBox, so later views
                                // reuse it without reading wallpaper.png again. After a failed
                                // decode the cache stays null, and since the file is gone, the
                                // play icon is shown.
                                Bitmap icon = box.wallpaper;
                                if (icon == null) {
                                    File file = new File(box.directory, "wallpaper.png");
                                    if (!file.exists()) {
                                        icon = null;
                                    } else {
                                        try {
                                            box.wallpaper = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        } catch (Throwable e) {
                                            file.delete();
                                        }
                                        if (box.wallpaper == null) file.delete();
                                        icon = box.wallpaper;
                                    }
                                }
                                ImageView imageView = binding.imageView;
                                if (icon != null) {
                                    imageView.setImageBitmap(icon);
                                } else {
                                    gameBox.getClass();
                                    imageView.setImageResource(R.drawable.ic_play_24);
                                }

                                binding.title.setText(gameBox.getTitleRes());

                                TextView textView = binding.support;
                                if (textView != null) {
                                    textView.setText(gameBox.getSupportRes());
                                }

                                TextView textView_2 = binding.description;
                                if (textView_2 != null) {
                                    textView_2.setText(gameBox.getDescriptionRes());
                                }

                                // The settings button and the surface view share ClickListener:
                                // index 0 opens settings, and index 1 runs promptRating.
                                binding.buttonSettings.setOnClickListener(new ClickListener(this, 0));
                                binding.buttonSaves.setOnClickListener(new DispatchClickListener(4 , this));
                                View view = binding.buttonPlay;
                                if (view != null) {
                                    view.setOnClickListener(new ActionClickListener(1, this));
                                }
                                binding.imageView.setOnClickListener(new ClickActionHandler(3 , this));
                                binding.surfaceView.setOnClickListener(new ClickListener(this, 1));

                                // The surface view is registered with native code before its
                                // holder callback is added; onDestroyView removes that
                                // registration.
                                Natives.nativeRegisterSurfaceView(binding.surfaceView);
                                binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                                    @Override
                                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                        Natives.nativeSurfaceChanged(
                                            binding.surfaceView,
                                            holder.getSurface(),
                                            format,
                                            width,
                                            height,
                                            false,
                                            0
                                        );
                                    }

                                    @Override
                                    public void surfaceCreated(SurfaceHolder holder) {
                                        // A gamma_y of 0 gives a gamma of 1.0, 50 gives 1.6, and
                                        // 100 gives 2.2. The values are read each time a surface
                                        // is created, so a changed setting applies once the
                                        // surface is recreated.
                                        boolean gammaEnable = prefs.getBoolean("gamma_enable", false);
                                        int gammaY = prefs.getInt("gamma_y", 0);
                                        // Gamma factor derived from the gamma_y setting
                                        float gamma = gammaY * 1.2F / 100.0F + 1.0F;

                                        Natives.nativeSurfaceCreated(binding.surfaceView, holder.getSurface(), gammaEnable, gamma);
                                    }

                                    @Override
                                    public void surfaceDestroyed(SurfaceHolder holder) {
                                        Natives.nativeSurfaceDestroyed(binding.surfaceView, holder.getSurface());
                                    }
                                });

                                // If a session already exists, for example when this screen is
                                // created again, the surface is attached straight away and the
                                // wallpaper is hidden.
                                attachGameSurface();
                                return binding.rootView;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; defaultIndex holds that view's id.
        String missingId = childView.getResources().getResourceName(defaultIndex);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Natives.nativeUnregisterSurfaceView(binding.surfaceView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        GameSession session = getAppComponent().appState.session;
        if (session != null) {
            session.pause();
        }
        // Pausing cancels the splash: the running fade is cleared, splashDone blocks
        // FadeEndListener and handleClick, and the pending delayed fade is removed.
        ImageView imageView = binding.imageView;
        imageView.clearAnimation();
        splashDone = true;
        handler.removeCallbacks(fadeRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        GameSession session = getAppComponent().appState.session;
        if (session != null) {
            session.resume();
        }
        // attachGameSurface runs first and attaches any live session. Only when none exists and
        // the game is installed is the splash reset and the fade scheduled for five seconds later.
        if (!attachGameSurface() && gameBox.isInstalled()) {
            splashDone = false;
            handler.postDelayed(fadeRunnable, 5000L);
        }
    }

    @Override
    public final void stopGame() {
        // Once the session is closed, a later onResume finds none and can schedule the splash
        // again; the wallpaper is shown to cover the surface.
        this.getAppComponent().appState.closeSession();
        this.binding.imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whether a game session exists. When one does, the wallpaper is hidden and native
     * output is pointed at this surface view, as FadeEndListener does after creating a session.
     */
    public final boolean attachGameSurface() {
        if (getAppComponent().appState.session != null) {
            binding.imageView.setVisibility(View.INVISIBLE);
            SurfaceView surfaceView = binding.surfaceView;
            Natives.nativeSetProcessSurface(surfaceView);
            return true;
        } else {
            return false;
        }
    }

    /** A tap on the wallpaper starts its fade at once instead of after the splash. */
    public final void handleClick() {
        // Removing the posted fade first keeps it from running a second time after this direct
        // run.
        if (!splashDone) {
            handler.removeCallbacks(fadeRunnable);
            fadeRunnable.run();
        }
    }


    public final void promptRating() {
        MainActivity activity = requireMainActivity();
        // When no review is due, this callback gets null at once; otherwise it is handed to
        // ReviewFlowListener together with the review task.
        ResultCallback callback = new ResultCallback(3, this);

        // Count calls and offer the in-app review on every 10th one after the 40th
        PreferenceStore ratingPrefs = getAppComponent().preferences;
        Context prefsContext = ratingPrefs.context;
        String prefsName = ratingPrefs.name;
        int counter = prefsContext.getSharedPreferences(prefsName, 0).getInt("rating_counter", -1);
        // A missing counter is stored as 0, so the first call writes 1. With the test below, the
        // 50th and 60th calls and later multiples of ten offer a review; the 40th does not,
        // because the count must exceed 40.
        if (!prefsContext.getSharedPreferences(prefsName, 0).contains("rating_counter")) {
            prefsContext.getSharedPreferences(prefsName, 0).edit().putInt("rating_counter", 0).apply();
            counter = 0;
        }
        int newCounter = counter + 1;
        ratingPrefs.context.getSharedPreferences(ratingPrefs.name, 0).edit().putInt("rating_counter", newCounter).apply();
        if (newCounter > 40 && newCounter % 10 == 0) {
            // The application context is preferred; the activity is used only when that returns
            // null.
            Context context = activity.getApplicationContext();
            final Context c;
            if (context != null) {
                c = context;
            } else {
                c = activity;
            }
            ReviewManager manager;
            manager = new ReviewManager(new ReviewHelper(c));
            Object[] args = new Object[1];
            ReviewHelper helper = manager.helper;
            args[0] = helper.packageName;
            ReviewLogger logger = ReviewHelper.LOGGER;
            logger.info("requestInAppReview (%s)", args);
            ServiceConnector service = helper.service;
            TaskCompletion task;
            // Without the store service, the task is completed at once with a
            // StoreUnavailableException and its listeners are flushed, so the flow below still
            // gets a result.
            if (service == null) {
                logger.error("Play Store app is either not installed or not the official version");
                StoreUnavailableException error = new StoreUnavailableException();
                task = new TaskCompletion<>();
                synchronized (task.lock) {
                    if (task.complete) {
                        throw new IllegalStateException("Task is already complete");
                    }
                    task.complete = true;
                    task.exception = error;
                }
                task.listeners.flush(task);
            } else {
                TaskSource source = new TaskSource();
                // Otherwise the request runs on the service, and the TaskSource's task carries its
                // result.
                service.execute(new ReviewRequestRunnable(helper, source, source, 1), source);
                task = source.task;
            }
            ReviewFlowListener b = new ReviewFlowListener(manager, activity, callback, task);

            task.getClass();

            MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
            TaskListener listener = new TaskListener(executor, b);
            task.listeners.add(listener);
            // The listener runs on the main-thread executor; flushIfComplete delivers at once when
            // the task has already finished, as it has in the store-missing case.
            task.flushIfComplete();
        } else {
            callback.onResult(null);
        }
    }
}
