/*
 * Robolectric tests open the about screen the way a user reaches it: open starts the main
 * activity, clicks its About button, checks that the started intent names AboutActivity and builds
 * that activity from it. The helpers read the controller and about fields that open sets, so open
 * must run first in each test. page switches the pager without animation and finds the page
 * fragment by tag. tap clicks a licence row and returns the dialog that the licences page shows.
 * text checks that a dialog view is visible before it reads the view.
 */
package com.af.fo2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.af.commons.utils.FileUtils;
import com.af.fo2.activity.AboutActivity;
import com.af.fo2.activity.MainActivity;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The about screen, opened from the main screen's About action. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    /**
     * Kept so the test can recreate the activity later; about must be read again from it after
     * every recreate.
     */
    private ActivityController<AboutActivity> controller;
    private AboutActivity about;

    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_about).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(AboutActivity.class, intent).setup();
        about = controller.get();
        idle();
    }

    /**
     * Runs every task queued on the main looper, so fragment transactions and dialog shows posted
     * by a click finish before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page(int index) {
        ((ViewPager2) about.findViewById(R.id.about_view_pager)).setCurrentItem(index, false);
        idle();
        // Relies on the pager's adapter tagging each page fragment "f" plus its item id, which
        // here equals the index, so page(2) finds the licences page as "f2".
        return about.getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    /**
     * Reads a bundled asset whole, so a page or dialog text can be compared with the file it
     * should show.
     */
    private String asset(String name) throws Exception {
        return FileUtils.readStream(about.getAssets().open(name));
    }

    @Test
    public void tabsShowTermsPrivacyAndLicences() throws Exception {
        open();
        TabLayout tabs = about.findViewById(R.id.about_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Terms of Service", tabs.getTabAt(0).getText().toString());
        assertEquals("Open source licenses", tabs.getTabAt(2).getText().toString());
        // The first tab is selected before any page switch.
        assertEquals(0, tabs.getSelectedTabPosition());
        TextView terms = page(0).requireView().findViewById(R.id.about_textview);
        assertEquals(asset("TermsOfService.txt"), terms.getText().toString());
        TextView privacy = page(1).requireView().findViewById(R.id.about_textview);
        assertEquals(asset("PrivacyPolicy.txt"), privacy.getText().toString());
        // Moving the pager to page 1 also moved the tab selection, so the tabs follow the pager.
        assertEquals(1, tabs.getSelectedTabPosition());

        ListView list = page(2).requireView().findViewById(R.id.licenses_listview);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        // Only a lower bound and two known names are checked, not the full list.
        assertTrue(names.size() > 20);
        assertTrue(names.contains("Gson"));
        assertTrue(names.contains("Material Components for Android"));

        // An Apache 2.0 library: name, licence URL and the licence text; OK closes the dialog.
        AlertDialog dialog = tap(list, names.indexOf("Gson"));
        assertEquals("Gson", text(dialog, R.id.license_dependency_name));
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", text(dialog, R.id.license_url));
        assertEquals(asset("APACHE_2.0_LICENSE.txt"), text(dialog, R.id.license_text));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // Another licence has no bundled text.
        dialog = tap(list, names.indexOf("Play Core"));
        assertEquals("Play Core Software Development Kit Terms of Service", text(dialog, R.id.license_name));
        assertEquals(View.GONE, dialog.findViewById(R.id.license_text).getVisibility());
        // Re-created with the screen, the dialog shows the same licence.
        controller.recreate();
        about = controller.get();
        idle();
        Fragment licenses = about.getSupportFragmentManager().findFragmentByTag("f2");
        dialog = (AlertDialog) ((DialogFragment) licenses.getChildFragmentManager().findFragmentByTag("LicenseDialog")).getDialog();
        assertEquals("Play Core Software Development Kit Terms of Service", text(dialog, R.id.license_name));
    }

    /**
     * Builds a fresh row view and passes the position as both position and id. The licences
     * fragment must then hold a dialog fragment tagged "LicenseDialog" in its child manager, or
     * the cast or lookup fails.
     */
    private AlertDialog tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        Fragment licenses = about.getSupportFragmentManager().findFragmentByTag("f2");
        DialogFragment shown = (DialogFragment) licenses.getChildFragmentManager().findFragmentByTag("LicenseDialog");
        AlertDialog dialog = (AlertDialog) shown.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Asserts the view is visible first, so a hidden field cannot pass with stale text.
     */
    private static String text(AlertDialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }

    @Test
    public void backArrowFinishes() {
        open();
        MaterialToolbar bar = about.findViewById(R.id.top_app_bar);
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first view whose content description matches "Back" is taken as the toolbar's
        // navigation button, and clicking it must finish the activity.
        found.get(0).performClick();
        assertTrue(about.isFinishing());
    }
}
