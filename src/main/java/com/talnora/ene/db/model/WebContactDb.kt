/*
 * Realm-stored contact record with names, emails, phones, photo, group flag, group list and owner;
 * every field defaults to zero, empty string or false.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject

/**
 * Declared open because Realm subclasses its model classes at build time.
 */
open class WebContactDb : RealmObject() {

    var idAB: Long = 0
    var idContact: Long = 0
    var emailPref: Int = 0
    var email1: String = ""
    var email2: String = ""
    var gsmPhone: String = ""
    var nickname: String = ""
    var surname: String = ""
    var firstName: String = ""
    var workEmail1: String = ""
    var workEmail2: String = ""
    var preferedPhone: String = ""
    var photo: String = ""
    var isGroup: Boolean = false
    var groups: String = ""
    var owner: String = ""
}
