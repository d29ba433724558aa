/*
 * Declares a raw AndroidInjector subtype and its nested raw Factory builder.
 */
package app.di;

public interface ApiComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {}

}
