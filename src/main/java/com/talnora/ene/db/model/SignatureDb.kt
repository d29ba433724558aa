/*
 * Realm record of a signature in plain-text and HTML forms, with its embedded items and a default
 * flag.
 */
package com.talnora.ene.db.model

import io.realm.RealmList
import io.realm.RealmObject

open class SignatureDb : RealmObject() {

    var signId: Long = 0

    var signName: String = ""

    var signPlainText: String = ""

    var signHtml: String = ""

    var signEmbeddedList : RealmList<SignEmbeddedDb>? = null

    var signDefault: Boolean = false
}
