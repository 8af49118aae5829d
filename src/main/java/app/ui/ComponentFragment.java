package app.ui;

import androidx.fragment.app.Fragment;

import app.result.BaseActivity;
import component.AppComponent;
import dialogs.ButtonDialogBase;

/**
 * Base for fragments bound to an activity type A and a component type C. Both getters cast without
 * checking, so a mismatched A or C fails where the result is used.
 */
public abstract class ComponentFragment<A extends BaseActivity, C extends AppComponent> extends Fragment {

    public final A getHostActivity() {
        return (A)getActivity();
    }

    public final C getComponent() {
        return (C) getHostActivity().getAppComponent();
    }

    /**
     * The dialog's simple class name is its tag, so every dialog of one class gets the same name.
     */
    public final void openScreen(ButtonDialogBase dialogFragment) {
        dialogFragment.show(getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
    }
}
