/*
 * Declares a raw AndroidInjector subtype along with a nested raw Factory builder.
 */
package app.di;

public interface DataComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
