/*
 * Shows one game's settings as a bottom sheet with tabbed pages: General, Gameplay, Graphics, and
 * Power & battery. Each page is a GameSettingsFragment built from its own preference XML for the
 * game chosen by the bundle_gamebox_id argument. onAttach stores the host as the listener, and
 * onCreateView routes the Graphics page's gamma changes to it. onCreateDialog installs
 * BottomSheetShowListener, so the sheet opens expanded at full height. setDimmed needs the dialog
 * to exist already.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.data.saves.GameBox;
import app.result.BaseActivity;
import app.settings.GameSettingsFragment;
import com.af.commons.ui.FloatSeekBarPreference;
import com.af.fo2.R;
import com.af.fo2.activity.BaseFo2Activity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import component.AppComponent;
import dialogs.SheetDialogBase;
import adapter.AboutPagerAdapter;
import app.listener.TabConfigurator;

public class GameSettingsDialog extends SheetDialogBase<BaseFo2Activity, AppComponent> {

    public static final int
            DEFAULT_THEME = 0;

    /**
     * Receives each gamma value from the Graphics page's slider.
     */
    public interface OnSettingChangedListener {
        void onValueChanged(final float newGamma);
    }

    /**
     * With true, the sheet is visible and the window behind is dimmed. With false, the sheet is
     * invisible and the dimming is cleared, so only the content behind it shows.
     */
    public final void setDimmed(final boolean dimmed) {
        getDialog().getWindow()
                .findViewById(R.id.design_bottom_sheet)
                .setVisibility(dimmed ? View.VISIBLE : View.INVISIBLE);

        if (dimmed) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * @param context the host, which must implement {@link OnSettingChangedListener}
     */
    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        try {
            // The host must implement OnSettingChangedListener. If it does not, the failed cast is
            // rethrown with a message naming the host.
            listener = (OnSettingChangedListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + GameSettingsDialog.OnSettingChangedListener.class.getSimpleName());
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Dialog dialog;
        dialog = super.onCreateDialog(savedInstanceState);
        // The show listener is set before the dialog is returned, so it runs on the first show.
        dialog.setOnShowListener(new BottomSheetShowListener(this));
        return dialog;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The argument is used as an ordinal into GameType.values(); for example, 0 picks the
        // first constant. The argument must be present and in range, because the default of -1
        // would throw ArrayIndexOutOfBoundsException.
        final int position = getArguments().getInt("bundle_gamebox_id", -1);
        final GameBox.GameType gameType = GameBox.GameType.values()[position];

        // The host activity's component must be an AppComponent. The GameBox found here is shared
        // by all four pages.
        gameBox = ((AppComponent) ((BaseActivity) getActivity())
                .getAppComponent())
                .gameBoxes
                .findGame(gameType);

        final View view = inflater
                .inflate(R.layout.bottom_sheet_game, container, false);

        // setup
        final TabLayout tabLayout = view.findViewById(R.id.settings_tab_layout);
        final ViewPager2 viewPager = view.findViewById(R.id.settings_view_pager);

        // The child fragment manager makes the page fragments belong to this dialog rather than to
        // the activity.
        final FragmentManager fragmentManager = getChildFragmentManager();
        final AboutPagerAdapter adapter = new AboutPagerAdapter(
                requireContext(),
                fragmentManager,
                getLifecycle());

        // Add pages
        adapter.addPage(GameSettingsFragment.newInstance(gameBox, R.xml.settings_general), "General");
        adapter.addPage(GameSettingsFragment.newInstance(gameBox, R.xml.settings_controls), "Gameplay");

        final GameSettingsFragment fragment = GameSettingsFragment.newInstance(gameBox, R.xml.settings_graphics);
        // Forwards each new gamma value to the listener stored in onAttach.
        fragment.gammaChangeListener = new FloatSeekBarPreference.ValueChangeListener() {
            @Override
            public void onValueChanged(final float newValue) {
                listener.onValueChanged(newValue);
            }
        };
        adapter.addPage(fragment, "Graphics");

        // The order of addPage calls sets the tab positions, from 0 for General to 3 for Power &
        // battery.
        adapter.addPage(GameSettingsFragment.newInstance(gameBox, R.xml.settings_power), "Power & battery");
        // apply
        viewPager.setAdapter(adapter);
        // The pager's state is not saved with the view hierarchy, so a recreated sheet starts
        // fresh instead of restoring earlier pages.
        viewPager.setSaveEnabled(false);
        // Opens on the General page.
        viewPager.setCurrentItem(0);

        final TabLayoutMediator tabLayoutMediator;
        // Tab titles come from the adapter through TabConfigurator.
        tabLayoutMediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                new TabConfigurator(
                        0,
                        adapter
                )
        );

        // attach() comes after setAdapter because TabLayoutMediator needs the pager to have an
        // adapter when it attaches.
        tabLayoutMediator.attach();
        return view;
    }

    public GameSettingsDialog.OnSettingChangedListener listener;
    public GameBox gameBox;
}
