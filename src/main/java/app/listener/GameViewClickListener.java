/*
 * Handles two game-screen buttons by kind. Kind 0 shows or hides the side bar. Any other kind
 * quick loads, first asking in a dialog when qsaveLoadConfirm is set.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import alert.AlertController;

import com.af.fo2.Natives;
import com.af.fo2.R;
import com.af.fo2.activity.GameActivity;

import alert.AlertDialogBuilder;
import sidebar.GameSideBar;

public final class GameViewClickListener implements View.OnClickListener
{
	public final int kind;
	public final GameActivity activity;

	public GameViewClickListener(GameActivity activity, int kind)
	{
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (kind)
		{
			case 0:
			{
				GameSideBar sideBar = activity.numpadController;
				boolean hidden = sideBar.hidden;
				if (hidden)
				{
					if (hidden)
					{
						// Slides the side bar back in from the bottom
						sideBar.hidden = false;
						View view = sideBar.view;
						view.setVisibility(View.VISIBLE);
						// The animation starts one view height below and ends at 0 over 500 ms, so
						// the bar slides up into place. It is made visible first so the slide can
						// be seen.
						Animation animation = new TranslateAnimation(0.0F, 0.0F, view.getHeight(), 0.0F);
						animation.setDuration(500L);
						view.startAnimation(animation);
					}
				}
				else
				{
					sideBar.hide();
				}
				return;
			}
			default:
				// With qsaveLoadConfirm off, key 137 is sent at once with no dialog.
				if (activity.qsaveLoadConfirm)
				{
					AlertDialogBuilder builder = new AlertDialogBuilder(activity);
					AlertController.AlertParams params = builder.params;
					params.mTitle = "Quick Load";
					params.mMessage = "Are you sure you want to quick load?";
					// Yes sends the quick load key through QuickLoadConfirmListener, and No runs
					// no code of its own. Both labels reuse the delete-game-box strings.
					builder.setPositiveButton(R.string.dialog_delete_gamebox_ok, new QuickLoadConfirmListener());
					builder.setNegativeButton(R.string.dialog_delete_gamebox_cancel, new NoOpDialogListener());
					builder.show();
				}
				else
				{
					Natives.nativeKey(KeyEvent.KEYCODE_F7, '\0');
				}
				return;
		}
	}
}
