/*
 * Shows a swipeable tutorial with one page per TutorialItem value, and closes from the skip button
 * or from the next button. onCreate sets up the binding and view model before the pager and
 * buttons, because both read them. Every page selection is pushed into the view model through
 * selectTab. The next button reads it back from tabState to choose between advancing and
 * finishing. Shortly after setup, the dots indicator is also moved to the stored position.
 */
package com.talnora.ene.activity

import android.os.Bundle
import android.os.Handler
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.talnora.ene.BR
import com.talnora.ene.R
import com.talnora.ene.model.TutorialItem
import app.ui.binding.OnboardingBinding
import app.attachment.TutorialViewModel
import adapter.TutorialAdapter
import app.utils.CrashLogger
import kotlin.math.min

class TutorialActivity : BaseActivity() {

    private lateinit var binding: OnboardingBinding
    lateinit var viewModel: TutorialViewModel
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback

    private fun bindClickListeners() {
        binding.nextButton.setOnClickListener {
            val lastPosition = viewModel.tutorialCount
            val currentPosition = viewModel.tabState.value as Int?
            if (currentPosition == null || lastPosition != currentPosition) {
                // The target is capped at the last index: with four items, currentItem 3 gives
                // min(4, 3) = 3, so the pager stays put.
                binding.viewPager.setCurrentItem(
                    min(
                        binding.viewPager.currentItem + 1,
                        TutorialItem.values().size - 1
                    ),
                    true
                )
            }
            else {
                finish()
            }
        }

        binding.skipButton.setOnClickListener {
            finish()
        }
    }

    private fun setupViewPager() {

        // The adapter and indicator are attached only once, but the page callback below is still
        // registered on every call.
        if (binding.viewPager.adapter == null) {
            val adapter =
                TutorialAdapter(TutorialItem.values())
            binding.viewPager.adapter = adapter
            binding.dotsIndicator.setViewPager2(binding.viewPager)
        }

        // Sync the dots with the restored page once the pager has been laid out
        Handler().postDelayed({
            // The delayed block can run after the activity is gone, so it checks isDestroyed
            // first; a null tabState moves the dots to page 0.
            if (!isDestroyed) {
                binding.dotsIndicator.buildOnPageChangedListener()
                    .onPageScrolled(viewModel.tabState.value as Int? ?: 0, 0f)
            }
        }, 200)

        // Swipes and setCurrentItem both land here, so tabState always tracks the visible page
        // that the next button compares against.
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.selectTab(position)
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun getBinding(): ViewDataBinding {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CrashLogger.log("Activity : Tutorial")

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_tutorial
        )

        // The view model must exist before setupViewPager and bindClickListeners run, since both
        // use it.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(TutorialViewModel::class.java)
        binding.setVariable(BR.viewModel, viewModel)
        binding.lifecycleOwner = this
        binding.executePendingBindings()

        setupViewPager()
        bindClickListeners()
    }

    override fun onDestroy() {
        // Removes the callback registered in setupViewPager, so the pager stops calling into the
        // view model.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
