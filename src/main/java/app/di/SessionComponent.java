/*
 * Declares a raw AndroidInjector subtype with a nested raw Factory builder.
 */
package app.di;

public interface SessionComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
