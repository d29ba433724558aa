/*
 * Realm-stored mail body keyed by uniqueId and linked to its MailHeaderDb through header, holding
 * message text, attachment and header-property lists, and the next and previous message ids with
 * their folders.
 */
package com.talnora.mailanddrive.db.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MailBodyDb : RealmObject() {
    @PrimaryKey
    var uniqueId = ""
    var header: MailHeaderDb? = null
    var message = ""
    var isPhishing: Boolean? = false
    var next: Long = 0
    var nextFolder: String? = ""
    var previous: Long = 0

    var previousFolder: String? = ""
    var attachment = RealmList<AttachmentInfoDb>()
    var headerProperty = RealmList<HeaderPropertyDb>()
    var allPjColonneLink: String? = ""
    var askMDN = false
}
