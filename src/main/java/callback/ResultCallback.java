package callback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.savegame.SaveGameFragment;
import com.af.fo2.activity.MainActivity;
import install.wizard.InstallStepsFragment;
import navigation.NavigationFragment;
import tasks.LoadTask;
import app.tasks.OnCompleteListener;
import app.tasks.TaskCompletion;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Kind picks both what is done with a result and the type target is cast to.
 */
public final class ResultCallback implements Observer, SynchronizationGuard.CriticalSection, OnCompleteListener {
    /**
     * 2 uninstall, 3 rating prompt, 4 saves deleted, 5 event store clean-up. Target must have the
     * type its kind expects, or the cast throws.
     */
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        // For kinds 2 and 4, value must be a LoadTask.Progress. Progress states other than 2 are
        // ignored.
        switch (kind) {
            case 2: {
                // Kind 2: an uninstall finished; a page whose box is now empty starts again at
                // its install intro.
                if (((LoadTask.Progress) value).state == 2) {
                    for (Fragment page : ((MainActivity) target).getSupportFragmentManager().getFragments()) {
                        if (page instanceof NavigationFragment && !((NavigationFragment) page).gameBox.isInstalled()) {
                            // A null name with INCLUSIVE pops the page's whole stack, so the intro
                            // becomes its only card.
                            page.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            ((NavigationFragment) page).push(new InstallStepsFragment());
                        }
                    }
                }
                return;
            }
            case 4: {
                // Kind 4: saves were deleted; the saves card lists what is left.
                if (((LoadTask.Progress) value).state == 2) {
                    ((SaveGameFragment) target).refreshSaves();
                }
                return;
            }
            // Other kinds have nothing to do on a change.
            default:
                return;
        }
    }

    @Override
    public Object execute() {
        // Kind 5: the event store's clean-up, run inside the store's guard; returns the count removed.
        return ((EventStore) target).cleanUp();
    }

    /** Kind 3: the rating prompt has ended (null when no review flow ran); nothing follows from it. */
    public void onResult(Object value) {
        // onComplete does nothing, so the prompt's outcome is dropped.
        onComplete(null);
    }

    @Override
    public void onComplete(TaskCompletion task) {
    }
}
