/*
 * Maps priorities to ints; from() returns NORMAL for null or unknown values.
 */
package com.talnora.ene.model.response

enum class Priority(val value: Int) {
    HIGH(1), NORMAL(3), LOW(5);

    companion object {
        fun from(value: Int?) = Priority.values().firstOrNull { it.value == value } ?: NORMAL
    }
}
