/*
 * Declares a raw AndroidInjector subtype plus a nested raw Factory builder.
 */
package app.di;

public interface SyncManagerComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
