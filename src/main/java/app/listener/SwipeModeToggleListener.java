/*
 * Turns native swipe mode on when the swipe button becomes checked, and off when another button in
 * the group does. Uncheck events are ignored, so each switch sends one call.
 */
package app.listener;

import com.af.fo2.Natives;
import com.af.fo2.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class SwipeModeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener
{
	@Override
	public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked)
	{
		if (isChecked)
		{
			Natives.nativeSetSwipeModeOn(checkedId == R.id.button_mode_swipe);
		}
	}
}
