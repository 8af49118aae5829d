/*
 * Builds a title-less dialog from the feedback layout. Its text's links can be tapped, and the
 * email button's clicks go to a ClickActionHandler built with code 1 and this dialog.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.af.fo2.R;
import com.google.android.material.textview.MaterialTextView;

import alert.AlertDialogBuilder;
import app.listener.ClickActionHandler;
import app.result.BaseActivity;
import component.AppComponent;
import dialogs.ButtonDialogBase;

public class FeedbackDialog extends ButtonDialogBase<AppComponent> {

    public static final int
            DEFAULT_THEME = 0;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Theme 0 lets DialogFragment choose its default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, DEFAULT_THEME);

        // The layout is inflated with no parent because the dialog builder hosts it as its view.
        @SuppressLint("InflateParams") final View feedbackView = requireActivity()
                .getLayoutInflater()
                .inflate(R.layout.dialog_feedback, null);

        final MaterialTextView text = feedbackView.findViewById(R.id.feedback_text);
        // Without LinkMovementMethod, link spans would show but would not respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setClickable(true); //hyperlink

        feedbackView.findViewById(R.id.button_email).setOnClickListener(
                new ClickActionHandler(1, this)
        );

        // The host activity must be a BaseActivity, or this cast throws.
        final AlertDialogBuilder builder = new AlertDialogBuilder((BaseActivity) getActivity());
        // The view is placed in the params before create() so the built dialog shows the feedback
        // layout.
        builder.params.mView = feedbackView;
        return builder.create();
    }
}
