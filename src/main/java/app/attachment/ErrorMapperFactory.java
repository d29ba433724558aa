/*
 * Builds AcceptTermsViewModel objects: get() takes a StatusChecker from the single provider and
 * hands it to newInstance, so each get() makes a new view model.
 */
package app.attachment;

import app.expiry.StatusChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ErrorMapperFactory implements Factory {
   /**
    * Whatever the field name suggests, get() casts this provider's value to StatusChecker.
    */
   private final Provider mapperProvider;

   public ErrorMapperFactory(Provider mapperProvider) {
      this.mapperProvider = mapperProvider;
   }

   public static ErrorMapperFactory create(Provider mapperProvider) {
      return new ErrorMapperFactory(mapperProvider);
   }

   public static AcceptTermsViewModel newInstance(StatusChecker statusChecker) {
      return new AcceptTermsViewModel(statusChecker);
   }

   @Override
   public AcceptTermsViewModel get() {
      return newInstance((StatusChecker)this.mapperProvider.get());
   }
}
