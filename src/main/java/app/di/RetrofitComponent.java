/*
 * Raw AndroidInjector subtype declaring only a nested raw Factory builder.
 */
package app.di;

public interface RetrofitComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {}

}
