/*
 * Bundles the LiveData a mail list observes: header data, network errors and the state of its API
 * calls.
 */
package com.talnora.ene.model

import androidx.paging.PagingData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

data class MailHeadersResult(
    val data: LiveData<*>,
    val networkErrors: LiveData<ServerError>,
    val apiCallState: LiveData<MailListApiCallState>
) {
    companion object {
        fun empty(): MailHeadersResult {
            // data starts as an empty PagingData, while the error and state LiveData hold no
            // value, so their observers get no callback until something sets one.
            return MailHeadersResult(
                MutableLiveData(PagingData.empty<Any>()),
                MutableLiveData(),
                MutableLiveData()
            )
        }
    }
}
