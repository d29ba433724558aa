/*
 * Realm record of one past search query; query is the primary key, so each query text is stored
 * once.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RecentSearchDb : RealmObject() {
    @PrimaryKey
    var query: String = ""
    var timestamp: Long = 0
}
