/*
 * Confirms loading a game box from a dialog. It clears the activity's task queue and ends the
 * current session if it belongs to this box. It then queues a GameBoxLoadTask and observes its
 * status with a ResultCallback of kind 2 bound to the activity. The button index is ignored, so
 * any button this listener is attached to starts the load.
 */
package app.listener;

import android.content.DialogInterface;

import com.af.fo2.activity.MainActivity;

import callback.ResultCallback;
import load.GameBoxLoadTask;
import app.data.saves.GameBox;
import tasks.LoadTask;

public final class ConfirmLoadListener implements DialogInterface.OnClickListener
{
	public final MainActivity activity;
	public final GameBox gameBox;

	public ConfirmLoadListener(MainActivity activity, GameBox gameBox)
	{
		this.activity = activity;
		this.gameBox = gameBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		MainActivity activity = this.activity;
		activity.getTaskQueue().reset();
		// The box's running game ends first, as when the page turns away from it.
		if (activity.getAppState().gameBox == gameBox) activity.getAppState().closeSession();
		LoadTask task = new GameBoxLoadTask(activity.getComponent(), gameBox);
		activity.enqueueRequest(task);
		task.status.observe(activity, new ResultCallback(2, activity));
	}
}
