/*
 * Holds one contact from a web contacts response and exposes it through the Contact interface,
 * always typed WEB with photoId 0 and email1 as its email. WebContactEntityJsonAdapter builds it
 * from JSON and sets owner after construction.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass
import com.talnora.ene.model.Contact
import java.io.Serializable

@JsonClass(generateAdapter = true)
class WebContactEntity(
    val id: WebContactId,
    val isGroup: Boolean,
    val email1: String,
    val email2: String,
    val emailPref: Int,
    val gsmPhone: String,
    val nickname: String,
    val surname: String,
    val firstName: String,
    val workEmail1: String,
    val workEmail2: String,
    val preferedPhone: String,
    val photo: String,
    val groups: String
) : Serializable, Contact {

    var owner: String? = null
    /**
     * Computed once at construction; an address made only of whitespace counts as absent.
     */
    val hasEmail = email1.isNotBlank() || email2.isNotBlank() || workEmail1.isNotBlank() || workEmail2.isNotBlank()

    override val displayName: String
        get() = if(nickname.isNotBlank()) {
            nickname
        } else {
            "$firstName $surname"
        }

    override val type: ContactType
        get() = ContactType.WEB

    override val photoPath: String
        get() = photo

    override val email: String
        get() = email1

    override val photoId: Long
        get() = 0

    /**
     * Keeps only the given address; owner is not copied and stays null.
     */
    fun clone(email: String) = WebContactEntity(id, isGroup, email, "", emailPref, gsmPhone, nickname, surname, firstName, "", "", preferedPhone, photo, groups)
}
