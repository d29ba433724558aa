package com.talnora.mail.inappupdate;

public final class R$drawable {
    /**
     * Not final, so callers read this id at run time rather than having it inlined.
     */
    public static int ic_notification_newmails = 2131231134;
}
