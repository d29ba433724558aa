/*
 * Declares an AndroidInjector subcomponent type with its nested Factory interface.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface ClientSubcomponent extends AndroidInjector {

    interface Factory extends AndroidInjector.Factory {}
}
