/*
 * Lists three contact types, DEVICE, WEB and CIS, with no extra data.
 */
package com.talnora.ene.model.response

enum class ContactType {

    DEVICE,
    WEB,
    CIS;

}
