/*
 * Holds a connection flag and its state, which Moshi reads through
 * ConnectionStateEntityJsonAdapter.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConnectionStateEntity(
    val isConnected: Boolean,
    val connectionState: ConnectionStates
)
