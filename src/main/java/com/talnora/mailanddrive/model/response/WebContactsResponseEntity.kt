package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

/**
 * ```json
 * {
 *  "idAB": 817637142,
 *  "nbContact": 1,
 *  "sortBy": 51,
 *  "listContact": [
 *    {
 *      ...
 *    }
 *  ],
 *  "status": {
 *    "code": 0,
 *    "message": null
 *  }
 * }
 * ```
 *
 * @param idAB the ID of the address book
 * @param nbContact the number of contacts
 * @param sortBy the mode of sorting
 * @param listContact see [WebContactEntity]
 */
@JsonClass(generateAdapter = true)
class WebContactsResponseEntity(
  val idAB: Long,
  val nbContact: Int,
  val sortBy: Int,
  val listContact: List<WebContactEntity?>
) : BaseResponseEntity()
