/*
 * Lists the virtual folders, each tying a functional name to a title string and an icon drawable
 * resource; where() finds one by exact, case-sensitive name, or returns null.
 */
package com.talnora.mailanddrive.model.response

import com.laposte.lapostenet.R

enum class VirtualFolder(val funcName: String, val displayNameResourceId: Int, val resourceId: Int) {
    PERTINENTS("VF_pertinent", R.string.title_inbox, R.drawable.ic_inbox),
    NEWSLETTERS("VF_newsletter", R.string.title_newsletters, R.drawable.ic_newsletter);

    companion object {
        fun where(functionalName: String): VirtualFolder? = values().find { it.funcName == functionalName }
    }
}
