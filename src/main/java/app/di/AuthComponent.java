/*
 * Declares a raw AndroidInjector subtype holding a nested raw Factory builder.
 */
package app.di;

public interface AuthComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
