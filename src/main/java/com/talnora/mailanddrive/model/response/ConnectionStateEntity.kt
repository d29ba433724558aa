package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

/**
 * This entity show the connection states and information of the connection.
 */
@JsonClass(generateAdapter = true)
class ConnectionStateEntity(
    val isConnected: Boolean,
    val connectionState: ConnectionStates
)
