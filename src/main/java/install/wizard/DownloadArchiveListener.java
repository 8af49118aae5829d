/*
 * Lets the user choose the game's ZIP archive by asking the activity's ActivityResultHelper to
 * open a document picker. The picked file is handled by a new ArchivePickCallback bound to the
 * same choose-step fragment and views.
 */
package install.wizard;

import android.view.View;

import com.af.commons.activity.ActivityResultHelper;

import views.ChooseStepViews;
import install.wizard.InstallStepsFragment.ChooseStepFragment;

public final class DownloadArchiveListener implements View.OnClickListener {

  public final ChooseStepFragment fragment;
  public final ChooseStepViews views;

  @Override
  public final void onClick(View v) {
    ActivityResultHelper resultHelper = fragment.requireBaseActivity().resultHelper;
    // The ArchivePickCallback stores the picked URI on the parent NavigationFragment and enables
    // the continue button.
    resultHelper.launchOpenDocument("fallout_archive.zip", new ArchivePickCallback(fragment, views));
  }

  public DownloadArchiveListener(ChooseStepFragment fragment, ChooseStepViews views) {
    this.fragment = fragment;
    this.views = views;
  }
}
