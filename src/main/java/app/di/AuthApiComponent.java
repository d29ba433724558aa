package app.di;

import dagger.android.AndroidInjector;

/**
 * Declares no members of its own; everything comes from AndroidInjector.
 */
public interface AuthApiComponent extends AndroidInjector {

    interface Builder extends AndroidInjector.Factory {
    }
}
