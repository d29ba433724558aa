/*
 * Abstract data-binding base for an onboarding screen: it exposes the pager, its dots indicator
 * and the skip and next buttons as public non-null fields, and holds a protected TutorialViewModel
 * variable. Subclasses pass the views in the order skip, indicator, next, pager, which differs
 * from the field order.
 */
package app.ui.binding;

import app.attachment.TutorialViewModel;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public abstract class OnboardingBinding extends ViewDataBinding {

   @NonNull
   public final WormDotsIndicator dotsIndicator;

   @NonNull
   public final Button nextButton;

   @NonNull
   public final Button skipButton;

   @NonNull
   public final ViewPager2 viewPager;

   protected TutorialViewModel viewModel;

   protected OnboardingBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull Button skipButton, @NonNull WormDotsIndicator dotsIndicator,
      @NonNull Button nextButton, @NonNull ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsIndicator = dotsIndicator;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
    this.viewPager = viewPager;
  }
}
