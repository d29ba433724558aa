package app.feedback

import logging.Logger
import app.nodes.BaseNode
import app.util.JsonUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Generates a `feedback` node holding a feedback id and its message.
 */
class FeedbackNode : BaseNode {

    /** The feedback ID. */
    private val feedbackId: Int

    /** The feedback message. */
    private val message: String

    /** The JSONObject representation of the feedback node, or null when it could not be built or is empty. */
    private var json: JSONObject? = null

    /**
     * @param feedbackId An integer representation of the feedback id.
     * @param message A string representation of the feedback.
     */
    constructor(feedbackId: Int, message: String) : super() {
        // The id and message are kept even when json stays null, so a failed build loses only the
        // JSON form.
        this.feedbackId = feedbackId
        this.message = message
        val feedbackMap = LinkedHashMap<String, Any?>()
        feedbackMap.put("id", feedbackId)
        feedbackMap.put("message", message)
        try {
            val json = JsonUtils.mapToSortedJSONObject(feedbackMap)
            // json stays null if the sorted object comes back empty, so toJson() returns null
            // rather than an empty node.
            if (json.length() > 0) {
                this.json = json
            }
        } catch (e: JSONException) {
            // The error is logged and swallowed, so construction still succeeds.
            Logger.get().log(TAG, "Error while creating the SCSCustomerFeedbackLogFeedbackNode")
        }
    }
    override fun toJson(): JSONObject? {
        return json
    }

    override fun getType(): String {
        return "feedback"
    }

    companion object {

        private val TAG = "SCSCustomerFeedbackLogFeedbackNode"
    }

}
