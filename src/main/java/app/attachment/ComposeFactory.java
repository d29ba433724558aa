/*
 * Builds IarBottomSheetViewModel objects from six providers kept in final fields. The constructor
 * and create only store the providers, and nothing is resolved until get() runs. get() asks each
 * provider once and passes the six values to newInstance, the one place that calls the view model
 * constructor, so every get() returns a new view model.
 */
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
 * Builds an IarBottomSheetViewModel. The casts in get() fix each slot's type.
 */
public final class ComposeFactory implements Factory {
   /**
    * All six providers are raw, so the compiler can't tell what each one supplies. A provider
    * passed in the wrong position compiles and only fails with ClassCastException when get() casts
    * its value.
    */
   private final Provider analyticsProvider;
   private final Provider dispatcherProvider;
   private final Provider inAppReviewFlowProvider;
   private final Provider delayUseCaseProvider;
   private final Provider userNotSatisfiedProvider;
   private final Provider userSatisfiedProvider;

   public ComposeFactory(Provider analyticsProvider, Provider dispatcherProvider, Provider inAppReviewFlowProvider, Provider delayUseCaseProvider, Provider userNotSatisfiedProvider, Provider userSatisfiedProvider) {
      this.analyticsProvider = analyticsProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.inAppReviewFlowProvider = inAppReviewFlowProvider;
      this.delayUseCaseProvider = delayUseCaseProvider;
      this.userNotSatisfiedProvider = userNotSatisfiedProvider;
      this.userSatisfiedProvider = userSatisfiedProvider;
   }

   /**
    * Parameters must arrive in the constructor's order: analytics, dispatcher, review flow, delay,
    * not-satisfied, satisfied.
    */
   public static ComposeFactory create(Provider analyticsProvider, Provider dispatcherProvider, Provider inAppReviewFlowProvider, Provider delayUseCaseProvider, Provider userNotSatisfiedProvider, Provider userSatisfiedProvider) {
      return new ComposeFactory(analyticsProvider, dispatcherProvider, inAppReviewFlowProvider, delayUseCaseProvider, userNotSatisfiedProvider, userSatisfiedProvider);
   }

   public static IarBottomSheetViewModel newInstance(AnalyticsService analyticsService, CoroutineDispatcher dispatcher, StartInAppReviewFlow startInAppReviewFlow, DelayInAppReview delayInAppReview, UserNotSatisfied userNotSatisfied, UserSatisfied userSatisfied) {
      return new IarBottomSheetViewModel(analyticsService, dispatcher, startInAppReviewFlow, delayInAppReview, userNotSatisfied, userSatisfied);
   }

   @Override
   public IarBottomSheetViewModel get() {
      // Arguments are evaluated left to right, so analyticsProvider is asked first and
      // userSatisfiedProvider last. If one provider throws, the later providers are never called
      // and no view model is built.
      return newInstance((AnalyticsService)this.analyticsProvider.get(), (CoroutineDispatcher)this.dispatcherProvider.get(), (StartInAppReviewFlow)this.inAppReviewFlowProvider.get(), (DelayInAppReview)this.delayUseCaseProvider.get(), (UserNotSatisfied)this.userNotSatisfiedProvider.get(), (UserSatisfied)this.userSatisfiedProvider.get());
   }
}
