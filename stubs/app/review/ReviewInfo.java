// Stand-in for the Play Store review library's ReviewInfo (the served one hides its accessors):
// the confirmation intent of a review flow and whether the flow is a no-op.
package app.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    public final PendingIntent confirmationIntent;
    public final boolean noOp;

    public ReviewInfo(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }

    /** The intent the review dialog is started with. */
    public PendingIntent getConfirmationIntent() {
        return confirmationIntent;
    }

    /** True when the store shows no dialog. */
    public boolean isNoOp() {
        return noOp;
    }
}
