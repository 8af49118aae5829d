/*
 * Passes every event from a captured pointer, such as a mouse after pointer capture, to
 * GameActivity.handleCapturedPointer and returns its result as the handled flag.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.af.fo2.activity.GameActivity;

public final class CapturedPointerListener implements View.OnCapturedPointerListener
{
	public final GameActivity activity;

	public CapturedPointerListener(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onCapturedPointer(View view, MotionEvent event)
	{
		return GameActivity.handleCapturedPointer(activity, event);
	}
}
