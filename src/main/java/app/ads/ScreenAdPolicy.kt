/*
 * Gives subclasses a per-screen switch for ads, which is true only for the full-screen
 * authentication screen and both mail-list screens.
 */
package app.ads

abstract class ScreenAdPolicy {

    /**
     * Whether ads are allowed on this screen.
     */
    protected fun isScreenEligible(screen: AdScreen): Boolean = when (screen) {

        AdScreen.FULL_SCREEN_AUTHENTICATION -> true
        AdScreen.SYSTEM_FOLDER_MAIL_LIST -> true
        AdScreen.USER_FOLDER_MAIL_LIST -> true

        // With no else branch, any new AdScreen value needs a case here.
        AdScreen.FULL_SCREEN -> false
        AdScreen.MAIL_DETAIL_SCREEN -> false

        AdScreen.BOTTOM_DRAWER -> false
        AdScreen.AUTHENTICATION -> false
    }
}
