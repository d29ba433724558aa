/*
 * Compare request results with id, 20 here, not with the ordinal.
 */
package extensions

/**
 * Request codes of the runtime permission requests.
 */
enum class RequestCode(val id: Int) {
    DOWNLOAD_ATTACHMENT_REQUEST_CODE(20)
}
