/*
 * Screen identifiers passed to canShowOnScreen, as MailViewModel does for its mail lists.
 */
package app.ads

/**
 * The screens that ask whether an ad may be shown on them; [ScreenAdPolicy] classifies each.
 */
enum class AdScreen {
    FULL_SCREEN_AUTHENTICATION,
    SYSTEM_FOLDER_MAIL_LIST,
    USER_FOLDER_MAIL_LIST,
    FULL_SCREEN,
    MAIL_DETAIL_SCREEN,
    BOTTOM_DRAWER,
    AUTHENTICATION
}
