/*
 * Raw AndroidInjector subtype with a nested raw Factory builder; no members.
 */
package app.di;

public interface MessageComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
