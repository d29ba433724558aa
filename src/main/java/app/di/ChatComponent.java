/*
 * Raw AndroidInjector subtype declaring a nested raw Factory builder only.
 */
package app.di;

public interface ChatComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {}

}
