/*
 * Raw AndroidInjector subtype with a nested raw Factory builder; no members added.
 */
package app.di;

public interface AttachmentComponent extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
