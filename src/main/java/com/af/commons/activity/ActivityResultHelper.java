package com.af.commons.activity;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.activity.result.d_2;
import androidx.lifecycle.j_2;

import b.c;

import app.BaseActivity;
import app.CreateDocumentObserver;
import app.OpenDocumentObserver;
import app.ProgressObserver;

import results.PickResultObserver;

public class ActivityResultHelper implements j_2 {

    /**
     * The launcher registered first is shared by both document actions; resultCallback says which
     * action the next result belongs to.
     */
    public final BaseActivity activity;
    public final d_2 launcher;
    public ResultCallback<androidx.activity.result.a_2> resultCallback;

    public ActivityResultHelper(BaseActivity activity) {
        this.activity = activity;

        b.d_2 pickContract = new b.d_2();
        PickResultObserver pickCallback = new PickResultObserver(1, this);
        // Each registration needs its own key, so the counter is advanced once per registration to
        // keep keys distinct.
        String pickKey = "activity_rq#" + activity.r.getAndIncrement();
        launcher = activity.s.c(pickKey, activity, pickContract, pickCallback);

        c getContentContract = new c();
        ProgressObserver progressCallback = new ProgressObserver(0, this);
        String contentKey = "activity_rq#" + activity.r.getAndIncrement();
        // This second registration is kept by the registry only; no launcher for it is held here.
        activity.s.c(contentKey, activity, getContentContract, progressCallback);
    }

    public final void launchCreateDocument(String filename, PickCallback callback) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(0);

        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        if (mimeType == null) mimeType = "*/*";
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TITLE, filename);

        // Set before launching so the result is routed to this call; a second launch before a
        // result arrives replaces the first callback.
        resultCallback = new CreateDocumentObserver(0, this, callback);
        launcher.G(intent);
    }

    public final void launchOpenDocument(String filename, PickCallback callback) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(0);

        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        if (mimeType == null) mimeType = "*/*";
        intent.setType(mimeType);

        resultCallback = new OpenDocumentObserver(this, callback);
        launcher.G(intent);
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public static abstract class PickCallback {
        public abstract void onPicked(q0.a_2 document);
    }
}
