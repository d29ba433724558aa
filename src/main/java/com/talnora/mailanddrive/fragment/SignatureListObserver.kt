/*
 * A function-typed observer that pushes each received signature list into the adapter, replacing
 * its items.
 */
package com.talnora.mailanddrive.fragment

import com.talnora.mailanddrive.model.response.SignatureEntity
import ve.SignaturesAdapter

internal class SignatureListObserver : (List<SignatureEntity>) -> Unit {

    private val adapter: SignaturesAdapter

    constructor(adapter: SignaturesAdapter) : super() {
        this.adapter = adapter
    }

    override fun invoke(signatures: List<SignatureEntity>) {
        adapter.setItems(signatures)
    }
}
