package app.attachment;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import inappreview2.IarDebug;

/**
 * Builds an IarDebugViewModel from a dispatcher and an IarDebug.
 */
public final class ThreadFactory implements Factory {
   /**
    * Supplies the CoroutineDispatcher. dependencyProvider supplies IarDebug.
    */
   private final Provider sessionProvider;
   private final Provider dependencyProvider;

   public ThreadFactory(Provider sessionProvider, Provider dependencyProvider) {
      this.sessionProvider = sessionProvider;
      this.dependencyProvider = dependencyProvider;
   }

   public static ThreadFactory create(Provider sessionProvider, Provider dependencyProvider) {
      return new ThreadFactory(sessionProvider, dependencyProvider);
   }

   public static IarDebugViewModel newInstance(CoroutineDispatcher dispatcher, IarDebug iarDebug) {
      return new IarDebugViewModel(dispatcher, iarDebug);
   }

   @Override
   public IarDebugViewModel get() {
      return newInstance((CoroutineDispatcher)this.sessionProvider.get(), (IarDebug)this.dependencyProvider.get());
   }
}
