package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import util.Preconditions;

/**
 * {@link ViewModelProvider.Factory} that creates view models through a set of {@link ViewModelInitializer}s.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * The array is kept as passed, not copied.
     */
    public ViewModelFactory(final ViewModelInitializer<?>... initializers) {
        Preconditions.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    public final ViewModelInitializer<?>[] initializers;

    /**
     * Creates the view model with the last initializer registered for the requested class.
     *
     * @param modelClass the requested ViewModel {@link Class}
     * @param extras     extras passed on to the initializer
     * @return the created ViewModel
     */
    @Override
    public final @NonNull ViewModel create(
            final @NonNull Class modelClass,
            final @NonNull androidx.lifecycle.viewmodel.CreationExtras extras
    ) {
        ViewModel viewModel = null;
        // Every initializer is checked, so when several match the class the last one wins. A later
        // match that returns a non-ViewModel resets the result to null.
        for (final ViewModelInitializer<?> initializer : initializers) {
            if (Preconditions.areEqual(initializer.clazz, modelClass)) {
                final Object vm =
                        initializer.initializer.invoke(extras);
                if (vm instanceof ViewModel) {
                    viewModel = (ViewModel) vm;
                } else {
                    viewModel = null;
                }
            }
        }
        // Null here when no initializer matched the class, or when the last match returned
        // something other than a ViewModel.
        if (viewModel == null) {
            throw new IllegalArgumentException(
                    "No initializer set for given class " + modelClass.getName()
            );
        }
        return viewModel;
    }

    /**
     * This version of {@code create} is unsupported.
     *
     * @param modelClass the requested ViewModel {@link Class}
     */
    @Override
    public final @NonNull ViewModel create(final @NonNull Class modelClass) {
        // Creating a view model always needs extras, and only the two-argument form supplies them.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires " + "`CreationExtras` to be passed into `create` method.");
    }
}
