/*
 * Share actions, each with the string value it sends.
 */
package com.talnora.ene.model.response

//region Share
enum class ShareContentAction(val action: String) {
    ADD(action = "add"),

    DELETE(action = "delete");
}
//endregion
