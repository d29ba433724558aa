/*
 * Describes a contact with an id and a userType; photo fields default to -1 and empty, and type
 * defaults to CIS.
 */
package com.talnora.ene.model

import com.talnora.ene.model.response.ContactType
import com.talnora.ene.model.response.MailContactUserType

/**
 * Being a data class, equality and copy cover all seven fields, including id and userType.
 */
data class CISContact(val id: String,
                      override val email: String,
                      override val displayName: String,
                      override val photoId: Long = -1,
                      override val photoPath: String = "",
                      override val type: ContactType = ContactType.CIS,
                      val userType: MailContactUserType) : Contact
