// Stand-in for the Play Store's in-app review service client: the app's package name and the
// connection to the store, which is null here (no Play Store on this host) unless a test has
// handed ServiceConnector a store.
package app.review;

import android.content.Context;

import app.service.ServiceConnector;

public final class ReviewHelper {
    public static final ReviewLogger LOGGER = new ReviewLogger("ReviewService");

    public final String packageName;
    public final ServiceConnector service;

    public ReviewHelper(Context context) {
        this.packageName = context.getPackageName();
        this.service = ServiceConnector.connect();
    }
}
