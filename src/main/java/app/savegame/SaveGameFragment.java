/*
 * Lists the game's save files in a two-column grid and lets the user export them as a zip. On each
 * resume, refreshSaves reloads the files from the SaveGameManager fetched in onCreate, copies them
 * into saves, sorts them and notifies the adapter; the no-saves card shows only when the list is
 * empty. exportSaves asks the activity for a target document, then queues an export task and shows
 * a progress dialog for it.
 */
package app.savegame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.af.commons.activity.ActivityResultHelper;
import com.af.fo2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import util.ViewFinder;

import app.data.files.FileEntry;
import app.data.files.SaveGameManager;
import app.listener.ActivityClickListener;
import app.listener.DispatchClickListener;

import action.ActionClickListener;
import adapter.SavegameAdapter;
import base.BaseFragment;
import com.af.fo2.databinding.CardGameSavegameBinding;
import dialogs.TaskProgressDialog;
import app.settings.ProgressBinder;
import app.documents.ActivityResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SaveGameFragment extends BaseFragment implements SavegameAdapter.Listener
{
	public static final int DEFAULT_MODE = 0;
	/**
	 * The same list object is handed to the adapter at creation, and refreshSaves refills it in
	 * place instead of replacing it.
	 */
	public final ArrayList<FileEntry> saves = new ArrayList<>();

	public CardGameSavegameBinding binding;
	public SavegameAdapter adapter;
	public SaveGameManager saveManager;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// saveManager is fetched once per fragment creation and reused by refreshSaves and by the
		// export task.
		saveManager = gameBox.getSerializer();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.card_game_savegame, container, false);
		// missingId is moved forward before each lookup, so when a view is absent the exception
		// names the first required ID that was not found. The divider and title are checked but
		// not kept in the binding.
		int missingId = R.id.button_back;
		MaterialButton buttonBack = (MaterialButton) ViewFinder.findChildViewById(view, R.id.button_back);
		if(buttonBack != null)
		{
			missingId = R.id.button_export;
			MaterialButton buttonExport = (MaterialButton) ViewFinder.findChildViewById(view, R.id.button_export);
			if(buttonExport != null)
			{
				missingId = R.id.button_import;
				MaterialButton buttonImport = (MaterialButton) ViewFinder.findChildViewById(view, R.id.button_import);
				if(buttonImport != null)
				{
					missingId = R.id.divider;
					if((MaterialDivider) ViewFinder.findChildViewById(view, R.id.divider) != null)
					{
						missingId = R.id.no_saves;
						MaterialCardView noSaves = (MaterialCardView) ViewFinder.findChildViewById(view, R.id.no_saves);
						if(noSaves != null)
						{
							missingId = R.id.recycler_view;
							RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, R.id.recycler_view);
							if(recyclerView != null)
							{
								missingId = R.id.title;
								if((MaterialTextView) ViewFinder.findChildViewById(view, R.id.title) != null)
								{
									MaterialCardView root = (MaterialCardView) view;
									this.binding = new CardGameSavegameBinding(root, buttonBack, buttonExport, buttonImport, noSaves, recyclerView);
									Context context = requireContext();
									adapter = new SavegameAdapter(context, saves, this);
									adapter.callback = new ProgressBinder(this);
									binding.recyclerView.setAdapter(adapter);
									binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
									binding.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener());
									// This grid manager replaces the linear one set just above, so
									// the list is laid out in two columns.
									binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

									binding.buttonBack.setOnClickListener(new ActivityClickListener(3, this));
									binding.buttonExport.setOnClickListener(new DispatchClickListener(5, this));
									binding.buttonImport.setOnClickListener(new ActionClickListener(2, this));

									return binding.rootView;
								}
							}
						}
					}
				}
			}
		}

		String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
		throw new NullPointerException(message);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		refreshSaves();
	}

	public final void refreshSaves()
	{
		// The list is cleared first, so it stays empty when gameBox or saveManager is null.
		saves.clear();

		if(gameBox != null && saveManager != null)
		{
			// Reloads from storage before copying, then sorts with NameComparator, so the grid
			// order does not depend on the manager's own order.
			saveManager.reloadSaves();
			saves.addAll(saveManager.saves);
			Collections.sort(saves, new NameComparator());

			// Reads binding, so this must run after onCreateView; onResume meets that condition.
			binding.noSaves.setVisibility(saves.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	public final void exportSaves(final List<FileEntry> entries)
	{
		// An empty selection returns before any document picker opens.
		if(entries.isEmpty())
			return;

		// Uses the default locale and time zone. The name takes the form key_saves_MM_dd_yyyy.zip,
		// with key read from gameBox.game.
		final SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_yyyy");
		final String date = sdf.format(new Date());
		final String filename = gameBox.game.key + "_saves_" + date + ".zip";

		getMainActivity().resultHelper.launchCreateDocument
		(
			filename,
			new ActivityResultHelper.PickCallback()
			{
				@Override
				public final void onPicked(ActivityResult res)
				{
					// Runs only after the user picks a target. The task gets the picked result and
					// the entries captured by exportSaves, is queued on the main activity, and a
					// progress dialog tracks it.
					final SavegameExportTask task = new SavegameExportTask(getAppComponent(), saveManager, res, entries);
					getMainActivity().enqueueRequest(task);
					showDialog(new TaskProgressDialog(R.string.task_export_savegames_name, task));
				}
			}
		);
	}
}
