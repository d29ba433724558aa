/*
 * Raw AndroidInjector subtype with a nested raw Factory builder only.
 */
package app.di;

public interface SyncComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
