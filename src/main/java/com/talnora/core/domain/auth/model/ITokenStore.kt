/*
 * Token storage that the session check reads on the IO dispatcher.
 */
package com.talnora.core.domain.auth.model

/**
 * Where the access token of the signed-in account is kept, empty when there is none.
 */
interface ITokenStore {
    val accessToken: String
}
