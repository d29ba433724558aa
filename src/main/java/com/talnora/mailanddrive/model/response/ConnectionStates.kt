package com.talnora.mailanddrive.model.response

/**
 * List the different connection mobile and wifi states.
 */
enum class ConnectionStates(code: Int, description: String) {

    /**
     * Connected to a network.
     */
    CONNECTED(1, "Connected"),

    /**
     * Disconnected from all network connection.
     */
    DISCONNECTED(0, "Disconnected"),

    /**
     * Connected to EDGE (2G mobile network).
     */
    CONNECTION_EDGE(2, "Connected to mobile network 2G"),

    /**
     * Connected to 3G mobile network.
     */
    CONNECTION_3G(3, "Connected to mobile network 3G"),

    /**
     * Connected to the least good of the H mobile network (3G+, HS/HSPA, H+, 4G(LTE))
     */
    CONNECTION_H(4, "Connected to mobile network 4G"),

    /**
     * Connected to a mobile network of an unknown type.
     */
    CONNECTED_UNKNOWN_MOBILE(5, "Connected to Unknown mobile network"),

    /**
     * Connected to a Wifi network.
     */
    CONNECTED_WIFI(6, "Connected to wifi"),

    /**
     * Connected to a network of an undefined type.
     */
    CONNECTED_UNKNOWN_NETWORK(7, "Connected to undefined network");
}
