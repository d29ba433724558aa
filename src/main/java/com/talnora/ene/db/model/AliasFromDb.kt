/*
 * Realm model for a sender alias; the empty constructor fills blanks and zeros.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject

open class AliasFromDb(
    var fromDisplayName: String,
    var fromEmail: String,
    var fromType: Int,
    var fromAliasType: Int
) : RealmObject() {

    constructor() : this("", "", 0, 0)
}
