/*
 * Sends the quick load key to the native side when the confirm button is pressed, whatever button
 * index arrives.
 */
package app.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.af.fo2.Natives;

public final class QuickLoadConfirmListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Key 137 triggers the quick load
		Natives.nativeKey(KeyEvent.KEYCODE_F7, '\0');
	}
}
