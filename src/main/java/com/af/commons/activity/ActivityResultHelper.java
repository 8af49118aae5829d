package com.af.commons.activity;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LifecycleObserver;

import androidx.activity.result.contract.ActivityResultContracts;

import app.result.BaseActivity;
import app.result.ListPreferenceHandler;
import app.result.ActivityUriResultHandler;
import app.result.ProgressObserver;

import results.PickResultObserver;

public class ActivityResultHelper implements LifecycleObserver {

    public final BaseActivity activity;
    public final ActivityResultLauncher<Intent> launcher;
    public ResultCallback<androidx.activity.result.ActivityResult> resultCallback;

    /**
     * AndroidX requires registerForActivityResult to be called before the activity reaches
     * STARTED, so the helper must be constructed early, such as during activity creation.
     */
    public ActivityResultHelper(BaseActivity activity) {
        this.activity = activity;

        ActivityResultContracts.StartActivityForResult pickContract = new ActivityResultContracts.StartActivityForResult();
        PickResultObserver pickCallback = new PickResultObserver(1, this);
        launcher = activity.registerForActivityResult(pickContract, pickCallback);

        ActivityResultContracts.RequestPermission permissionContract = new ActivityResultContracts.RequestPermission();
        ProgressObserver permissionCallback = new ProgressObserver(0, this);
        activity.registerForActivityResult(permissionContract, permissionCallback);
    }

    public final void launchCreateDocument(String filename, PickCallback callback) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(0);

        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        if (mimeType == null) mimeType = "*/*";
        intent.setType(mimeType);
        // EXTRA_TITLE gives the picker the suggested name for the new document.
        intent.putExtra(Intent.EXTRA_TITLE, filename);

        // The handler is stored before launch() so that it is already in place when the result
        // comes back.
        resultCallback = new ListPreferenceHandler(0, this, callback);
        launcher.launch(intent);
    }

    public final void launchOpenDocument(String filename, PickCallback callback) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(0);

        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        if (mimeType == null) mimeType = "*/*";
        intent.setType(mimeType);

        // Opening has no EXTRA_TITLE, so the name only narrows the MIME type here.
        resultCallback = new ActivityUriResultHandler(this, callback);
        launcher.launch(intent);
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public static abstract class PickCallback {
        public abstract void onPicked(app.documents.ActivityResult document);
    }
}
