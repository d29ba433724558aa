/*
 * Enumerates the category folders, pairing each functional name used as a lookup key with a string
 * resource for its title and a drawable resource for its icon. The companion's where() maps a
 * functional name back to its constant. If two constants shared a funcName, where() would only
 * ever return the one declared first.
 */
package com.talnora.mailanddrive.model.response

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.laposte.lapostenet.R

/**
 * This class represent the folder categories.
 *
 * @property funcName
 * @property displayNameResourceId
 * @property resourceId
 */
enum class CategoryFolder(
    val funcName: String,
    @StringRes
    val displayNameResourceId: Int,
    @DrawableRes
    val resourceId: Int
) {
    /**
     * Attachments
     */
    ATTACHMENTS(
        "VF_attachments",
        R.string.title_category_attachments,
        R.drawable.ic_category_attachment
    ),

    /**
     * Unread
     */
    UNREAD("VF_unread",
        R.string.title_category_unread,
        R.drawable.ic_category_unread
    ),

    /**
     * Purchase
     */
    PURCHASE("VF_purchase",
        R.string.title_category_purchase,
        R.drawable.ic_category_purchase
    ),

    /**
     * Alerts
     */
    ALERTS("VF_alerts",
        R.string.title_category_alerts,
        R.drawable.ic_category_alert
    ),

    /**
     * Account
     */
    ACCOUNT("VF_account",
        R.string.title_category_account,
        R.drawable.ic_category_account
    ),

    /**
     * Finance
     */
    FINANCE("VF_finance",
        R.string.title_category_finance,
        R.drawable.ic_category_financial
    ),

    /**
     * Travel
     */
    TRAVEL("VF_travel",
        R.string.title_category_travel,
        R.drawable.ic_category_travel
    ),

    /**
     * Flagged
     */
    FLAGGED("VF_flagged",
        R.string.title_category_flag,
        R.drawable.ic_flag_grey
    ),

    /**
     * Newsletter
     */
    NEWSLETTER("VF_newsletter2",
        R.string.title_category_newsletters,
        R.drawable.ic_category_unread
    ),

    /**
     * Socials
     */
    SOCIALS("VF_socials",
        R.string.title_category_socials,
        R.drawable.ic_category_social
    );

    companion object {
        /**
         * Get the CategoryFolder by functional name or null.
         *
         * @param functionalName
         *
         * @return [CategoryFolder] or null
         */
        fun where(functionalName: String): CategoryFolder? {
            // values() builds a new array on each call and the search walks the ten constants in
            // declaration order with an exact, case-sensitive comparison: where("VF_newsletter2")
            // returns NEWSLETTER, while where("VF_newsletter") or where("vf_unread") returns null.
            return values().find { it.funcName == functionalName }
        }
    }
}
