/*
 * Realm entity storing a mail's body, header properties and attachments under a primary key; its
 * header link feeds the body backlink declared on MailHeaderDb.
 */
package com.talnora.ene.db.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MailBodyDb : RealmObject() {
    /**
     * Realm keeps one object per key, so inserting a duplicate without update mode throws.
     */
    @PrimaryKey
    var uniqueId: String = ""

    var headerProperty: RealmList<HeaderPropertyDb> = RealmList()

    var header: MailHeaderDb? = null

    var attachment: RealmList<AttachmentInfoDb> = RealmList()

    var isPhishing: Boolean? = false

    var allPjColonneLink: String? = ""

    /**
     * Demande de Confirmation de lecture
     */
    var askMDN: Boolean = false

    var nextFolder: String? = ""

    var previousFolder: String? = ""

    var next: Long = 0

    var previous: Long = 0

    var message: String = ""
}
