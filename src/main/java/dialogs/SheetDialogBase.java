/*
 * Bottom sheet fragment base that keeps the Context it is attached to and, after every dismissal,
 * notifies that context if it implements SheetDismissListener.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import app.result.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import component.AppComponent;

public class SheetDialogBase<A extends BaseActivity, C extends AppComponent>
        extends BottomSheetDialogFragment {
    public Context context;

    public interface SheetDismissListener {
        void onSheetDismissed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Store reference to context for dismiss listener
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // A host opts in by implementing the interface; other contexts get no callback.
        if (context instanceof SheetDismissListener) {
            ((SheetDismissListener) context).onSheetDismissed();
        }
    }
}
