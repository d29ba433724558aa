/*
 * Pairs a local File with a string key, both fixed at construction.
 */
package com.talnora.mailanddrive.model

import java.io.File

class DriveFileForQueue(
    val file: File,
    val key: String
)
