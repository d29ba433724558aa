/*
 * Declares a raw AndroidInjector subtype with an empty nested raw Factory builder.
 */
package app.di;

public interface RepositoryComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {

    }
}
