package com.talnora.mail.inappupdate;

public final class R {
    public static final class drawable {
        /**
         * Not final, so callers read this id at run time rather than having it inlined.
         */
        public static int ic_notification_newmails = 2131231134;
    }

    public static final class string {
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
}
