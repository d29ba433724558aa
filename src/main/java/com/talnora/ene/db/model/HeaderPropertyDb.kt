/*
 * Realm-persisted name/value pair, stored in MailBodyDb's headerProperty list.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject

open class HeaderPropertyDb : RealmObject() {
    var name: String = ""
    var value: String = ""
}
