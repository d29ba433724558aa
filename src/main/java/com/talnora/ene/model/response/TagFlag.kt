package com.talnora.ene.model.response

/**
 * definition of tags
 */
interface TagFlag {
    /**
     * get the tag
     */
    val key: String
}
