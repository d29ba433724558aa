/*
 * Pairs a function name with a folder name as a value.
 */
package com.talnora.ene.model.modelUi

data class  CreateFolder(
        val functionName:String,
        val name:String
)
