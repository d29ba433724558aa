/*
 * Maps each action constant to the lowercase string held in action.
 */
package com.talnora.ene.model.response

enum class CRUDAction(val action: String) {
    ADD("add"),
    DELETE("delete"),
    DEFAULT("default"),
    UPDATE("update")
}
