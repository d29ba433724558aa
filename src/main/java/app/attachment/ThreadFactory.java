/*
 * Builds IarDebugViewModel objects from a CoroutineDispatcher and an IarDebug, each read from its
 * provider when get() runs; every call returns a new view model.
 */
package app.attachment;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import inappreview2.IarDebug;

public final class ThreadFactory implements Factory {
   /**
    * Supplies the CoroutineDispatcher. iarDebugProvider supplies IarDebug.
    */
   private final Provider dispatcherProvider;
   private final Provider iarDebugProvider;

   public ThreadFactory(Provider dispatcherProvider, Provider iarDebugProvider) {
      this.dispatcherProvider = dispatcherProvider;
      this.iarDebugProvider = iarDebugProvider;
   }

   public static ThreadFactory create(Provider dispatcherProvider, Provider iarDebugProvider) {
      return new ThreadFactory(dispatcherProvider, iarDebugProvider);
   }

   public static IarDebugViewModel newInstance(CoroutineDispatcher dispatcher, IarDebug iarDebug) {
      return new IarDebugViewModel(dispatcher, iarDebug);
   }

   @Override
   public IarDebugViewModel get() {
      // The dispatcher is asked first. If the two providers are wired into each other's slots, the
      // cast throws ClassCastException here.
      return newInstance((CoroutineDispatcher)this.dispatcherProvider.get(), (IarDebug)this.iarDebugProvider.get());
   }
}
