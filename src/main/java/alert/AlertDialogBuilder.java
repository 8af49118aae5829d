/*
 * Gathers dialog settings into an AlertParams and turns them into an appcompat AlertDialog in
 * create. Title, message, icon, view and cancelable are set directly on the public params field.
 * The button and dismiss setters resolve their texts and return this, so calls can be chained.
 * Each call to show builds a new dialog from the params as they are at that moment.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Collects the params of an alert dialog and builds an appcompat AlertDialog from them.
 */
public final class AlertDialogBuilder {
    public final AlertController.AlertParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertController.AlertParams(context);
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // The text is resolved now with the params context, so it follows that context's
        // configuration at the time of this call.
        params.mPositiveButtonText = params.mContext.getText(textId);
        params.mPositiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        params.mNegativeButtonText = params.mContext.getText(textId);
        params.mNegativeButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
        params.mOnDismissListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.mContext)
                .setTitle(params.mTitle)
                .setMessage(params.mMessage)
                .setIcon(params.mIconId)
                .setView(params.mView)
                .setCancelable(params.mCancelable)
                .setOnDismissListener(params.mOnDismissListener);
        // A button is added only if its text was set, so an unset button is left out of the
        // dialog.
        if (params.mPositiveButtonText != null) {
            builder.setPositiveButton(params.mPositiveButtonText, params.mPositiveButtonListener);
        }
        if (params.mNegativeButtonText != null) {
            builder.setNegativeButton(params.mNegativeButtonText, params.mNegativeButtonListener);
        }
        return builder.create();
    }

    /**
     * Each call creates a new dialog from the current params, so calling show twice shows two
     * dialogs.
     */
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
