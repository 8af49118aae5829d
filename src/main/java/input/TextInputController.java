package input;

import android.view.View;
import android.widget.EditText;

/**
 * A text field's clear-text end icon: the icon shows only while the field holds text.
 */
public final class TextInputController {
    public final EditText editText;
    public final View icon;

    public TextInputController(EditText editText, View icon) {
        this.editText = editText;
        this.icon = icon;
    }

    public void refreshIconState() {
        // GONE rather than INVISIBLE, so an empty field frees the icon's space as well.
        icon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
