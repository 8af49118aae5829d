/*
 * Backs a ViewPager2 with a fixed list of fragments that are built before the pager binds. Each
 * addPage call appends a fragment and its tab title at the same index, so titles.get(i) labels the
 * page that createFragment(i) returns. addPage calls no notify method, so the pager is not told
 * about pages added after it has bound.
 */
package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of a tabbed pager, each with the title its tab shows, in the order they are added. */
public class AboutPagerAdapter extends FragmentStateAdapter {

    public final List<String> titles = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private final Context context;

    public AboutPagerAdapter(Context context, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.context = context;
    }

    public void addPage(int titleRes, Fragment fragment) {
        addPage(fragment, context.getString(titleRes));
    }

    /**
     * Both lists grow together, which keeps their indexes paired.
     */
    public void addPage(Fragment fragment, String title) {
        pages.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than a new one. An index outside 0..size-1 throws
        // from the list.
        return pages.get(position);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
