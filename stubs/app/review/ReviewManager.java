// Stand-in for the Play Store review manager: its service client and the main-thread handler
// the review flow's result comes back on.
package app.review;

import android.os.Handler;
import android.os.Looper;

public final class ReviewManager {
    public final ReviewHelper helper;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewHelper helper) {
        this.helper = helper;
    }
}
