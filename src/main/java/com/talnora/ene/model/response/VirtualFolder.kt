package com.talnora.ene.model.response

import com.talnora.ene.R

/**
 * representation of virtual folder
 * @param funcName functional name given by ENE api
 * @param displayNameResourceId display name corresponding android resource for this folder
 * @param resourceId association picto for this folder
 */
enum class VirtualFolder private constructor(
        val funcName: String,
        val displayNameResourceId: Int,
        val resourceId: Int) {
    /**
     * PERTINENTS reuses the inbox title and icon. Its functional name uses a lower-case suffix.
     */
    PERTINENTS("VF_pertinent", R.string.title_inbox, R.drawable.ic_inbox),
    NEWSLETTERS("VF_newsletter", R.string.title_newsletters, R.drawable.ic_newsletter);

    companion object {

        /**
         * retrieve a virtual folder by its functional name, or null if none matches
         */
        fun where(functionalName: String): VirtualFolder? {
            // The match is a case-sensitive scan over funcName, so "VF_Pertinent" gives null.
            for (vf in entries) {
                if (vf.funcName == functionalName) {
                    return vf
                }
            }
            return null
        }
    }
}
