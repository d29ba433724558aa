/*
 * Carries idAB, nbContact, sortBy and the contact list. Its status, inherited from
 * BaseResponseEntity, is assigned after construction.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WebContactsResponseEntity(
    val idAB: Long,
    val nbContact: Int,
    val sortBy: Int,
    val listContact: List<WebContactEntity>
) : BaseResponseEntity() {}
