/*
 * Compares two items by one of two keys chosen by order. Order 0 sorts GameBox objects by their
 * game enum, which is declaration order. Any other value sorts SortableItem objects by comparing
 * their getKey results.
 */
package app.listener;

import java.util.Comparator;

import app.data.saves.GameBox;
import util.SortableItems;

public final class KeyedComparator implements Comparator
{
	public final int order;

	public KeyedComparator(int order)
	{
		this.order = order;
	}

	@Override
	public int compare(Object t1, Object t2)
	{
		switch (order)
		{
			case 0:
			{
				GameBox first = (GameBox) t1;
				GameBox second = (GameBox) t2;
				return first.game.compareTo(second.game);
			}
			default:
			{
				SortableItems.SortableItem first = (SortableItems.SortableItem) t1;
				SortableItems.SortableItem second = (SortableItems.SortableItem) t2;
				return first.getKey().compareTo(second.getKey());
			}
		}
	}
}
