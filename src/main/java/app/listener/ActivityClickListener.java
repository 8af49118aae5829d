/*
 * Routes a click to one of seven actions chosen by the kind code given at construction, casting
 * target to the type that action needs. Kind 0 finishes the game screen with an OK result and kind
 * 1 opens the about screen. Kind 2 exports one save and kinds 3 to 5 pop the navigation stack from
 * three different fragments. Any other kind marks a running install task as cancelled. A kind
 * paired with the wrong target type throws ClassCastException at click time, not when the listener
 * is built.
 */
package app.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.af.fo2.activity.AboutActivity;
import com.af.fo2.activity.GameActivity;
import com.af.fo2.activity.MainActivity;

import java.util.Arrays;

import adapter.SavegameAdapter;
import app.data.files.FileEntry;
import install.wizard.InstallStepsFragment;
import navigation.NavigationFragment;
import app.savegame.SaveGameFragment;

public final class ActivityClickListener implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	public ActivityClickListener(int kind, Object target)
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
				Activity activity = (GameActivity) target;
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				return;
			}
			case 1:
			{
				Context context = (MainActivity) target;
				context.startActivity(new Intent(context, AboutActivity.class));
				return;
			}
			case 2:
			{
				SavegameAdapter.SavegameViewHolder holder = (SavegameAdapter.SavegameViewHolder) target;
				SavegameAdapter adapter = holder.adapter;
				SavegameAdapter.Listener listener = adapter.listener;
				// getBindingAdapterPosition gives the holder's current index in the adapter, so
				// the entry matches the clicked row even after rows have moved.
				FileEntry entry = adapter.savegames.get(holder.getBindingAdapterPosition());
				// The adapter's listener must be the save game fragment, or this cast throws.
				SaveGameFragment fragment = (SaveGameFragment) listener;
				fragment.exportSaves(Arrays.asList(new FileEntry[]{entry}));
				return;
			}
			case 3:
			{
				SaveGameFragment fragment = (SaveGameFragment) target;
				((NavigationFragment) fragment.getParentFragment()).pop();
				return;
			}
			case 4:
			{
				InstallStepsFragment.ChooseStepFragment fragment = (InstallStepsFragment.ChooseStepFragment) target;
				((NavigationFragment) fragment.getParentFragment()).pop();
				return;
			}
			case 5:
			{
				InstallStepsFragment.LegalStepFragment fragment = (InstallStepsFragment.LegalStepFragment) target;
				((NavigationFragment) fragment.getParentFragment()).pop();
				return;
			}
			default:
				((InstallStepsFragment.ProgressStepFragment) target).task.cancelled = true;
				return;
		}
	}
}
