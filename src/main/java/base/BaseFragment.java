package base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.data.saves.GameBox;
import app.result.BaseActivity;
import com.af.fo2.activity.MainActivity;
import component.AppComponent;
import navigation.NavigationFragment;

/**
 * A card of a game box's stack; it works on the box of the NavigationFragment that holds it.
 */
public abstract class BaseFragment extends Fragment {
    public GameBox gameBox;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the parent fragment is a NavigationFragment. gameBox stays null until the card
        // is attached.
        gameBox = ((NavigationFragment) getParentFragment()).gameBox;
    }

    public final MainActivity requireMainActivity() {
        return (MainActivity) requireActivity();
    }

    public final MainActivity getMainActivity() {
        // Gives null while detached. requireMainActivity throws instead.
        return (MainActivity) getActivity();
    }

    @SuppressWarnings("unchecked")
    public final BaseActivity<AppComponent> requireBaseActivity() {
        return (BaseActivity<AppComponent>) requireActivity();
    }

    public final AppComponent getAppComponent() {
        return requireBaseActivity().getAppComponent();
    }

    public final void showDialog(DialogFragment dialog) {
        // Shown in the child manager, so it belongs to this card. It is tagged with the dialog's
        // simple class name.
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    /** Ends the game this card runs; only the game card has one. */
    public void stopGame() {
    }
}
