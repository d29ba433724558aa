/*
 * Rotates a full copy about the origin; createBitmap moves the result back into its bounds and
 * filters it, so 90 degrees on a 400x300 bitmap gives 300x400.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Turns pictures upright by the angle their orientation tag gives.
 */
object ImageRotator {
    fun rotateImage(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
