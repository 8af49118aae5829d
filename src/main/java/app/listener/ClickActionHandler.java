/*
 * Handles a click with one of seven actions chosen by the kind code, casting target to the type
 * each action needs. Kinds 0 and 1 open the feedback dialog and then hand off to a mail app. Kinds
 * 2 to 4 move through the navigation stack or forward to the main fragment. Kind 5 empties a text
 * field, and any other kind switches a password field between masked and plain text. Both field
 * cases do nothing when the controller has no EditText. Both also call refreshIconState afterward,
 * so the icon follows the new content or mask.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.af.fo2.R;
import com.af.fo2.activity.MainActivity;

import app.dialog.FeedbackDialog;
import input.PasswordFieldController;
import input.TextInputController;
import install.wizard.InstallStepsFragment;
import navigation.NavigationFragment;
import app.savegame.MainFragment;
import app.savegame.SettingsFragment;

public final class ClickActionHandler implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	public ClickActionHandler(int kind, Object target)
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
				MainActivity activity = (MainActivity) target;
				new FeedbackDialog().show(activity.getSupportFragmentManager(), FeedbackDialog.class.getSimpleName());
				return;
			}
			case 1:
			{
				FeedbackDialog dialog = (FeedbackDialog) target;
				Intent intent = new Intent("android.intent.action.SENDTO");
				intent.setData(Uri.parse("mailto:" + dialog.getResources().getString(R.string.email_address)));
				intent.putExtra("android.intent.extra.SUBJECT", dialog.getResources().getString(R.string.email_subject));
				// resolveActivity returns null when no installed app handles a mailto link, and
				// then nothing starts and the dialog stays open.
				if (intent.resolveActivity(dialog.requireContext().getPackageManager()) != null)
				{
					dialog.startActivity(intent);
					dialog.dismiss();
				}
				return;
			}
			case 2:
			{
				SettingsFragment fragment = (SettingsFragment) target;
				((NavigationFragment) fragment.getParentFragment()).pop();
				return;
			}
			case 3:
			{
				MainFragment fragment = (MainFragment) target;
				fragment.handleClick();
				return;
			}
			case 4:
			{
				InstallStepsFragment fragment = (InstallStepsFragment) target;
				((NavigationFragment) fragment.getParentFragment()).push(new InstallStepsFragment.LegalStepFragment());
				return;
			}
			case 5:
			{
				TextInputController controller = (TextInputController) target;
				EditText editText = controller.editText;
				if (editText != null)
				{
					Editable text = editText.getText();
					if (text != null)
					{
						text.clear();
					}
					// Runs even when getText returned null, so the icon is refreshed after every
					// click on a present field.
					controller.refreshIconState();
				}
				return;
			}
			default:
			{
				PasswordFieldController controller = (PasswordFieldController) target;
				EditText field = controller.editText;
				if (field != null)
				{
					// Keeps the cursor where it was while toggling the password mask
					int selectionEnd = field.getSelectionEnd();
					EditText current = controller.editText;
					EditText editText;
					PasswordTransformationMethod method;
					// A field that is masked now gets a null method, which shows plain text, and
					// any other field gets the shared password method, which masks it.
					if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod)
					{
						editText = controller.editText;
						method = null;
					}
					else
					{
						editText = controller.editText;
						method = PasswordTransformationMethod.getInstance();
					}
					editText.setTransformationMethod(method);
					if (selectionEnd >= 0)
					{
						controller.editText.setSelection(selectionEnd);
					}
					controller.refreshIconState();
				}
				return;
			}
		}
	}
}
