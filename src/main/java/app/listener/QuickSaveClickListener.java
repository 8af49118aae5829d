/*
 * Handles two game-screen buttons by kind. Kind 0 shows the activity's settings dialog. Any other
 * kind quick saves, first asking in a confirm dialog when qsaveLoadConfirm is set.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.View;

import alert.AlertController;

import com.af.fo2.Natives;
import com.af.fo2.R;
import com.af.fo2.activity.GameActivity;

import alert.AlertDialogBuilder;
import dialogs.DialogCloseListener;

public final class QuickSaveClickListener implements View.OnClickListener
{
	public final int kind;
	public final GameActivity activity;

	public QuickSaveClickListener(GameActivity activity, int kind)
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
				// The same settingsDialog instance is shown on every click, tagged GameSettings.
				activity.settingsDialog.show(activity.getSupportFragmentManager(), "GameSettings");
				return;
			default:
				if (activity.qsaveLoadConfirm)
				{
					AlertDialogBuilder builder = new AlertDialogBuilder(activity);
					AlertController.AlertParams params = builder.params;
					params.mTitle = "Quick Save";
					params.mMessage = "Are you sure you want to quick save?";
					// Confirming hands off to DialogCloseListener with code 1, while cancelling
					// goes to NoOpDialogListener, so it only dismisses the dialog.
					builder.setPositiveButton(R.string.dialog_delete_gamebox_ok, new DialogCloseListener(1));
					builder.setNegativeButton(R.string.dialog_delete_gamebox_cancel, new NoOpDialogListener());
					builder.show();
				}
				else
				{
					// Key 136 triggers the quick save
					Natives.nativeKey(KeyEvent.KEYCODE_F6, '\0');
				}
				return;
		}
	}
}
