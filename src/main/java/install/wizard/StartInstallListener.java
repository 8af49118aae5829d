/*
 * Runs when continue is pressed on the choose step and turns the picked item into an install task.
 * The setup type fixed when the listener was built decides the path: a tree URI becomes a
 * DocumentTreeSource for a CopyInstaller, and any other URI becomes an ArchiveSource for an
 * ArchiveInstaller. Both read selectedUri and gameBox from the parent NavigationFragment. The task
 * is then handed to a new ProgressStepFragment, which is pushed onto the parent.
 */
package install.wizard;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import navigation.NavigationFragment;
import component.AppComponent;
import app.documents.ArchiveSource;
import app.documents.DocumentTreeSource;
import app.data.saves.GameBox;
import installer.ArchiveInstaller;
import installer.CopyInstaller;
import tasks.LoadTask;
import install.wizard.InstallStepsFragment.ChooseStepFragment;
import install.wizard.InstallStepsFragment.ProgressStepFragment;

/**
 * Listener for the continue button in the choose step (i.e. `ChooseStepFragment`).
 *
 * Picks the install task depending on whether the user selected a ZIP archive or a folder
 * with raw data.
 */
public final class StartInstallListener implements View.OnClickListener {

  public final ChooseStepFragment fragment;
  /**
   * Must match the setup type used to wire the browse button, since it decides how selectedUri is
   * read.
   */
  public final GameBox.SetupType mode;

  @Override
  public final void onClick(View v) {
    LoadTask<AppComponent> installer;

    if (mode == GameBox.SetupType.COPY_FOLDER) {
      Context context = fragment.requireContext();
      Uri treeUri = ((NavigationFragment) fragment.getParentFragment()).selectedUri;
      // A tree URI is not itself a document. buildDocumentUriUsingTree with the tree's own
      // document ID gives the URI of the picked folder's root.
      DocumentTreeSource source = new DocumentTreeSource(context,
          DocumentsContract.buildDocumentUriUsingTree(treeUri,
              DocumentsContract.getTreeDocumentId(treeUri)));
      // The copy installer gets the app component, the parent's gameBox and the folder source.
      installer = new CopyInstaller(fragment.getAppComponent(),
          ((NavigationFragment) fragment.getParentFragment()).gameBox, source);
    } else if (mode == GameBox.SetupType.ARCHIVE) {
      Context context = fragment.requireContext();
      Uri archiveUri = ((NavigationFragment) fragment.getParentFragment()).selectedUri;
      // The archive URI is passed as picked; no tree conversion is needed for a single document.
      ArchiveSource source = new ArchiveSource(context, archiveUri);
      installer = new ArchiveInstaller(fragment.getAppComponent(),
          ((NavigationFragment) fragment.getParentFragment()).gameBox, source);
    } else {
      // Exhaustiveness
      return;
    }

    // The task is only built here. It is enqueued by ProgressStepFragment when its view is first
    // created.
    ProgressStepFragment next = new ProgressStepFragment(installer);
    ((NavigationFragment) fragment.getParentFragment()).push(next);
  }

  public StartInstallListener(ChooseStepFragment fragment, GameBox.SetupType mode) {
    this.fragment = fragment;
    this.mode = mode;
  }
}
