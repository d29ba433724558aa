/*
 * Mail-screen helpers: a null-value lookup, tablet-landscape checks, header filtering, guarded
 * dismissal, view state, snackbar colours and folder-action logging. The MailUtils object forwards
 * each call to a top-level function here. Both cache filters read a folder's cached headers once,
 * then drop incoming headers whose cached copy is marked deleted.
 */
package app.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.cache.LocalCache
import com.google.android.material.snackbar.Snackbar
import com.talnora.ene.R
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.MailHeader
import logging.Logger

/**
 * The functions of this file, for callers that name them as members of MailUtils.
 */
object MailUtils {
	fun <K, V> findFirstNullKey(map: LinkedHashMap<K, V>): K? = map.findFirstNullKey()
	fun isTabletLandscape(context: Context): Boolean = context.isTabletLandscape()
	fun isTabletLandscapeFragment(fragment: Fragment): Boolean = fragment.isTabletLandscapeFragment()
	fun isTablet(fragment: Fragment): Boolean = fragment.isTabletLandscapeFragment()
	fun excludeHeaders(list: List<MailHeaderModelUi>, elements: List<MailHeaderModelUi>) = list.excludeHeaders(elements)
	fun dismissIfAdded(dialog: DialogFragment) = dialog.dismissIfAdded()
	fun dismissDialog(dialog: DialogFragment) = dialog.dismissIfAdded()
	fun dismissSnackbar(snackbar: Snackbar) = snackbar.dismissSnackbar()
	fun setViewEnabled(view: View, enabled: Boolean) = view.setEnabledRecursive(enabled)
	fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)
	fun styleSnackbar(snackbar: Snackbar?) = app.utils.styleSnackbar(snackbar)
	fun trackFolder(folder: FolderModelUi, action: FolderAction) = logFolderAction(folder, action)
	fun filterDeletedHeaders(list: List<MailHeader>, localCache: LocalCache, folder: String) =
		list.filterDeletedHeaders(localCache, folder)
}

/**
 * Scans in insertion order. It returns null both when no value is null and when the matching key
 * is itself null.
 */
fun <K, V> LinkedHashMap<K, V>.findFirstNullKey(): K? =
	entries.firstOrNull { it.value == null }?.key

fun Context.isTabletLandscape(): Boolean =
	this.resources.getBoolean(R.bool.is_tablet_landscape)

/**
 * A fragment with no context yields false instead of throwing.
 */
fun Fragment.isTabletLandscapeFragment(): Boolean =
	context?.isTabletLandscape() ?: false

fun List<MailHeaderModelUi>.excludeHeaders(
	elements: List<MailHeaderModelUi>
): List<MailHeaderModelUi> {
	// Headers are matched by id.uniqueId alone, so other differing fields do not keep an element.
	val elementIds = elements.map { it.id.uniqueId }
	return this.filter { it.id.uniqueId !in elementIds }
}

/**
 * Does nothing when the dialog is not added to a fragment manager.
 */
fun DialogFragment.dismissIfAdded() {
	if (this.isAdded) {
		this.dismiss()
	}
}

fun Snackbar.dismissSnackbar() {
	if (isShown) {
		(this).dismiss()
	}
}

/**
 * Sets the flag on this view and then on every descendant, depth first, because disabling a
 * ViewGroup alone leaves its children enabled.
 */
fun View.setEnabledRecursive(enabled: Boolean) {
	isEnabled = enabled
	if (this is ViewGroup) {
		children.forEach { child -> child.setEnabledRecursive(enabled) }
	}
}

fun View.setVisibleOrGone(visible: Boolean) {
	// GONE, unlike INVISIBLE, frees the view's layout space.
	visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Returns the same snackbar for chaining, and null passes through. Colours are resolved from the
 * snackbar view's context.
 */
fun styleSnackbar(snackbar: Snackbar?): Snackbar? {
	snackbar?.let {
		it.setActionTextColor(ContextCompat.getColor(it.view.context, R.color.themecolor_text_cancel_toaster))
		it.setTextColor(ContextCompat.getColor(it.view.context, R.color.themecolor_text_secondary))
	}
	return snackbar
}

enum class FolderAction(val title: String) {
	SELECT("Select folder"),
	CHANGE("Change folder")
}

fun logFolderAction(folder: FolderModelUi, action: FolderAction){
	// The user-folder check runs first, so a folder with both flags logs as personal. Only other
	// folders log functionalName, for example SELECT gives "Select folder : " followed by that
	// name.
	val logMessage = if (folder.isUserFolder) {
		"${action.title} : a personal user folder"
	} else if (folder.isExternalAccountFolder) {
		"${action.title} : a virtual folder"
	} else {
		"${action.title} : ${folder.functionalName}"
	}
	Logger.instance.log(logMessage)
	// CrashLogger also writes the text to the Crashlytics log.
	CrashLogger.logMessage(logMessage)
}

fun List<MailHeader>.filterDeletedHeaders(localCache: LocalCache, folder: String): List<MailHeader> {
	// The cache is read once, not once for each header.
	val localHeaders = localCache.getMailHeaders(folder)

	return this.filter { newMail ->
		val localMail = localHeaders.find { it.uniqueId == newMail.id.uniqueId }
		// Headers absent from the cache are kept.
		localMail == null || !localMail.isDeleted
	}
}

/**
 * Same rule as filterDeletedHeaders, applied to UI models.
 */
fun List<MailHeaderModelUi>.filterDeletedUi(
	localCache: LocalCache,
	folder: String
): List<MailHeaderModelUi> {
	val localHeaders = localCache.getMailHeaders(folder)

	return this.filter { newMail ->
		val localMail = localHeaders.find { it.uniqueId == newMail.id.uniqueId }
		localMail == null || !localMail.isDeleted
	}
}
