package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.af.commons.activity.ActivityResultHelper;

/**
 * Callback of the helper's shared launcher: hands each result to the helper's current
 * resultCallback, the one set by the last launch.
 */
public final class PickResultObserver implements ActivityResultCallback<ActivityResult> {
    public final Object target;

    public PickResultObserver(final int kind, final Object target) {
        this.target = target;
    }

    /**
     * target must be an ActivityResultHelper whose resultCallback is set; otherwise the cast or
     * the call throws.
     */
    @Override
    public void onActivityResult(final ActivityResult result) {
        ((ActivityResultHelper) target).resultCallback.onResult(result);
    }
}
