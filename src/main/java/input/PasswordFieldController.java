package input;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * A password field's show/hide end icon: the icon is activated while the password shows.
 */
public final class PasswordFieldController {
    public final EditText editText;
    public final View icon;

    public PasswordFieldController(EditText editText, View icon) {
        this.editText = editText;
        this.icon = icon;
    }

    public void refreshIconState() {
        // Any transformation that is not a password one, null included, counts as shown text.
        icon.setActivated(!(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
