/*
 * Gives a dialog button a listener with an empty body, so pressing it runs no code of its own.
 */
package app.listener;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only closes the dialog
	}
}
