/*
 * Dispatches a click to one of eight actions chosen by the kind code, casting target to the type
 * each action needs. The actions close the about screen and capture a screenshot for saving. They
 * also open game settings for one game box, confirm deleting one save, open or export saves, and
 * move the install wizard forward. Branches that open dialogs only build and show them, and the
 * work runs later in the listeners attached to their buttons.
 */
package app.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import alert.AlertController;

import adapter.SavegameAdapter;
import alert.AlertDialogBuilder;
import app.dialog.GameSettingsDialog;
import app.data.files.FileEntry;
import install.wizard.InstallStepsFragment;
import navigation.NavigationFragment;
import app.savegame.ConfirmClickListener;
import app.savegame.MainFragment;
import app.savegame.SaveGameFragment;
import app.data.saves.GameBox;
import dialogs.DialogCloseListener;
import com.af.fo2.Natives;
import com.af.fo2.R;
import com.af.fo2.activity.AboutActivity;
import com.af.fo2.activity.GameActivity;
import com.af.fo2.activity.MainActivity;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;

public final class DispatchClickListener implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	public DispatchClickListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onClick(View v)
	{
		switch (kind)
		{
			case 0:
			{
				Activity activity = (AboutActivity) target;
				activity.finish();
				return;
			}
			case 1:
			{
				GameActivity activity = (GameActivity) target;
				int[] pixels = Natives.nativeTakeScreenShot();
				// The bitmap is fixed at 640 by 480, so the native array must hold at least 307200
				// ints, or copyPixelsFromBuffer throws.
				Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
				bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
				ScreenshotSaveCallback callback = new ScreenshotSaveCallback(activity, bitmap);
				// Nothing is written yet; ScreenshotSaveCallback writes the bitmap once the user
				// picks where to save it.
				activity.resultHelper.launchCreateDocument("screenshot.png", callback);
				return;
			}
			case 2:
			{
				MainActivity activity = (MainActivity) target;
				GameBox gameBox = activity.getComponent().gameBoxes.findGame(GameBox.GameType.FALLOUT_1);
				GameSettingsDialog dialog = new GameSettingsDialog();
				Bundle bundle = new Bundle();
				// The dialog receives the game enum's ordinal rather than the box, so it has to
				// look the box up again from that number.
				bundle.putInt("bundle_gamebox_id", gameBox.game.ordinal());
				dialog.setArguments(bundle);
				dialog.show(activity.getSupportFragmentManager(), "GameSettings");
				return;
			}
			case 3:
			{
				SavegameAdapter.SavegameViewHolder holder = (SavegameAdapter.SavegameViewHolder) target;
				SavegameAdapter adapter = holder.adapter;
				SavegameAdapter.Listener listener = adapter.listener;
				FileEntry entry = adapter.savegames.get(holder.getBindingAdapterPosition());
				SaveGameFragment fragment = (SaveGameFragment) listener;
				List list = Arrays.asList(new FileEntry[]{entry});
				if (!list.isEmpty())
				{
					AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
					AlertController.AlertParams params = builder.params;
					params.mTitle = params.mContext.getText(R.string.activity_savegame_savegame_delete_title);
					params.mMessage = params.mContext.getText(R.string.activity_savegame_savegame_delete_message);
					params.mIconId = R.drawable.ic_warning_24dp;
					// Yes hands the fragment and the one-entry list to ConfirmClickListener, and
					// No gets a DialogCloseListener with code 3.
					builder.setPositiveButton(android.R.string.yes, new ConfirmClickListener(fragment, list));
					builder.setNegativeButton(android.R.string.no, new DialogCloseListener(3));
					builder.show();
				}
				return;
			}
			case 4:
			{
				MainFragment fragment = (MainFragment) target;
				((NavigationFragment) fragment.getParentFragment()).push(new SaveGameFragment());
				return;
			}
			case 5:
			{
				SaveGameFragment fragment = (SaveGameFragment) target;
				// Exports every save the fragment holds, unlike the row button that wraps one
				// entry.
				fragment.exportSaves(fragment.saves);
				return;
			}
			case 6:
			{
				InstallStepsFragment.LegalStepFragment fragment = (InstallStepsFragment.LegalStepFragment) target;
				((NavigationFragment) fragment.getParentFragment()).push(new InstallStepsFragment.ChooseStepFragment());
				return;
			}
			default:
			{
				InstallStepsFragment.ReviewStepFragment fragment = (InstallStepsFragment.ReviewStepFragment) target;
				NavigationFragment navigation = (NavigationFragment) fragment.getParentFragment();
				// Both paths pop back to InstallStepsFragment. An installed box then gets
				// MainFragment pushed on top, and an uninstalled one leaves InstallStepsFragment
				// showing.
				if (navigation.gameBox.isInstalled())
				{
					MainFragment mainFragment = new MainFragment();
					navigation.popBackTo(InstallStepsFragment.class);
					navigation.push(mainFragment);
				}
				else
				{
					navigation.popBackTo(InstallStepsFragment.class);
				}
				return;
			}
		}
	}
}
