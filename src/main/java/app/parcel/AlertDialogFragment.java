/*
 * Hosts a dialog in a DialogFragment: onCreateDialog returns a dialog assigned by the caller if
 * one is set, or an AlertDialog otherwise, and onCancel passes cancellation to an optional
 * listener.
 */
package app.parcel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public final class AlertDialogFragment extends DialogFragment
{
	public Dialog dialog;
	public AlertDialog alertDialog;
	public DialogInterface.OnCancelListener cancelListener;

	@Override
	public final void onCancel(DialogInterface dialogInterface)
	{
		if(cancelListener != null)
			cancelListener.onCancel(dialogInterface);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// With no dialog assigned, showsDialog is turned off and an empty AlertDialog is built
		// once from the attached activity and cached in alertDialog, so later calls return the
		// same instance.
		Dialog result = dialog;
		if(result == null)
		{
			setShowsDialog(false);
			if(alertDialog == null)
			{
				Activity activity = getActivity();
				Preconditions.checkNotNull(activity);
				alertDialog = new AlertDialog.Builder(activity).create();
			}

			result = alertDialog;
		}

		return result;
	}

	@Override
	public final void show(FragmentManager manager, String tag)
	{
		super.show(manager, tag);
	}
}
