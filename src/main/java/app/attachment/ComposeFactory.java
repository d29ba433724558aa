package app.attachment;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import analytics.AnalyticsService;

import inappreview2.DelayInAppReview;
import inappreview2.StartInAppReviewFlow;
import inappreview2.UserNotSatisfied;
import inappreview2.UserSatisfied;

/**
 * Builds an IarBottomSheetViewModel. The field names do not describe what the providers supply;
 * the casts in get() fix each slot's type.
 */
public final class ComposeFactory implements Factory {
   /**
    * Supplies AnalyticsService.
    */
   private final Provider clientProvider;
   /**
    * Supplies CoroutineDispatcher.
    */
   private final Provider sessionProvider;
   /**
    * This and the next three supply, in order, StartInAppReviewFlow, DelayInAppReview,
    * UserNotSatisfied and UserSatisfied.
    */
   private final Provider dependencyProvider;
   private final Provider attachmentProvider;
   private final Provider contactProvider;
   private final Provider draftProvider;

   public ComposeFactory(Provider clientProvider, Provider sessionProvider, Provider dependencyProvider, Provider attachmentProvider, Provider contactProvider, Provider draftProvider) {
      this.clientProvider = clientProvider;
      this.sessionProvider = sessionProvider;
      this.dependencyProvider = dependencyProvider;
      this.attachmentProvider = attachmentProvider;
      this.contactProvider = contactProvider;
      this.draftProvider = draftProvider;
   }

   public static ComposeFactory create(Provider clientProvider, Provider sessionProvider, Provider dependencyProvider, Provider attachmentProvider, Provider contactProvider, Provider draftProvider) {
      return new ComposeFactory(clientProvider, sessionProvider, dependencyProvider, attachmentProvider, contactProvider, draftProvider);
   }

   public static IarBottomSheetViewModel newInstance(AnalyticsService analyticsService, CoroutineDispatcher dispatcher, StartInAppReviewFlow startInAppReviewFlow, DelayInAppReview delayInAppReview, UserNotSatisfied userNotSatisfied, UserSatisfied userSatisfied) {
      return new IarBottomSheetViewModel(analyticsService, dispatcher, startInAppReviewFlow, delayInAppReview, userNotSatisfied, userSatisfied);
   }

   @Override
   public IarBottomSheetViewModel get() {
      // This line alone ties each provider to its newInstance position, so reordering arguments
      // breaks the casts.
      return newInstance((AnalyticsService)this.clientProvider.get(), (CoroutineDispatcher)this.sessionProvider.get(), (StartInAppReviewFlow)this.dependencyProvider.get(), (DelayInAppReview)this.attachmentProvider.get(), (UserNotSatisfied)this.contactProvider.get(), (UserSatisfied)this.draftProvider.get());
   }
}
