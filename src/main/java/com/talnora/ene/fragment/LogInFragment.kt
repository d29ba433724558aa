package com.talnora.ene.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

class LogInFragment : LogInBaseFragment() {
    override fun setupContent() {
        val topView = getLogInBinding().imageviewLpnTitle
        // Captured once, before any insets arrive, so each dispatch adds the inset to the layout's
        // margin rather than to a previously adjusted one.
        val originalTopMargin = (topView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        // keep the original side margins of each view so the insets are added to them
        val viewsToUpdate = listOfNotNull<View>(
            getLogInBinding().imageviewLpnTitle,
            getLogInBinding().textviewTitle,
            getLogInBinding().textinputLogin,
            getLogInBinding().textinputPassword,
            getLogInBinding().buttonLogIn,
            getLogInBinding().textviewError,
            getLogInBinding().buttonAccountCreation,
            getLogInBinding().buttonForgottenPassword,
            getLogInBinding().buttonHelp,
            getLogInBinding().buttonPrivacycenter
        )
        // Assumes every listed view has MarginLayoutParams; the cast throws otherwise.
        val viewsPaddingMargin = viewsToUpdate.associateWith { view ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            Pair(layoutParams.leftMargin, layoutParams.rightMargin)
        }

        ViewCompat.setOnApplyWindowInsetsListener(getLogInBinding().root) { _, insets ->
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

            getLogInBinding().imageviewLpnTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = originalTopMargin + systemBarsInsets.top
            }
            getLogInBinding().buttonHelp.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The bottom margin is replaced by the inset, not added to it, so any margin set
                // in the layout is lost.
                bottomMargin = systemBarsInsets.bottom
            }
            getLogInBinding().buttonPrivacycenter.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = systemBarsInsets.bottom
            }

            WindowInsetsCompat.CONSUMED
        }
    }

}
