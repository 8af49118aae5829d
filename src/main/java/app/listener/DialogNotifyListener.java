/*
 * Releases a thread that waits on a DialogLock as soon as the dialog gets any button click or is
 * dismissed.
 */
package app.listener;

import android.content.DialogInterface;

import com.af.fo2.activity.BaseFo2Activity;

public final class DialogNotifyListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
	public final BaseFo2Activity.DialogLock lock;

	public DialogNotifyListener(BaseFo2Activity.DialogLock lock)
	{
		this.lock = lock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Wakes up the thread waiting for the user's answer
		synchronized (lock)
		{
			// notify wakes at most one waiter, and it must run while holding the lock's monitor or
			// it throws IllegalMonitorStateException.
			lock.notify();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// A dismissal that follows a click notifies again, which has no effect when nothing is
		// waiting.
		onClick(dialog, 0);
	}
}
