/*
 * Holds one precompiled address pattern shared through a static getter; being abstract, the class
 * cannot be instantiated itself.
 */
package app.mail;

import java.util.regex.Pattern;

public abstract class EmailPatterns {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9+._-]+@[a-zA-ZÀ-ÿ0-9.-]{1,}[.][a-zA-Z]{2,}");

    public static final Pattern getEmailPattern() {
        return EMAIL_PATTERN;
    }

}
