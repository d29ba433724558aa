/*
 * Subclasses supply the binding that anchors error snackbars. Results travel through the back
 * stack: navigateWithResult puts the request code in the opened screen's arguments, and that
 * screen's handleResult reads it, listens once for the back-stack change and pops itself, so the
 * screen then in front gets ResultData.
 */
package com.talnora.ene.fragment

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.result.ResultData
import app.result.ResultListener
import com.google.android.material.snackbar.Snackbar
import dagger.android.support.DaggerFragment
import javax.inject.Inject

/**
 * Base of the screens of the navigation graphs: injected on attach, with the view model factory,
 * the navigation controller, error messages and navigation for a result.
 */
abstract class BaseNavFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Looked up on every read, so it works only while the fragment sits in a NavHost; otherwise
     * findNavController throws.
     */
    val navController: NavController
        get() = findNavController()

    abstract fun getBinding(): ViewDataBinding

    fun showErrorSnackbar(message: String) {
        Snackbar.make(getBinding().root, message, Snackbar.LENGTH_LONG).show()
    }

    fun showErrorSnackbarRes(@StringRes messageId: Int) {
        showErrorSnackbar(getString(messageId))
    }

    /**
     * Opens [directions]; the screen it opens hands its result back with [handleResult], and this
     * screen gets it in [ResultListener.onResult] with [requestCode].
     */
    fun navigateWithResult(requestCode: Int, directions: NavDirections) {
        // For example, requestCode 7 adds navigation_request_code = 7 beside the directions' own
        // arguments.
        val arguments = directions.arguments.apply { putInt(KEY_REQUEST_CODE, requestCode) }
        navController.navigate(directions.actionId, arguments)
    }

    /**
     * Closes this screen and hands [data] to the screen that opened it with [navigateWithResult].
     */
    fun handleResult(resultCode: Int, data: Bundle?) {
        // -1 when the screen was opened without navigateWithResult; the result is still delivered,
        // with -1.
        val requestCode = arguments?.getInt(KEY_REQUEST_CODE, -1) ?: -1
        val fragmentManager = parentFragmentManager
        fragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // Removes itself first, so only the change this pop causes delivers; a primary
                // navigation fragment that is not a ResultListener gets nothing.
                fragmentManager.removeOnBackStackChangedListener(this)
                (fragmentManager.primaryNavigationFragment as? ResultListener)
                    ?.onResult(ResultData(requestCode, resultCode, data))
            }
        })
        // Must come after the listener is added, or the back-stack change would go unseen.
        navController.popBackStack()
    }

    private companion object {
        const val KEY_REQUEST_CODE = "navigation_request_code"
    }
}
