/*
 * Lists mail category folders. Each folder joins a functional name with a string resource for its
 * title and a drawable resource for its icon, and where looks a folder up by that functional name.
 */
package com.talnora.ene.model.response

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talnora.ene.R

enum class CategoryFolder(val funcName: String, @StringRes val displayNameResourceId: Int, @DrawableRes val resourceId: Int) {

    IMAGES_VIDEOS("att.type.1", R.string.title_category_images_videos, R.drawable.ic_images_videos),
    DOCUMENTS("att.type.2", R.string.title_category_documents, R.drawable.ic_documents),
    ATTACHMENTS("VF_attachments", R.string.title_category_attachments, R.drawable.ic_category_attachment),
    UNREAD("VF_unread", R.string.title_category_unread, R.drawable.ic_category_unread),
    PURCHASE("VF_purchase", R.string.title_category_purchase, R.drawable.ic_category_purchase),
    ALERTS("VF_alerts", R.string.title_category_alerts, R.drawable.ic_category_alert),
    ACCOUNT("VF_account", R.string.title_category_account, R.drawable.ic_category_account),
    FINANCE("VF_finance", R.string.title_category_finance, R.drawable.ic_category_financial),
    TRAVEL("VF_travel", R.string.title_category_travel, R.drawable.ic_category_travel),
    FLAGGED("VF_flagged", R.string.title_category_flag, R.drawable.ic_flag_grey),
    /**
     * Uses the same icon as UNREAD, so the two differ only in functional name and title.
     */
    NEWSLETTER("VF_newsletter2", R.string.title_category_newsletters, R.drawable.ic_category_unread),
    SOCIALS("VF_socials", R.string.title_category_socials, R.drawable.ic_category_social);

    companion object {
        /**
         * Matches exactly and case-sensitively over entries in declaration order.
         * where("VF_unread") gives UNREAD, while "vf_unread" or any unlisted name gives null.
         */
        fun where(functionalName: String): CategoryFolder? {
            return entries.firstOrNull { it.funcName == functionalName }
        }
    }
}
