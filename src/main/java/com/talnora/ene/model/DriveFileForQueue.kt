/*
 * Pairs a local file with a string key for queueing.
 */
package com.talnora.ene.model

import java.io.File

class DriveFileForQueue(val file: File, val key: String) {
}
