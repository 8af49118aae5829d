/*
 * Sorts touches by input source. On API 26 and up, mouse events request pointer capture so later
 * mouse input comes as captured pointer events. Touchscreen events go to the activity's gesture
 * detector. Events from any other source return false, so the view does not consume them. A finger
 * lift on the touchscreen is also sent to nativeSurfaceOnUp with its coordinates.
 */
package app.listener;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.af.fo2.Natives;
import com.af.fo2.activity.GameActivity;

public final class GameTouchListener implements View.OnTouchListener
{
	public final GameActivity activity;

	public GameTouchListener(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		GameActivity activity = this.activity;
		int sdkInt = Build.VERSION.SDK_INT;
		boolean handled = true;
		if (sdkInt >= Build.VERSION_CODES.O && event.isFromSource(InputDevice.SOURCE_MOUSE))
		{
			activity.binding.surfaceView.requestPointerCapture();
		}
		else if (!event.isFromSource(InputDevice.SOURCE_TOUCHSCREEN))
		{
			handled = false;
		}
		else
		{
			if (activity.gestureDetector.onTouchEvent(event))
			{
				// A consumed event that is not an up returns early, while an up reaches the native
				// call whether the detector consumed it or not.
				if (event.getAction() != MotionEvent.ACTION_UP)
				{
					return handled;
				}
			}
			else if (event.getAction() != MotionEvent.ACTION_UP)
			{
				// On a move after a pending cancel, the detector gets a cancel event first
				if (event.getAction() == MotionEvent.ACTION_MOVE && activity.longPressed)
				{
					activity.longPressed = false;
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					activity.gestureDetector.onTouchEvent(cancelEvent);
				}
				return handled;
			}
			Natives.nativeSurfaceOnUp(activity.binding.surfaceView, event.getX(), event.getY());
		}
		return handled;
	}
}
