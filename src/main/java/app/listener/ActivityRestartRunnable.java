/*
 * Wraps a call to GameLauncher.restart with the stored activity and int value, so the restart can
 * be passed wherever a Runnable is expected.
 */
package app.listener;

import com.af.fo2.activity.MainActivity;

import game.GameLauncher;

public final class ActivityRestartRunnable implements Runnable
{
	public final MainActivity activity;
	public final int value;

	public ActivityRestartRunnable(MainActivity activity, int value)
	{
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run()
	{
		GameLauncher.restart(activity, value);
	}
}
