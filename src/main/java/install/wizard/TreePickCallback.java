package install.wizard;

import com.af.commons.activity.ActivityResultHelper;

import navigation.NavigationFragment;
import app.documents.ActivityResult;
import views.ChooseStepViews;
import install.wizard.InstallStepsFragment.ChooseStepFragment;

/**
 * Intent callback for when the user chooses a directory containing raw data.
 */
public final class TreePickCallback extends ActivityResultHelper.PickCallback {

  /**
   * Kept so the picked URI can be stored on the parent host fragment.
   */
  public final ChooseStepFragment fragment;
  public final ChooseStepViews views;

  public TreePickCallback(ChooseStepFragment fragment, ChooseStepViews views) {
    this.fragment = fragment;
    this.views = views;
  }

  /**
   * Called when the user has selected a folder from their device for installation.
   *
   * The URI of the folder is saved into the host fragment for later use by the `Start Install`
   * button in this screen, and the card views are updated.
   *
   * @param result The selected folder.
   */
  @Override
  public final void onPicked(ActivityResult result) {
    // Persist selected URI
    ((NavigationFragment) fragment.getParentFragment()).selectedUri = result.getUri();

    // Update card views
    views.breadcrumb.setText(result.getName());
    // Enabling continue is what allows StartInstallListener to run, so this must come after
    // selectedUri is stored.
    views.continueButton.setEnabled(true);
  }
}
