package com.talnora.mailanddrive.model.response

/**
 * This is an enum which is containing all the folders action type.
 *
 * @property action
 */
enum class CRUDAction(val action: String) {

    /**
     * Add
     */
    ADD("add"),

    /**
     * Delete
     */
    DELETE("delete"),

    /**
     * Default
     */
    DEFAULT("default"),

    /**
     * Update
     */
    UPDATE("update")
}
