/*
 * Shows mail detail pages in a ViewPager2, built from a list of unique ids in the arguments and
 * opened at the clicked position. onCreateView creates the binding and view model. onViewCreated
 * then launches setupPager in the view lifecycle scope, which loads the mails through the view
 * model, installs the adapter, sets swiping, jumps to the start page and tracks page changes. The
 * current page is written back into the arguments. Back presses go to the visible page's fragment,
 * found by its tag.
 */
package app.sheet

import base.BaseFragment
import navigation.FragmentNavigator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.attachment.MailViewModel
import app.mail.ArgumentKey
import app.ui.binding.FragmentMailDetailPagerBinding
import app.utils.MailUtils
import analytics.AnalyticsEvent
import analytics.AnalyticsService
import com.talnora.ene.fragment.HomeFragment
import mail.list.MailPagerAdapter
import kotlinx.coroutines.launch
import javax.inject.Inject

internal class EmailPagerFragment : BaseFragment(), FragmentNavigator {
    @Inject
    lateinit var analytics: AnalyticsService

    private var binding: FragmentMailDetailPagerBinding? = null
    private var homeFragment: HomeFragment? = null
    private lateinit var viewModel: MailViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private fun requireBinding(): FragmentMailDetailPagerBinding = binding!!

    /**
     * Returns early without arguments; if the id list is missing, no adapter is set but the start
     * page and page callback are still applied.
     */
    private suspend fun setupPager(args: Bundle?) {
        args ?: return
        // API 33 and later use the typed lookup, and older versions use a cast; both yield null
        // for a missing or non-list value.
        val emailIdList =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable(ArgumentKey.ARG_EMAIL_UNIQUE_ID_LIST.getKey(), ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable(ArgumentKey.ARG_EMAIL_UNIQUE_ID_LIST.getKey()) as? ArrayList<*>
            }
        // Defaults to 0 when the key is absent.
        val clickedPosition = args.getInt(ArgumentKey.ARG_EMAIL_CLICKED_POSITION.getKey())

        emailIdList?.let { ids ->
            val databaseList = viewModel.getMailsInDbFromUniqueId(ids)

            requireBinding().viewpager.apply {
                visibility = View.VISIBLE
                adapter =
                    MailPagerAdapter(
                        databaseList,
                        this@EmailPagerFragment,
                    )
            }
        }

        // Swiping is turned off when MailUtils reports a tablet-landscape layout.
        requireBinding().viewpager.isUserInputEnabled = !MailUtils.isTabletLandscapeFragment(this)

        requireBinding().viewpager.apply {
            // Before attachment the jump is deferred to PageAttachListener; setCurrentItem with
            // false skips the scroll animation.
            if (isAttachedToWindow) {
                setCurrentItem(clickedPosition, false)
            } else {
                addOnAttachStateChangeListener(PageAttachListener(this@apply, this@EmailPagerFragment, clickedPosition))
            }
        }

        requireBinding().viewpager.apply {
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Storing the position under the same key that setupPager reads makes a
                        // recreated fragment reopen on the last viewed page.
                        arguments?.putInt(ArgumentKey.ARG_EMAIL_CLICKED_POSITION.getKey(), position)
                        // Starting at 3, swiping to 4 logs an event, but returning to 3 does not.
                        if (position != clickedPosition) {
                            analytics.logEvent(AnalyticsEvent.SWIPE_BETWEEN_MAIL_ACTION)
                        }
                    }
                },
            )
        }
    }

    fun getCurrentFragment(): Fragment? =
        if (isAdded && !isDetached) {
            // The tag follows the f-plus-item-id form that ViewPager2's FragmentStateAdapter gives
            // its pages, so it matches when item ids equal positions.
            childFragmentManager.findFragmentByTag("f${requireBinding().viewpager.currentItem}")
        } else {
            null
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragmentManager.fragments.find { it is HomeFragment } as? HomeFragment)?.let {
            homeFragment = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMailDetailPagerBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, viewModelFactory).get(MailViewModel::class.java)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The view lifecycle scope cancels setup when the view is destroyed, before binding is
        // cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            setupPager(arguments)
        }
    }

    /**
     * Nothing happens when the current page is not a FragmentNavigator.
     */
    override fun onBackPressed() {
        (getCurrentFragment() as? FragmentNavigator)?.onBackPressed()
    }

    private class PageAttachListener(
        private val target: View,
        private val fragment: EmailPagerFragment,
        private val position: Int,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // Removing itself first makes the jump happen only on the first attachment.
            target.removeOnAttachStateChangeListener(this)
            fragment.requireBinding().viewpager.setCurrentItem(position, false)
        }

        override fun onViewDetachedFromWindow(view: View) = Unit
    }
}
