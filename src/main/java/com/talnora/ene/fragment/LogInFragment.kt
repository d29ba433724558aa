package com.talnora.ene.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

class LogInFragment : LogInBaseFragment() {
    override fun setupContent() {
        val topView = binding.logoImage
        // Captured once, before any insets arrive, so each dispatch adds the inset to the layout's
        // margin rather than to a previously adjusted one.
        val originalTopMargin = (topView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        // keep the original side margins of each view so the insets are added to them
        // The login layout's binding names its views by their role (it has no title or error
        // text view): logo, e-mail and password fields, sign-in button, then the create-account,
        // forgotten-password, help and privacy buttons.
        val viewsToUpdate = listOfNotNull<View>(
            binding.logoImage,
            binding.emailLayout,
            binding.passwordLayout,
            binding.submitButton,
            binding.loginButton,
            binding.registerButton,
            binding.forgotButton,
            binding.skipButton
        )
        // Assumes every listed view has MarginLayoutParams; the cast throws otherwise.
        val viewsPaddingMargin = viewsToUpdate.associateWith { view ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            Pair(layoutParams.leftMargin, layoutParams.rightMargin)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

            viewsToUpdate.forEach { view ->
                val (originalLeftPadding, originalRightPadding) = viewsPaddingMargin[view] ?: Pair(0, 0)
                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                // For example, an original left margin of 16 with a left inset of 24 gives 40; a
                // later dispatch with a 0 inset restores 16.
                layoutParams.leftMargin = originalLeftPadding + systemBarsInsets.left
                layoutParams.rightMargin = originalRightPadding + systemBarsInsets.right
                view.layoutParams = layoutParams
            }

            binding.logoImage.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = originalTopMargin + systemBarsInsets.top
            }
            binding.forgotButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The bottom margin is replaced by the inset, not added to it, so any margin set
                // in the layout is lost.
                bottomMargin = systemBarsInsets.bottom
            }
            binding.skipButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = systemBarsInsets.bottom
            }

            WindowInsetsCompat.CONSUMED
        }
    }

}
