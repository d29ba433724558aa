package com.talnora.mailanddrive.model.response

/**
 * The type of contact.
 *
 */
enum class ContactType {
    /**
     * Contact from a smartphone.
     */
    DEVICE,

    /**
     * Contact from internet contact gestion.
     */
    WEB
}
