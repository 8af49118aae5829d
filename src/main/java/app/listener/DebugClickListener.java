/*
 * Calls the native debug hook on every click, whichever view was clicked.
 */
package app.listener;

import android.view.View;

import com.af.fo2.Natives;

public final class DebugClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		Natives.nativeDebug00();
	}
}
