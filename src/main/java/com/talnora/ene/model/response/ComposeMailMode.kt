package com.talnora.ene.model.response

/**
 * possible common identifiers for the different modes of compose mail
 */
enum class ComposeMailMode (val mode: String) {
    FEEDBACK("feedback"), NEW_MAIL("mode_new"), REPLY("mode_reply"), DRAFT("mode_draft");

    companion object {
        /**
         * This throws NoSuchElementException when no mode matches, unlike CategoryFolder.where.
         */
        fun from(findMode: String): ComposeMailMode = entries.first { it.mode == findMode }
    }
}
