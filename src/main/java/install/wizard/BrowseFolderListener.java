/*
 * Lets the user choose a game folder on the device for a folder-copy install. On click it wraps a
 * TreePickCallback for the same choose-step fragment and views in a PickerRequest, stores it on
 * the activity's ActivityResultHelper and launches the system document-tree picker.
 */
package install.wizard;

import android.content.Intent;
import android.view.View;

import com.af.commons.activity.ActivityResultHelper;

import app.result.PickerRequest;
import views.ChooseStepViews;
import install.wizard.InstallStepsFragment.ChooseStepFragment;

public final class BrowseFolderListener implements View.OnClickListener {

  public final ChooseStepFragment fragment;
  public final ChooseStepViews views;

  @Override
  public final void onClick(View v) {
    ActivityResultHelper resultHelper = fragment.requireBaseActivity().resultHelper;
    TreePickCallback callback = new TreePickCallback(fragment, views);

    // Lets the user pick a folder through the system document tree picker
    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
    // setFlags replaces every flag on the intent, so the picker is launched with none set.
    intent.setFlags(0);
    // The request is stored before the launch so the helper already holds the callback when the
    // picker returns its result.
    resultHelper.resultCallback = new PickerRequest(resultHelper, callback);
    resultHelper.launcher.launch(intent);
  }

  public BrowseFolderListener(ChooseStepFragment fragment, ChooseStepViews views) {
    this.fragment = fragment;
    this.views = views;
  }
}
