/*
 * Shows a game's settings card: a tab strip over a ViewPager2 with four GameSettingsFragment pages
 * for general, gameplay, graphics and power settings. Each page is built from its own preference
 * XML for the game held by the parent NavigationFragment. onCreateView checks the required views
 * first and throws if any is absent, then wires the back button to a ClickActionHandler.
 */
package app.savegame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import adapter.AboutPagerAdapter;
import navigation.NavigationFragment;
import base.BaseFragment;
import app.listener.ClickActionHandler;
import app.listener.TabConfigurator;
import app.settings.GameSettingsFragment;
import util.ViewFinder;
import com.af.fo2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textview.MaterialTextView;

public class SettingsFragment extends BaseFragment {

    public static final int DEFAULT_TAB;

    static {
        DEFAULT_TAB = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View childView = inflater.inflate(R.layout.card_game_settings, container, false);
        // Each required view sets defaultIndex to its id before its check, so the exception at the
        // end names the first missing one; for example, a layout lacking settings_view_pager fails
        // with that id.
        int defaultIndex = R.id.button_back;
        MaterialButton button_back = ViewFinder.findChildViewById(childView, R.id.button_back);
        if (button_back != null) {
            defaultIndex = R.id.controls;
            RelativeLayout controls = ViewFinder.findChildViewById(childView, R.id.controls);
            if (controls != null) {
                defaultIndex = R.id.divider;
                MaterialDivider divider = ViewFinder.findChildViewById(childView, R.id.divider);
                if (divider != null) {
                    defaultIndex = R.id.settings_tab_layout;
                    TabLayout settings_tab_layout = ViewFinder.findChildViewById(childView, R.id.settings_tab_layout);
                    if (settings_tab_layout != null) {
                        defaultIndex = R.id.settings_view_pager;
                        ViewPager2 settings_view_pager = ViewFinder.findChildViewById(childView, R.id.settings_view_pager);
                        if (settings_view_pager != null) {
                            defaultIndex = R.id.title;
                            MaterialTextView title = ViewFinder.findChildViewById(childView, R.id.title);
                            if (title != null) {
                                MaterialCardView cardView = (MaterialCardView) childView;
                                FragmentManager fm = getChildFragmentManager();
                                AboutPagerAdapter adapter = new AboutPagerAdapter(requireContext(), fm, getLifecycle());

                                // The parent must be a NavigationFragment, or the cast throws
                                // ClassCastException. All four pages get the same gameBox and
                                // differ only in their preference XML.
                                adapter.addPage(GameSettingsFragment.newInstance(((NavigationFragment) getParentFragment()).gameBox, R.xml.settings_general), "General");
                                adapter.addPage(GameSettingsFragment.newInstance(((NavigationFragment) getParentFragment()).gameBox, R.xml.settings_controls), "Gameplay");
                                adapter.addPage(GameSettingsFragment.newInstance(((NavigationFragment) getParentFragment()).gameBox, R.xml.settings_graphics), "Graphics");
                                adapter.addPage(GameSettingsFragment.newInstance(((NavigationFragment) getParentFragment()).gameBox, R.xml.settings_power), "Power & battery");

                                // The adapter is set before the mediator is attached, because
                                // TabLayoutMediator.attach throws when the pager has no adapter;
                                // page 0, General, is shown first.
                                settings_view_pager.setAdapter(adapter);

                                settings_view_pager.setCurrentItem(0);
                                new TabLayoutMediator(settings_tab_layout, settings_view_pager, new TabConfigurator(adapter, 1)).attach();

                                button_back.setOnClickListener(new ClickActionHandler(2 , this));
                                // The inflated card itself is returned as the fragment's root
                                // view.
                                return cardView;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; getResourceName turns the stored id into
        // its resource name for the message.
        String missingId = childView.getResources().getResourceName(defaultIndex);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
