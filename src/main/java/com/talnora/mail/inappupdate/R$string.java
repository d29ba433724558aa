package com.talnora.mail.inappupdate;

public final class R$string {
    /**
     * None of these ids are final, so users read them at run time instead of copying the numbers
     * into their own code.
     */
    public static int inapp_update_download_error = 2132017703;
    public static int inapp_update_download_error_action = 2132017704;
    public static int inapp_update_downloaded = 2132017705;
    public static int inapp_update_downloaded_action = 2132017706;
    public static int inapp_update_notification_message = 2132017707;
    public static int inapp_update_notification_title = 2132017708;
}
