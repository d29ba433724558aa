/*
 * Web address-book contact that WebContactEntityJsonAdapter builds from JSON and that the app uses
 * through the Contact interface. Every field except owner is fixed at construction; owner is set
 * afterwards, by the adapter or by callers.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass
import com.talnora.mailanddrive.model.Contact
import java.io.Serializable

@JsonClass(generateAdapter = true)
internal class WebContactEntity(  val id: WebContactId,
                                  val isGroup: Boolean,
                                  val email1 : String,
                                  val email2 : String,
                                  val emailPref : Int,
                                  val gsmPhone : String,

                                  val nickname: String,
                                  val surname: String,
                                  val firstName: String,
                                  val workEmail1: String,
                                  val workEmail2: String,
                                  val preferedPhone: String,
                                  val photo: String,
                                  val groups: String,
):Serializable, Contact {
    /**
     * Computed once at construction; true if any of the four addresses has a non-whitespace
     * character.
     */
    val hasEmail = email1.isNotBlank() || email2.isNotBlank() || workEmail1.isNotBlank() || workEmail2.isNotBlank()
    var owner : String? = null

    /**
     * The copy keeps only the given address: email2 and both work emails become empty and owner
     * starts null, so the copy's hasEmail depends on email alone.
     */
    fun clone(email: String) = WebContactEntity(id, isGroup, email, "", emailPref, gsmPhone, nickname, surname, firstName, "", "", preferedPhone, photo, groups)
    override fun getPhotoPath() = photo
    override fun getEmail() = email1
    /**
     * Falls back to the first name and surname joined by a space: firstName "A" and surname "B"
     * give "A B", and both blank give a single space.
     */
    override fun getDisplayName() = if(nickname.isNotBlank()) nickname else "$firstName $surname"
    override fun getType() = ContactType.WEB
    override fun getPhotoId() =0L
}
