/*
 * Raw AndroidInjector subtype carrying a nested raw Factory builder, nothing more.
 */
package app.di;

public interface SecondaryRetrofitComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
