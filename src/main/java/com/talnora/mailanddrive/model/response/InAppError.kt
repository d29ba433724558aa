/*
 * Named in-app error conditions, each with a distinct code from 1001 to 1003.
 */
package com.talnora.mailanddrive.model.response

enum class InAppError(val code: Int) {
  PARTIAL_MAILBOX(1001),
  NOT_MIGRATED_MAILBOX(1002),
  SABOTED_ACCOUNT(1003)
}
