/*
 * Builds FolderViewModel2 objects from two providers, a MainRepository and a MailRepository. get()
 * asks both, casts them and passes them to newInstance, so each call returns a new view model.
 */
package app.attachment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.talnora.ene.data.repository.MailRepository;
import com.talnora.ene.data.repository.MainRepository;

public final class MailMainFactory implements Factory {
   private final Provider mainRepositoryProvider;
   private final Provider mailRepositoryProvider;

   public MailMainFactory(Provider mainRepositoryProvider, Provider mailRepositoryProvider) {
      this.mainRepositoryProvider = mainRepositoryProvider;
      this.mailRepositoryProvider = mailRepositoryProvider;
   }

   public static MailMainFactory create(Provider mainRepositoryProvider, Provider mailRepositoryProvider) {
      return new MailMainFactory(mainRepositoryProvider, mailRepositoryProvider);
   }

   public static FolderViewModel2 newInstance(MainRepository mainRepository, MailRepository mailRepository) {
      return new FolderViewModel2(mainRepository, mailRepository);
   }

   @Override
   public FolderViewModel2 get() {
      // Order matters: MainRepository comes first. Swapping the two providers in create compiles
      // but fails here with ClassCastException.
      return newInstance((MainRepository)this.mainRepositoryProvider.get(), (MailRepository)this.mailRepositoryProvider.get());
   }
}
