/*
 * Stateless helpers that convert between dp and px, show or hide the soft keyboard, and check text
 * against EmailPatterns.
 */
package app.mail

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

abstract class ViewUtils {

    companion object {

        fun dpToPx(dp: Int): Int {
            // Uses the system display density and truncates, so at density 2.75, 10 dp gives 27
            // px.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * Does nothing when activity is null or its service is not an InputMethodManager.
         */
        fun hideKeyboard(view: View?, activity: Activity?) {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view?.windowToken, 0)
        }

        fun isValidEmail(s: String?): Boolean {
            return s != null && EmailPatterns.getEmailPattern().matcher(s).matches()
        }

        fun pxToDp(px: Int): Int {
            // Also truncates, so 27 px at density 2.75 maps back to 9 dp, not 10.
            return (px / Resources.getSystem().displayMetrics.density).toInt()
        }

        fun showKeyboard(view: View?, context: Context?) {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
