package com.talnora.mailanddrive.model.response

/**
 * This is an enumeration of the mail compose mode
 *
 * @property mode
 */
enum class ComposeMailMode(val mode: String) {

    /**
     * for the feedback
     */
    FEEDBACK("feedback"),

    /**
     * for the new mail
     */
    NEW_MAIL("mode_new"),

    /**
     * for the reply mail
     */
    REPLY("mode_reply"),

    /**
     * for the draft mail
     */
    DRAFT("mode_draft");


    /**
     * from() throws NoSuchElementException for an unknown string such as "new"; only exact mode
     * values like "mode_new" match.
     */
    companion object {
        /**
         * Find the different mode of the mail to send
         *
         * @param findMode
         */
        fun from(findMode: String): ComposeMailMode = ComposeMailMode.values().first { it.mode == findMode }
    }
}
