/*
 * Shows or hides the activity's soft keyboard as a Runnable, so the change can be posted and run
 * later.
 */
package app.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.af.fo2.activity.BaseFo2Activity;

public final class SoftInputToggle implements Runnable
{
	public final BaseFo2Activity activity;
	public final boolean show;

	public SoftInputToggle(BaseFo2Activity activity, boolean show)
	{
		this.activity = activity;
		this.show = show;
	}

	@Override
	public void run()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show)
		{
			// toggleSoftInput hides the keyboard instead if it is already showing, and SHOW_FORCED
			// keeps a shown keyboard up until it is hidden explicitly.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		else
		{
			// Uses the decor view's window token, so hiding works whichever view has focus.
			inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
