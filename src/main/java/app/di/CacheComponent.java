/*
 * Declares a raw AndroidInjector subtype with one nested raw Factory builder.
 */
package app.di;

public interface CacheComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
