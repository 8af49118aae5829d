package navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.data.saves.GameBox;
import app.result.BaseActivity;
import app.savegame.MainFragment;
import com.af.fo2.R;
import component.AppComponent;
import install.wizard.InstallStepsFragment;

/**
 * One page of the main screen: the stack of cards of one game box. The first card is the game
 * card when the box is installed, else the install intro.
 */
public class NavigationFragment extends Fragment {
    public GameBox gameBox;
    /** The folder or archive picked in the install wizard. */
    public Uri selectedUri;

    public static NavigationFragment newInstance(GameBox gameBox) {
        NavigationFragment fragment = new NavigationFragment();
        Bundle arguments = new Bundle();
        // Only the game type's ordinal goes in the arguments. onAttach looks the box up again, so
        // a recreated fragment finds it.
        arguments.putInt("bundle_gamebox_id", gameBox.game.ordinal());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity whose component is an AppComponent; otherwise a cast
        // throws.
        AppComponent component = (AppComponent) ((BaseActivity) context).getAppComponent();
        // The stored ordinal holds only while the GameType constants keep their order.
        gameBox = component.gameBoxes.findGame(
                GameBox.GameType.values()[requireArguments().getInt("bundle_gamebox_id")]);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // The id lets child transactions target the container and lets restored cards find it
        // again.
        view.setId(R.id.card_container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the restored card is already here, and a push would stack a second
        // first card.
        if (getChildFragmentManager().findFragmentById(R.id.card_container) == null) {
            push(gameBox.isInstalled() ? new MainFragment() : new InstallStepsFragment());
        }
    }

    /** Shows card on top of the stack; back returns to the card below. */
    public void push(Fragment card) {
        // The back-stack name is the card's class name, which popBackTo looks up.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.card_container, card)
                .addToBackStack(card.getClass().getName())
                .commit();
    }

    /** Closes the top card. */
    public void pop() {
        // Asynchronous: the card goes when the manager next runs its pending transactions.
        getChildFragmentManager().popBackStack();
    }

    /** Closes the cards above the topmost card of the given class. */
    public void popBackTo(Class<? extends Fragment> cardClass) {
        // Flag 0 keeps the named card and pops only the cards above it. Nothing is popped when no
        // entry has that name.
        getChildFragmentManager().popBackStack(cardClass.getName(), 0);
    }
}
