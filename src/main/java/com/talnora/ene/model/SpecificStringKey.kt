/*
 * Pairs a text key with a local string resource for the about and help screens, where each key is
 * spelled exactly like its R.string resource name.
 */
package com.talnora.ene.model

import com.talnora.ene.R

/**
 * Nothing links key to resId: the matching spelling is a convention that every entry follows, so a
 * new entry must keep both in step by hand.
 */
enum class SpecificStringKey(val key: String, val resId: Int) {
    ABOUT_LEGALINFOS("about_legalinfos", R.string.about_legalinfos),
    ABOUT_TERMS("about_terms", R.string.about_terms),
    ABOUT_LEGALNOTIVE("about_legalnotive", R.string.about_legalnotive),
    ABOUT_PRIVACYPOLICY("about_privacyPolicy", R.string.about_privacyPolicy),
    ABOUT_PRIVACYPOLICY_TITLE("about_privacyPolicy_title", R.string.about_privacyPolicy_title),
    ABOUT_PARTNER_APP_TITLE("about_partner_app_title", R.string.about_partner_app_title),
    ABOUT_PARTNER_APP_LAPOSTE("about_partner_app_laposte", R.string.about_partner_app_laposte),
    ABOUT_PARTNER_APP_DIGIPOSTE("about_partner_app_digiposte", R.string.about_partner_app_digiposte),
    ABOUT_PARTNER_APP_ID_NUM("about_partner_app_id_num", R.string.about_partner_app_id_num),
    HELP_TITLE("help_title", R.string.help_title),
    HELP_ONLINE("help_online", R.string.help_online),
    HELP_TUTORIAL("help_tutorial", R.string.help_tutorial),
    HELP_TUTORIAL_VIDEOS("help_tutorial_videos", R.string.help_tutorial_videos),
    REPLAY_TUTORIAL("replay_tutorial", R.string.replay_tutorial)
}
