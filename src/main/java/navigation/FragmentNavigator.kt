/*
 * A single callback with no return value, so the implementer decides what back does.
 */
package navigation

/**
 * A screen of the home container that handles the back key itself.
 */
interface FragmentNavigator {
    fun onBackPressed()
}
