/*
 * Forwards every click, whichever view it came from, to a single native script UI call.
 */
package app.listener;

import android.view.View;

import com.af.fo2.Natives;

public final class ScriptUiClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		Natives.nativeScriptUiFalloutBaseRMC();
	}
}
