/*
 * Named numeric codes for request outcomes, mixing HTTP statuses with app-specific values such as
 * 1, -1 and -3.
 */
package com.talnora.mailanddrive.model.response

enum class HTTPResponseCode(val code: Int) {
    SUCCESS(200),
    SERVER_SUCCESS_RANGE_START(100),
    SERVER_SUCCESS_RANGE_END(199),
    SERVER_FAIL(300),

    ONE_ATTACHMENT_OVERSIZED(310),
    ATTACHMENT_TOTAL_OVERSIZED(311),
    EMPTY_ATTACHMENT(315),

    NAME_ALREADY_USED(320),
    MAILBOX_OVERSIZED(330),
    LIST_FULL(331),
    MAX_CS_REACHED(371),

    UNAUTHORIZED(401),
    FORBIDDEN(403),
    /**
     * Codes are not unique: 480, 481 and 500 each belong to two constants, so mapping an Int back
     * to a constant needs care.
     */
    NO_DATA(480),
    MISSING_DATA(481),
    NOT_FOUND(500),
    NO_NETWORK(1),
    SPECIAL_CHECK(-1),

    FAILED_AUTHENT(400),
    TOKEN_ALREADY_EXIST(480),
    TOKEN_INVALID(481),

    // May retry
    DO_RETRY(-3),

    TIMEOUT(408),
    GENERAL_ERROR(666),
    ERROR(667),
    SERVER_ERROR(500),
    ERROR_WITH_MESSAGE_CODE(601),
    EMPTY_BODY_CODE(608);

}
