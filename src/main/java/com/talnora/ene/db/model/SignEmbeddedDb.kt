/*
 * Realm object describing one item embedded in a signature, such as its link, cid and size.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject

open class SignEmbeddedDb : RealmObject() {

    var link: String = ""

    var cid: String = ""

    var name: String = ""

    var type: String = ""

    var pos: Int = 0

    var size: Int = 0
}
