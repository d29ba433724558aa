/*
 * Holds an integer width and height, with data-class value equality.
 */
package com.zalnelia.bluestack.util

data class Size(val width: Int, val height: Int)
