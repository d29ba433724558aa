/*
 * Shows either help or about content in one RecyclerView, picked in onViewCreated from a string
 * extra on the host activity's intent, with help as the default. Both paths read a JSON asset,
 * parse it with Moshi into sections, and flatten each section into a category row followed by its
 * links. The about path also puts fixed header and version rows in front. Clicks return through
 * onItemClick: a link item with a non-blank link opens mail when online, while a null or blank
 * link is matched against ReplayAction keys.
 */
package com.talnora.mailanddrive.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.laposte.lapostenet.R
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talnora.mailanddrive.activity.HelpAboutActivity
import com.talnora.mailanddrive.activity.TutorialActivity
import databinding.FragmentHelpaboutBinding
import com.talnora.mailanddrive.model.helpabout.AboutHeaderItem
import com.talnora.mailanddrive.model.helpabout.BaseHelpAboutItem
import com.talnora.mailanddrive.model.helpabout.CategoryHelpItem
import com.talnora.mailanddrive.model.helpabout.HelpItem
import com.talnora.mailanddrive.model.helpabout.LinkItem
import com.talnora.mailanddrive.model.helpabout.SimpleCategoryItem
import com.talnora.mailanddrive.model.helpabout.SimpleItem
import adapter.HelpAboutAdapter
import json.HelpItemAdapter
import adapter.ItemClickListener
import logging.Logger
import util.NetworkUtils
import helper.PermissionUtils
import helper.ScreenTracker
import java.io.IOException
import java.io.InputStream

class HelpAboutFragment : BaseFragment(), ItemClickListener {

    /**
     * Assigned in onCreateView; the show methods and getBinding read it, so calling them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHelpaboutBinding

    /**
     * Keys that a clicked link's title can match when its link is null or blank; an unmatched
     * title does nothing.
     */
    private enum class ReplayAction(val key: String) {
        REPLAY_TUTORIAL("replay_tutorial")
    }

    private enum class AssetFile(val fileName: String) {
        HELP_ASSET_FILE("help.json"),
        ABOUT_ASSET_FILE("about.json")
    }

    /**
     * Rows placed before the parsed about sections: a header item, a category row with the version
     * label, and a fixed version literal.
     */
    private fun createAboutItems(): Collection<BaseHelpAboutItem>{
        val versionHeader = SimpleCategoryItem(getString(R.string.about_version))
        return listOf(
            AboutHeaderItem(),
            versionHeader,
            SimpleItem("1.16.9"),
        )
    }

    private fun parseHelpItems(json: String): List<HelpItem> {
        val moshi = Moshi.Builder()
            .add(HelpItemAdapter())
            .build()
        val type = Types.newParameterizedType(List::class.java, HelpItem::class.java)
        val adapter: JsonAdapter<List<HelpItem>> = moshi.adapter(type)
        // The !! turns a top-level JSON null into a NullPointerException instead of returning a
        // nullable list.
        return adapter.fromJson(json)!!
    }

    /**
     * Returns the asset text, or an empty string when the fragment has no activity or opening the
     * asset throws IOException, which is logged.
     */
    private fun readAssetFile(fileName : String): String {

        var json = ""
        activity?.let {
            try {
                val stream: InputStream = it.assets.open(fileName)

                val size = stream.available()
                val buffer = ByteArray(size)
                stream.read(buffer)
                stream.close()
                json = String(buffer)
            } catch (e: IOException) {
                Logger.error(e)
            }
        }
        return json;
    }

    private fun showAboutContent() {

        setToolbarTitle(R.string.title_about)
        val json = readAssetFile(AssetFile.ABOUT_ASSET_FILE.fileName)
        val sections = parseHelpItems(json)
        val adapterItems = mutableListOf<Any>()

        sections.forEach { section ->
            adapterItems.add(CategoryHelpItem(section.name))
            adapterItems.addAll(section.links)
        }

        // Inserting at index 0 after the loop puts the three fixed rows first; with sections of 2
        // and 1 links the list becomes 3 fixed rows, a header, 2 links, a header and 1 link, eight
        // items in all.
        adapterItems.addAll(0, createAboutItems())

        binding.recyclerView.adapter = HelpAboutAdapter(this, adapterItems)
    }

    private fun showHelpContent() {
        setToolbarTitle(R.string.title_help)
        val json = readAssetFile(AssetFile.HELP_ASSET_FILE.fileName)
        val sections = parseHelpItems(json)
        val adapterItems = mutableListOf<Any>()

        sections.forEach { section ->
            adapterItems.add(CategoryHelpItem(section.name))
            adapterItems.addAll(section.links)
        }

        binding.recyclerView.adapter = HelpAboutAdapter(this, adapterItems)
    }

    /**
     * Navigates to the mail screen only when a network is available; offline it shows an error
     * message, and with no context it does nothing.
     */
    private fun composeMail(email :String, subject:String) {
        context?.let {
            if (NetworkUtils.isNetworkAvailable(it)) {
                val mail = HelpAboutFragmentDirections.actionHelpAboutFragmentToMail(subject, email)
                getNavigator().navigate(mail)
            } else {
                showErrorMessage(R.string.no_network_connection)
            }
        }
    }

    private fun openItemByKey(key: String) {
        ReplayAction.values().forEach {
            if (it.key == key) {
                handleAction(it)
                return
            }
        }
    }

    private fun handleAction(action: ReplayAction) {
        when (action) {
            ReplayAction.REPLAY_TUTORIAL -> {
                val intent = Intent(context, TutorialActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun setToolbarTitle(titleId: Int) {
        // The cast throws if the host activity is null or is not an AppCompatActivity.
        val activity = activity as AppCompatActivity
        activity.supportActionBar?.title = getString(titleId)
    }

    override fun getBinding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ScreenTracker.trackScreen("Creation of the help/about fragment")

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_helpabout, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenTracker.trackScreen("Created : the help/about fragment")

        // A missing activity, a missing extra or an unrecognised value all fall back to the help
        // content.
        activity?.let { safeActivity ->
            when(safeActivity.intent?.getStringExtra(HelpAboutActivity.HelpAboutArgument.ARG_HELPABOUT_KEY.value)) {
                HelpAboutActivity.HelpAboutArgument.ARG_HELPABOUT_VALUE_HELP.value -> showHelpContent()
                HelpAboutActivity.HelpAboutArgument.ARG_HELPABOUT_VALUE_ABOUT.value -> showAboutContent()
                else -> showHelpContent()
            }
        } ?: showHelpContent()
    }

    override fun onItemClick(item: Any?) {

        if(item is LinkItem) {
            // The title serves as the lookup key both for ReplayAction and for
            // PermissionUtils.getName.
            val key = item.title
            item.link?.let { link ->
                if (link.isBlank()) {
                    openItemByKey(key)
                } else {
                    Logger.info("Open link : $link")
                    val email = context?.let { PermissionUtils.getName(it, key) } ?: ""
                    // The link string is passed as the subject argument, and the email falls back
                    // to an empty string when there is no context.
                    composeMail(email, link)
                }
            } ?: openItemByKey(key)
        }
    }
}
