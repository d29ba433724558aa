/*
 * Two delete modes, each paired with a fixed string value.
 */
package com.talnora.ene.model.response

enum class DeleteType(val typeValue: String) {
    DELETE_ALL("ALL"),
    DELETE_ONE("ONE");


}
