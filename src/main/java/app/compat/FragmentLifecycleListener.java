/*
 * Callback pair invoked with the Fragment being attached or detached.
 */
package app.compat;

import androidx.fragment.app.Fragment;

public interface FragmentLifecycleListener {
    void onFragmentAttached(Fragment f);
    void onFragmentDetached(Fragment f);
}
