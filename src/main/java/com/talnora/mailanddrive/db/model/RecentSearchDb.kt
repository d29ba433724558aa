package com.talnora.mailanddrive.db.model

import io.realm.RealmObject

/**
 * Realm subclasses this model, so it stays open, and the defaults give the no-argument constructor
 * Realm needs.
 */
open class RecentSearchDb : RealmObject() {
    var query: String = ""
    var timestamp: Long = 0
}
