/*
 * Sets each tab's label to the adapter title at the same position, as TabLayoutMediator calls it
 * once per tab. Both kinds set the same text. The second constructor only swaps the argument
 * order. A position beyond the titles list makes get throw.
 */
package app.listener;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import adapter.AboutPagerAdapter;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy
{
	public final int kind;
	public final AboutPagerAdapter adapter;

	public TabConfigurator(AboutPagerAdapter adapter, int kind)
	{
		this.kind = kind;
		this.adapter = adapter;
	}

	public TabConfigurator(int kind, AboutPagerAdapter adapter)
	{
		this(adapter, kind);
	}

	@Override
	public void onConfigureTab(TabLayout.Tab tab, int position)
	{
		switch (kind)
		{
			case 0:
				tab.setText(adapter.titles.get(position));
				return;
			default:
				tab.setText(adapter.titles.get(position));
				return;
		}
	}
}
