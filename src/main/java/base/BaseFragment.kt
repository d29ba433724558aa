package base

import dagger.android.support.DaggerFragment

/**
 * Base of the screens outside the navigation graphs: injected when attached.
 */
abstract class BaseFragment : DaggerFragment()
