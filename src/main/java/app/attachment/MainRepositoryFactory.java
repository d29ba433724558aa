/*
 * Builds FolderViewModel objects from a MainRepository and SessionPreferences, each taken from its
 * own provider when get() runs; every call returns a new view model.
 */
package app.attachment;

import app.session2.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.talnora.ene.data.repository.MainRepository;

public final class MainRepositoryFactory implements Factory {
   /**
    * Raw provider whose value get() casts to MainRepository.
    */
   private final Provider mainRepositoryProvider;
   private final Provider sessionPreferencesProvider;

   public MainRepositoryFactory(Provider mainRepositoryProvider, Provider sessionPreferencesProvider) {
      this.mainRepositoryProvider = mainRepositoryProvider;
      this.sessionPreferencesProvider = sessionPreferencesProvider;
   }

   public static MainRepositoryFactory create(Provider mainRepositoryProvider, Provider sessionPreferencesProvider) {
      return new MainRepositoryFactory(mainRepositoryProvider, sessionPreferencesProvider);
   }

   public static FolderViewModel newInstance(MainRepository mainRepository, SessionPreferences sessionPreferences) {
      return new FolderViewModel(mainRepository, sessionPreferences);
   }

   @Override
   public FolderViewModel get() {
      // Casts follow newInstance's order, MainRepository first. Swapped providers compile but
      // throw ClassCastException here on the first get().
      return newInstance((MainRepository)this.mainRepositoryProvider.get(), (SessionPreferences)this.sessionPreferencesProvider.get());
   }
}
