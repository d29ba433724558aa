/*
 * Raw AndroidInjector subtype with a nested raw Factory builder and nothing else.
 */
package app.di;

public interface DatabaseComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
