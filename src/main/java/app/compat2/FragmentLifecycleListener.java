package app.compat2;

import androidx.fragment.app.AttachedFragment;

/**
 * Notified when a fragment attaches to or detaches from its host.
 */
public interface FragmentLifecycleListener {
    void onFragmentAttached(AttachedFragment f);
    void onFragmentDetached(AttachedFragment f);
}
