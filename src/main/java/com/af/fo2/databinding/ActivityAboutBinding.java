/*
 * Inflates the about screen layout and looks up its toolbar, view pager and tab layout once, so
 * the activity reaches them as fields and sets the tree from getRoot as its content.
 */
package com.af.fo2.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.af.fo2.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * The views of activity_about the about screen binds (written by hand: no view-binding generator
 * here).
 */
public final class ActivityAboutBinding {
    private final View rootView;
    public final MaterialToolbar topAppBar;
    public final ViewPager2 aboutViewPager;
    public final TabLayout aboutTabLayout;

    /**
     * Each view is looked up once here. A field is null when the layout holds no view with that
     * id, because findViewById returns null then.
     */
    private ActivityAboutBinding(View rootView) {
        this.rootView = rootView;
        this.topAppBar = rootView.findViewById(R.id.top_app_bar);
        this.aboutViewPager = rootView.findViewById(R.id.about_view_pager);
        this.aboutTabLayout = rootView.findViewById(R.id.about_tab_layout);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root, not
        // attached to anything.
        return new ActivityAboutBinding(inflater.inflate(R.layout.activity_about, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
