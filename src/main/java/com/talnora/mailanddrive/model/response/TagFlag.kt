/*
 * Single-property contract for types that expose a string key.
 */
package com.talnora.mailanddrive.model.response

interface TagFlag {
    val key:String
}
