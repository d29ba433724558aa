/*
 * Immutable value holder for one viewability tracking event, exposing its name, URL, consumable
 * flag, exposition time and area through the TrackingEvent getters. Each getter returns the
 * constructor value unchanged, and toString prints all five fields under the label
 * SASViewabilityTrackingEvent.
 */
package sas.tracking

import tracking.TrackingEvent

data class SasViewabilityEvent(
        private val eventName: String,
        private val eventUrl: String,
        private val isEventConsumable: Boolean,
        private val expositionTime: Long,
        private val area: Double
) : TrackingEvent {
    override fun getArea(): Double {
        return area
    }

    override fun getEventUrl(): String {
        return eventUrl
    }

    override fun getExpositionTime(): Long {
        return expositionTime
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isEventConsumable(): Boolean {
        return isEventConsumable
    }

    override fun toString(): String {
        return "SASViewabilityTrackingEvent(" +
                "eventName=$eventName, " +
                "eventUrl=$eventUrl, " +
                "isEventConsumable=$isEventConsumable, " +
                "expositionTime=$expositionTime, " +
                "area=$area" +
                ")"
    }
}
