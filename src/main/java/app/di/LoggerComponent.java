/*
 * Declares a raw AndroidInjector subtype and an empty nested raw Factory builder.
 */
package app.di;

public interface LoggerComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {

    }
}
