/*
 * Runs one deferred action chosen by kind. Kind 0 restarts the game through GameLauncher with
 * value, and any other kind sets a SideSheetBehavior to the state held in value.
 */
package app.listener;

import android.view.View;

import com.af.fo2.activity.GameActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import game.GameLauncher;

public final class DelayedActionRunnable implements Runnable
{
	public final int kind;
	public final Object target;
	public final int value;

	/**
	 * Arguments come in the order value, kind, target, unlike the field order.
	 */
	public DelayedActionRunnable(int value, int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
		this.value = value;
	}

	@Override
	public void run()
	{
		switch (kind)
		{
			case 0:
				GameLauncher.restart((GameActivity) target, value);
				return;
			default:
			{
				SideSheetBehavior behavior = (SideSheetBehavior) target;
				behavior.setState(value);
				return;
			}
		}
	}
}
