/*
 * Builds the cards of a step-by-step game install wizard: intro, legal notice, source choice,
 * install progress and result review. Each step's onCreateView inflates its own layout, checks
 * that every required child view exists, and only then fills texts and attaches click listeners.
 * State moves between steps through the parent NavigationFragment: the choose step's pickers write
 * its selectedUri, StartInstallListener reads it with its gameBox to build an install task, and
 * the progress step enqueues and observes that task. The review step reads gameBox.lastError and
 * stores the chosen variant code in the game's SharedPreferences.
 */
package install.wizard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;

import com.af.fo2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import base.BaseFragment;
import navigation.NavigationFragment;
import app.settings.ProgressBinder;
import component.AppComponent;
import app.data.saves.GameBox;
import app.result.ProgressObserver;
import app.listener.ActivityClickListener;
import app.listener.DispatchClickListener;
import app.listener.ClickActionHandler;
import tasks.LoadTask;
import util.ViewFinder;
import views.ChooseStepViews;
import views.ProgressViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Intro card of the wizard. Its texts come from string resources chosen by gameBox, and its single
 * install button is the way forward.
 */
public class InstallStepsFragment extends BaseFragment {

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    View rootView = inflater.inflate(R.layout.card_game_install_intro, container, false);
    // missingId is set to each view's ID just before that view is looked up, so when a lookup
    // fails it still holds the first absent ID. For example, if R.id.divider is missing, the
    // description check passes, missingId becomes R.id.divider, and the exception names the
    // divider.
    int missingId = R.id.button_install;
    MaterialButton installButton =
        (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.button_install);
    if (installButton != null) {
      missingId = R.id.controls;
      // Controls, divider and texts are looked up only to prove they exist; they are not used
      // afterwards.
      if ((RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.controls) != null) {
        missingId = R.id.description;
        TextView description =
            (MaterialTextView) ViewFinder.findChildViewById(rootView, R.id.description);
        if (description != null) {
          missingId = R.id.divider;
          if ((MaterialDivider) ViewFinder.findChildViewById(rootView, R.id.divider) != null) {
            missingId = R.id.support;
            TextView support =
                (MaterialTextView) ViewFinder.findChildViewById(rootView, R.id.support);
            if (support != null) {
              missingId = R.id.texts;
              if ((LinearLayout) ViewFinder.findChildViewById(rootView, R.id.texts) != null) {
                missingId = R.id.title;
                TextView title =
                    (MaterialTextView) ViewFinder.findChildViewById(rootView, R.id.title);
                if (title != null) {
                  // The root view of the layout must itself be a MaterialCardView, or this cast
                  // throws ClassCastException.
                  MaterialCardView card = (MaterialCardView) rootView;
                  // gameBox supplies resource IDs rather than strings, so setText resolves them in
                  // the current locale.
                  title.setText(gameBox.getTitleRes());
                  support.setText(gameBox.getSupportRes());
                  description.setText(gameBox.getDescriptionRes());
                  // The install button leads on to the next step through ClickActionHandler.
                  installButton.setOnClickListener(new ClickActionHandler(4, this));
                  return card;
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName gives the full
    // "package:type/entry" name of the absent view for the exception message.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  // Fragment steps
  // -----------------------------------------------------------------------------------------------
  public static class LegalStepFragment extends BaseFragment {

    /**
     * Legal step. Of all the views it checks, it wires only the back and agree buttons; the
     * guidance views are verified but keep their layout text.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedState) {
      View rootView = inflater.inflate(R.layout.card_game_install_legal, container, false);
      int missingId = R.id.button_agree;
      MaterialButton agreeButton =
          (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.button_agree);
      if (agreeButton != null) {
        missingId = R.id.button_back;
        MaterialButton backButton =
            (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.button_back);
        if (backButton != null) {
          missingId = R.id.divider;
          if ((MaterialDivider) ViewFinder.findChildViewById(rootView, R.id.divider) != null) {
            missingId = R.id.guidance_breadcrumb;
            if ((TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_breadcrumb)
                != null) {
              missingId = R.id.guidance_container;
              if ((LinearLayout) ViewFinder.findChildViewById(rootView, R.id.guidance_container)
                  != null) {
                missingId = R.id.guidance_description;
                if ((TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_description)
                    != null) {
                  missingId = R.id.guidance_icon;
                  if ((ImageView) ViewFinder.findChildViewById(rootView, R.id.guidance_icon)
                      != null) {
                    missingId = R.id.guidance_title;
                    if ((TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_title)
                        != null) {
                      MaterialCardView card = (MaterialCardView) rootView;
                      // The back button uses an ActivityClickListener and the agree button a
                      // DispatchClickListener, each built with its own action code and this
                      // fragment.
                      backButton.setOnClickListener(new ActivityClickListener(5, this));
                      agreeButton.setOnClickListener(new DispatchClickListener(6, this));
                      return card;
                    }
                  }
                }
              }
            }
          }
        }
      }
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
  }

  /**
   * Final step. It shows whether the install failed, judged by gameBox.lastError. On success it
   * also lets the user choose the game variant, which is saved in preferences.
   */
  public static class ReviewStepFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedState) {
      // The same missing-view check as the other steps applies here. Only done, game_variant and
      // the two guidance text views are used after the check.
      View rootView = inflater.inflate(R.layout.card_game_install_review, container, false);
      int missingId = R.id.button_done;
      MaterialButton doneButton =
          (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.button_done);
      if (doneButton != null) {
        missingId = R.id.divider;
        if ((MaterialDivider) ViewFinder.findChildViewById(rootView, R.id.divider) != null) {
          missingId = R.id.game_variant;
          AppCompatSpinner gameVariant =
              (AppCompatSpinner) ViewFinder.findChildViewById(rootView, R.id.game_variant);
          if (gameVariant != null) {
            missingId = R.id.guidance_breadcrumb;
            TextView guidanceBreadcrumb =
                (TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_breadcrumb);
            if (guidanceBreadcrumb != null) {
              missingId = R.id.guidance_container;
              if ((LinearLayout) ViewFinder.findChildViewById(rootView, R.id.guidance_container)
                  != null) {
                missingId = R.id.guidance_description;
                TextView guidanceDescription =
                    (TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_description);
                if (guidanceDescription != null) {
                  missingId = R.id.guidance_icon;
                  if ((ImageView) ViewFinder.findChildViewById(rootView, R.id.guidance_icon)
                      != null) {
                    missingId = R.id.guidance_title;
                    if ((TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_title)
                        != null) {
                      MaterialCardView card = (MaterialCardView) rootView;

                      // Bind events and other stuff
                      doneButton.setOnClickListener(new DispatchClickListener(7, this));
                      // A non-null lastError selects the failed layout. A null one means the
                      // install is treated as successful.
                      boolean hasError = gameBox.lastError != null;

                      if (!hasError) {
                        guidanceBreadcrumb.setText(
                            R.string.guidedstep_review_install_breadcrumb_success);
                        guidanceDescription.setText(R.string.guidedstep_review_install_description);

                        // Initializes the variant spinner
                        {
                          // The patch list needs at least one entry, because get(0) below reads
                          // the default variant from it.
                          List<GameBox.GamePatch> patches = gameBox.getPatches();

                          // Sets the default variant
                          SharedPreferences preferences = requireContext()
                              .getSharedPreferences(gameBox.game.key, Context.MODE_PRIVATE);
                          // The first patch's code is written immediately, so a variant is stored
                          // even if the user never opens the spinner. apply() saves it
                          // asynchronously.
                          preferences.edit().putString("hash_variant", patches.get(0).code).apply();

                          // Prepares the list of variants to display in the dropdown
                          List<String> spinnerValues = new ArrayList<>();
                          // Labels are added in patch order, so spinner position N shows
                          // patches.get(N). VariantSelectListener relies on this when it maps a
                          // selected position back to a patch.
                          for (GameBox.GamePatch patch : patches) {
                            spinnerValues.add(patch.label);
                          }

                          // Sets the spinner backend
                          ArrayAdapter<String> adapter = new ArrayAdapter<>(
                              /* context= */ requireContext(),
                              /* resource=*/ android.R.layout.simple_spinner_item,
                              /* objects= */ spinnerValues);
                          // The closed spinner uses the simple item layout, and the open list uses
                          // the dropdown item layout.
                          adapter.setDropDownViewResource(
                              android.R.layout.simple_spinner_dropdown_item);
                          gameVariant.setAdapter(adapter);

                          // Saves the selected variant on the preferences
                          gameVariant.setOnItemSelectedListener(new VariantSelectListener(
                              /* patches=     */ patches,
                              /* preferences= */ preferences));
                        }
                      } else {
                        guidanceBreadcrumb.setText(
                            R.string.guidedstep_review_install_breadcrumb_failed);
                        // lastError is non-null on this branch, so this is its string form. The ""
                        // fallback applies only to null.
                        guidanceDescription.setText(Objects.toString(gameBox.lastError, ""));
                        // GONE removes the spinner from the layout, so no variant can be chosen
                        // after a failed install.
                        gameVariant.setVisibility(View.GONE);
                      }

                      return card;
                    }
                  }
                }
              }
            }
          }
        }
      }
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
  }

  /**
   * Source step. It shows guidance for the first setup type gameBox offers, lets the user pick a
   * folder or an archive, and keeps continue disabled until a pick succeeds.
   */
  public static class ChooseStepFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedState) {
      View rootView = inflater.inflate(R.layout.card_game_install_choose, container, false);
      int missingId = R.id.button_back;
      MaterialButton buttonBack =
          (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.button_back);
      if (buttonBack != null) {
        missingId = R.id.button_browse;
        MaterialButton buttonBrowse =
            (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.button_browse);
        if (buttonBrowse != null) {
          missingId = R.id.button_continue;
          MaterialButton buttonContinue =
              (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.button_continue);
          if (buttonContinue != null) {
            missingId = R.id.divider;
            if ((MaterialDivider) ViewFinder.findChildViewById(rootView, R.id.divider) != null) {
              missingId = R.id.divider_vert;
              if ((MaterialDivider) ViewFinder.findChildViewById(rootView, R.id.divider_vert)
                  != null) {
                missingId = R.id.guidance_breadcrumb;
                TextView guidanceBreadcrumb =
                    (TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_breadcrumb);
                if (guidanceBreadcrumb != null) {
                  missingId = R.id.guidance_container;
                  if ((LinearLayout) ViewFinder.findChildViewById(rootView,
                      R.id.guidance_container) != null) {
                    missingId = R.id.guidance_description;
                    TextView guidanceDescription = (TextView) ViewFinder.findChildViewById(rootView,
                        R.id.guidance_description);
                    if (guidanceDescription != null) {
                      missingId = R.id.guidance_icon;
                      if ((ImageView) ViewFinder.findChildViewById(rootView, R.id.guidance_icon)
                          != null) {
                        missingId = R.id.guidance_title;
                        TextView guidanceTitle =
                            (TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_title);
                        if (guidanceTitle != null) {
                          missingId = R.id.guideline_vertical;
                          if ((Guideline) ViewFinder.findChildViewById(rootView,
                              R.id.guideline_vertical) != null) {
                            missingId = R.id.input_name;
                            TextInputEditText inputName = (TextInputEditText) ViewFinder
                                .findChildViewById(rootView, R.id.input_name);
                            if (inputName != null) {
                              missingId = R.id.input_name_layout;
                              if ((TextInputLayout) ViewFinder.findChildViewById(rootView,
                                  R.id.input_name_layout) != null) {
                                missingId = R.id.radio_group;
                                if ((LinearLayoutCompat) ViewFinder.findChildViewById(rootView,
                                    R.id.radio_group) != null) {
                                  MaterialCardView card = (MaterialCardView) rootView;

                                  // These bindings go to the browse listeners and then to their
                                  // pick callbacks. The callbacks use them to show the picked
                                  // item's name in the breadcrumb and to enable continue.
                                  ChooseStepViews viewBindings = new ChooseStepViews(
                                      /* card             = */ card,
                                      /* backButton       = */ buttonBack,
                                      /* browseButton     = */ buttonBrowse,
                                      /* continueButton   = */ buttonContinue,
                                      /* breadcrumb       = */ guidanceBreadcrumb,
                                      /* guidanceMessage  = */ guidanceDescription,
                                      /* guidanceTitle    = */ guidanceTitle,
                                      /* inputGameFolder  = */ inputName);

                                  // Only the first setup type is used, so gameBox must offer at
                                  // least one. It drives the texts, the browse action and the
                                  // installer chosen on continue.
                                  GameBox.SetupType setupType =
                                      gameBox.getSetupTypes().get(0);

                                  // Each known type gets its own title, breadcrumb and
                                  // description. Any other type keeps the texts from the layout.
                                  if (setupType == GameBox.SetupType.COPY_FOLDER) {
                                    guidanceDescription.setText(
                                        R.string.guidedstep_copy_install_folder_description);
                                    guidanceBreadcrumb.setText(
                                        R.string.guidedstep_copy_install_folder_breadcrumb);
                                    guidanceTitle.setText(
                                        R.string.guidedstep_copy_install_folder_title);
                                  } else if (setupType == GameBox.SetupType.ARCHIVE) {
                                    guidanceTitle.setText(
                                        R.string.guidedstep_copy_install_archive_title);
                                    guidanceBreadcrumb.setText(
                                        R.string.guidedstep_copy_install_archive_breadcrumb);
                                    guidanceDescription.setText(
                                        R.string.guidedstep_copy_install_archive_description);
                                  }

                                  buttonBack.setOnClickListener(new ActivityClickListener(4, this));

                                  // The input field is disabled, so it can only show a value and
                                  // never take typed text.
                                  inputName.setEnabled(false);

                                  // COPY_FOLDER opens the document-tree picker. Every other type,
                                  // ARCHIVE included, opens the archive picker.
                                  buttonBrowse.setOnClickListener(
                                      setupType == GameBox.SetupType.COPY_FOLDER
                                          ? new BrowseFolderListener(this, viewBindings)
                                          : new DownloadArchiveListener(this, viewBindings));

                                  // Continue stays disabled until ArchivePickCallback or
                                  // TreePickCallback enables it after storing selectedUri. That
                                  // guarantees StartInstallListener finds a URI set when it runs.
                                  buttonContinue.setEnabled(false);
                                  // The same setupType is passed on, so the installer matches the
                                  // kind of item the browse button picked.
                                  buttonContinue.setOnClickListener(
                                      new StartInstallListener(this, setupType));

                                  return card;
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
  }

  /**
   * The `Install Game` step. It starts the install task, or looks it up again after the fragment
   * was re-created, and shows its progress.
   */
  public static class ProgressStepFragment extends BaseFragment {

    /**
     * The install task this step shows. It is null after re-creation until the saved ID is looked
     * up, and stays null if the queue no longer has it.
     */
    public LoadTask<AppComponent> task;

    public ProgressStepFragment() {
      // Used by the FragmentManager to re-create the fragment; the task is then looked up by the
      // ID kept in the saved state.
    }

    /**
     * Used by StartInstallListener with a freshly built installer. That task is enqueued later, in
     * onCreateView.
     */
    public ProgressStepFragment(LoadTask<AppComponent> task) {
      this.task = task;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
      // The super call runs first, so the fragment's own saved state is written before the task ID
      // is added.
      super.onSaveInstanceState(outState);
      // A task the registry lost is saved as -1, which is not looked up again.
      outState.putInt("bundle_task_id", task != null ? task.id : -1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedState) {
      View rootView = inflater.inflate(R.layout.card_game_install_progress, container, false);
      int missingId = R.id.button_cancel;
      MaterialButton buttonCancel =
          (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.button_cancel);
      if (buttonCancel != null) {
        missingId = R.id.divider;
        if ((MaterialDivider) ViewFinder.findChildViewById(rootView, R.id.divider) != null) {
          missingId = R.id.guidance_breadcrumb;
          if ((TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_breadcrumb)
              != null) {
            missingId = R.id.guidance_container;
            if ((LinearLayout) ViewFinder.findChildViewById(rootView, R.id.guidance_container)
                != null) {
              missingId = R.id.guidance_description;
              if ((TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_description)
                  != null) {
                missingId = R.id.guidance_icon;
                if ((ImageView) ViewFinder.findChildViewById(rootView, R.id.guidance_icon)
                    != null) {
                  missingId = R.id.guidance_title;
                  if ((TextView) ViewFinder.findChildViewById(rootView, R.id.guidance_title)
                      != null) {
                    missingId = R.id.progress_indicator;
                    LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewFinder
                        .findChildViewById(rootView, R.id.progress_indicator);
                    if (progressIndicator != null) {
                      missingId = R.id.progress_text;
                      MaterialTextView progressText = (MaterialTextView) ViewFinder
                          .findChildViewById(rootView, R.id.progress_text);
                      if (progressText != null) {
                        MaterialCardView card = (MaterialCardView) rootView;

                        // These bindings are handed to ProgressBinder, which receives the task's
                        // progress updates.
                        ProgressViews viewBindings = new ProgressViews(
                            /* card      = */ card,
                            /* cancel    = */ buttonCancel,
                            /* indicator = */ progressIndicator,
                            /* text      = */ progressText);

                        // If a previous session was restored, load the task from the saved
                        // state ID.
                        if (savedState != null) {
                          // The key is always written by onSaveInstanceState, so the saved value
                          // is either a real task ID or -1.
                          int id = savedState.getInt("bundle_task_id");
                          if (id != -1) {
                            // The task is looked up again by ID in the app component's task queue.
                            // If the queue returns null, the review step is shown below.
                            task = requireBaseActivity().getComponent()
                                .taskQueue.find(id);
                          }
                        } else {
                          // The task is enqueued only on first creation, when savedState is null.
                          // A re-created fragment only looks it up, so the install never starts
                          // twice.
                          requireBaseActivity().enqueueRequest(/* task= */ this.task);
                        }

                        if (task != null) {
                          // Both observers are tied to the view's lifecycle owner rather than the
                          // fragment, so they are bound to this view instance.
                          task.status.observe(
                              /* owner    = */ getViewLifecycleOwner(),
                              /* observer = */ new ProgressObserver(3, this));
                          // Progress updates go straight to the card's indicator and text through
                          // ProgressBinder.
                          task.progress.observe(
                              /* owner    = */ getViewLifecycleOwner(),
                              /* observer = */ new ProgressBinder(viewBindings));
                        } else {
                          // If we can't find the worker, just bring the user to the `Review`
                          // step.
                          ((NavigationFragment) getParentFragment())
                              .push(new ReviewStepFragment());
                        }

                        // Cancel gets an ActivityClickListener with its own action code and this
                        // fragment. It is wired whether or not a task was found.
                        buttonCancel.setOnClickListener(new ActivityClickListener(6, this));

                        return card;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
  }
}
