// Stand-in for the Play Store review error raised when the store is missing: the review
// library's own ReviewException with code -1 (Play Store not installed).
package app.support;

import com.google.android.play.core.review.ReviewException;

public final class StoreUnavailableException extends ReviewException {
    public StoreUnavailableException() {
        super(-1);
    }
}
