package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

/**
 * ```json
 * {
 *  "response": {
 *    "idAB": 817637142,
 *    "nbContact": 1,
 *    "sortBy": 51,
 *    "listContact": [
 *      {
 *        ...
 *      }
 *    ],
 *    "status": {
 *      "code": 0,
 *      "message": null
 *    }
 *  }
 * }
 * ```
 *
 * @param response See [WebContactsResponseEntity]
 */
@JsonClass(generateAdapter = true)
class WebContactsResponse(val response: WebContactsResponseEntity) : IBaseResponseEntity {

  /**
   * Status is read through to the nested entity, so the wrapper holds no status field of its own.
   */
  override val status get() = response.status
}
