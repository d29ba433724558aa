package com.talnora.mailanddrive.model.request

data class MailPreviewRequestBody(
    val uids: List<Long>,
    val folder: String,
    val tok: String
) {
    /**
     * Gets the body map of this class, with the uids joined by commas.
     *
     * @return [HashMap]
     */
    fun getBodyMap(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            this["folder"] = folder
            this["tok"] = tok
            // The uids travel as one comma-separated string, e.g. [3, 7, 12] becomes "3,7,12".
            this["uids"] = uids.joinToString(",")
        }
    }
}
