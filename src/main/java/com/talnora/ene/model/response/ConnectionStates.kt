/*
 * Enumerates kinds of network connection. Code and description are bare constructor parameters,
 * not properties, so no code can read them from a constant.
 */
package com.talnora.ene.model.response

enum class ConnectionStates(code: Int, description: String) {

    CONNECTED(1, "Connected"),
    DISCONNECTED(0, "Disconnected"),
    CONNECTION_EDGE(2, "Connected to mobile network 2G"),
    CONNECTION_3G(3, "Connected to mobile network 3G"),
    CONNECTION_H(4, "Connected to mobile network 4G"),
    CONNECTED_UNKNOWN_MOBILE(5, "Connected to Unknown mobile network"),
    CONNECTED_WIFI(6, "Connected to wifi"),
    CONNECTED_UNKNOWN_NETWORK(7, "Connected to undefined network")
}
