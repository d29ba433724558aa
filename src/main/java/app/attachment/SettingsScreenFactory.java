/*
 * Builds DataThresholdViewModel objects from the Application and a SettingsRepository, each read
 * from its provider when get() runs; every call returns a new view model.
 */
package app.attachment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.talnora.ene.data.repository.SettingsRepository;

public final class SettingsScreenFactory implements Factory {
   private final Provider applicationProvider;
   /**
    * Raw provider whose value get() casts to SettingsRepository.
    */
   private final Provider settingsRepositoryProvider;

   public SettingsScreenFactory(Provider applicationProvider, Provider settingsRepositoryProvider) {
      this.applicationProvider = applicationProvider;
      this.settingsRepositoryProvider = settingsRepositoryProvider;
   }

   public static SettingsScreenFactory create(Provider applicationProvider, Provider settingsRepositoryProvider) {
      return new SettingsScreenFactory(applicationProvider, settingsRepositoryProvider);
   }

   public static DataThresholdViewModel newInstance(Application application, SettingsRepository settingsRepository) {
      return new DataThresholdViewModel(application, settingsRepository);
   }

   @Override
   public DataThresholdViewModel get() {
      // Providers are asked left to right; if either was wired to the wrong slot, the cast here
      // throws ClassCastException.
      return newInstance((Application)this.applicationProvider.get(), (SettingsRepository)this.settingsRepositoryProvider.get());
   }
}
