// Stand-in for the Play Store review request: asks the store for a review flow and ends the task
// with the ReviewInfo built from its answer.
package app.service;

import android.app.PendingIntent;
import android.os.Bundle;

import app.review.ReviewHelper;
import app.review.ReviewInfo;
import app.tasks.TaskSource;

public final class ReviewRequestRunnable implements Runnable {
    public final ReviewHelper helper;
    public final TaskSource resultSource;

    public ReviewRequestRunnable(ReviewHelper helper, TaskSource source, TaskSource resultSource, int kind) {
        this.helper = helper;
        this.resultSource = resultSource;
    }

    @Override
    public void run() {
        Bundle answer = helper.service.store.requestInAppReview(helper.packageName);
        resultSource.trySetResult(new ReviewInfo((PendingIntent) answer.getParcelable("confirmation_intent"),
                answer.getBoolean("is_review_no_op")));
    }
}
