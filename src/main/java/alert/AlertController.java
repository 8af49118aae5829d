/*
 * Holds, in AlertParams, the plain fields that an alert dialog is built from, with no behaviour of
 * its own. AlertDialogBuilder fills these fields and reads them back in create.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Holds what an alert dialog is built from (appcompat keeps its own such class package-private).
 */
public final class AlertController {
    /**
     * Only the nested class is meant to be created, so this outer class has no instances.
     */
    private AlertController() {
    }

    public static final class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public int mIconId;
        public View mView;
        /**
         * Defaults to true, so a dialog can be dismissed with the back key unless a caller clears
         * this.
         */
        public boolean mCancelable = true;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public DialogInterface.OnDismissListener mOnDismissListener;

        public AlertParams(Context context) {
            this.mContext = context;
        }
    }
}
