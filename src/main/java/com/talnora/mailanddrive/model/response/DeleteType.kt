/*
 * Pairs each deletion scope with the string it carries in typeValue, either "ALL" or "ONE".
 */
package com.talnora.mailanddrive.model.response

enum class DeleteType(val typeValue: String) {
    DELETE_ALL("ALL"),
    DELETE_ONE("ONE")
}
