/*
 * Base activity for the game screens, which pairs its lifecycle with the native device: it is
 * created in onCreate and destroyed in onDestroy. It also shows or hides the soft keyboard, shows
 * a message box that blocks the calling thread until the box is dismissed, and saves a game
 * screenshot as the game box wallpaper.
 */
package com.af.fo2.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import alert.AlertController;

import app.result.BaseActivity;

import com.af.fo2.Natives;

import component.AppComponent;
import component.AppState;

import alert.AlertDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import app.listener.DialogNotifyListener;
import app.listener.SoftInputToggle;

import app.ErrorLogger;

import app.data.saves.GameBox;

public abstract class BaseFo2Activity extends BaseActivity<AppComponent> {
    /** The object the engine thread waits on while a message box is shown. */
    public interface DialogLock extends Runnable {}

    public final AppState getAppState()
    { return getComponent().appState; }

    public BaseFo2Activity() { super(); new MainLooperHandler(Looper.getMainLooper()); }

    @Override public void onCreate(final Bundle bundle) { super.onCreate(bundle);
        Natives.nativeCreateNativeDevice(this);
    }

    @Override public void onDestroy() { super.onDestroy();
        Natives.nativeDestroyNativeDevice(this); }

    /** Used to show/hide the soft keyboard. */
    public final void showKeyboard(final boolean display) {
        runOnUiThread(new SoftInputToggle(this, display)); }

    /**
     * Must be called off the UI thread: on the UI thread runOnUiThread runs the dialog at once and
     * wait() then blocks that thread, so the dismissal that would wake it never arrives.
     */
    public final void showMessageBox(final String message, final String title) {
        final Runnable messageBoxViewRunnable = new DialogLock() { public final void run() {
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(BaseFo2Activity.this);
                final AlertController.AlertParams params = alertDialogBuilder.params;
                params.mTitle = "Game says: " + title;
                params.mMessage = message;
                alertDialogBuilder.setDismissListener(new DialogNotifyListener(this));
                alertDialogBuilder.show();
        }};
        // The monitor is taken before posting, so a notify from the dismiss listener, which must
        // hold this same monitor, cannot occur before wait() releases it.
        synchronized (messageBoxViewRunnable) {
            runOnUiThread(messageBoxViewRunnable);
            try
            { messageBoxViewRunnable.wait(); }
            catch (InterruptedException e) {
                // On interrupt the trace is printed and the method returns while the dialog may
                // still be showing.
                e.printStackTrace();
        } }
    }

    /**
     * Only callback code 1 is handled; any other value does nothing.
     */
    public final void onScriptUiCallback(int what) {
        if (what == 1) {
            // Stores a screenshot of the game as the wallpaper.
            try {
                final int[] pixels = Natives.nativeTakeScreenShot();
                final Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
                final GameBox gameBox = getAppState().gameBox;
                // The old file and cached wallpaper are cleared first, so a failed write leaves
                // wallpaper null rather than a stale image.
                new File(gameBox.directory, "wallpaper.png").delete();
                gameBox.wallpaper = null;
                try (FileOutputStream stream = new FileOutputStream(new File(gameBox.directory, "wallpaper.png"))) {
                    // PNG is lossless, so the quality value of 100 has no effect; the bitmap is
                    // cached only after compress returns.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    gameBox.wallpaper = bitmap;
                } catch (final IOException e) {
                    ErrorLogger.log(e);
                }
            } catch (final Throwable error) {
                ErrorLogger.log(error);
            }
        }
    }

}
