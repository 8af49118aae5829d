/*
 * Declares how a host accepts listeners for fragment attachment and for configuration changes,
 * which are delivered as Configuration objects.
 */
package app.compat;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentOnAttachListener;

import androidx.core.util.Consumer;

public interface FragmentHost {
    void addFragmentOnAttachListener(FragmentOnAttachListener listener);
    void addConfigurationChangedListener(Consumer<Configuration> listener);
}
