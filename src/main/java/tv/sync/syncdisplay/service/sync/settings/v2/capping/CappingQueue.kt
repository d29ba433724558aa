/*
 * Holds the queue expiration, 300 by default, and interval, 30 by default, which the capping queue
 * getters return unchanged.
 */
package tv.sync.syncdisplay.service.sync.settings.v2.capping

class CappingQueue(
    var expiration: Int = 300,
    var interval: Int = 30
)
