/*
 * Holds the two views of the wizard's choose step that later code reads; the constructor accepts
 * the card, buttons, texts and input field but keeps only continueButton and breadcrumb.
 */
package views;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/**
 * Views of the install wizard's choose step that its pick callbacks update.
 */
public final class ChooseStepViews {
    public final Button continueButton;
    public final TextView breadcrumb;

    public ChooseStepViews(MaterialCardView card, Button backButton, Button browseButton,
            Button continueButton, TextView breadcrumb, TextView guidanceMessage,
            TextView guidanceTitle, EditText inputGameFolder) {
        this.continueButton = continueButton;
        this.breadcrumb = breadcrumb;
    }
}
