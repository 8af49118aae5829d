package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a {@link ViewModel} class with the function that creates it.
 *
 * @param <T> the view model type
 */
public final class ViewModelInitializer<T extends ViewModel> {

    /**
     * ViewModelFactory turns any non-ViewModel result into a missing-initializer error.
     */
    public ViewModelInitializer(final Class<T> clazz) {
        this.clazz = clazz;
        // Default initializer
        this.initializer = extras -> new ViewModelProvider.NewInstanceFactory().create(clazz);
    }

    public final Class<T> clazz;
    public final Function1<CreationExtras, T> initializer;
}
