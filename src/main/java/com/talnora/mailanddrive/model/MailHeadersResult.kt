/*
 * Bundles three LiveData streams: each mail header wrapped in an Event, network errors, and the
 * list API call state.
 */
package com.talnora.mailanddrive.model

import androidx.lifecycle.LiveData
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import events.Event

data class MailHeadersResult(
        val data: LiveData<Event<MailHeaderModelUi>>,
        val networkErrors: LiveData<ServerError>,
        val apiCallState: LiveData<MailListApiCallState>
)
