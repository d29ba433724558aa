/*
 * Realm record for an external mail account, kept unique by its id primary key, holding server,
 * port, external and local folder names, and status and polling settings stored as integer codes.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ExternalAccountDb : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var externalFolder: String = ""
    var localFolder: String = ""
    var address: String = ""
    var displayName: String = ""
    var serverAddress: String = ""
    var sid: String = ""
    var port: Int = 0
    var validationStatus: Int = 0
    var lastErrorType: Int = 0
    var pollingType: Int = 0
    var isDedicated: Boolean = false
    var leave: Boolean = false
}
