package views;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Views of the install wizard's progress step that show the task's progress.
 */
public final class ProgressViews {
    public final LinearProgressIndicator progressBar;
    public final TextView progressText;

    /**
     * Only the indicator and the text are kept, as progressBar and progressText; the card and
     * cancel button are not stored.
     */
    public ProgressViews(MaterialCardView card, Button cancel, LinearProgressIndicator indicator,
            TextView text) {
        this.progressBar = indicator;
        this.progressText = text;
    }
}
