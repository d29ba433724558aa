/*
 * Captures one RGBA frame from an ImageReader surface and hands it to a callback as a Bitmap.
 * Callers render into getSurface(); when a frame arrives on the handler's thread, onImageAvailable
 * takes the latest image, copies it into a reusable bitmap, crops it and closes the reader, so
 * later frames are not read.
 */
package app.support

import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.view.Surface
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class ScreenshotReader(private val width: Int, private val height: Int,  handler : Handler, private val callback: (Bitmap) -> Unit): ImageReader.OnImageAvailableListener {
    private val imageReader: ImageReader = ImageReader.newInstance(
        width, height,
        PixelFormat.RGBA_8888, 1
    )
    private var cachedBitmap : Bitmap? = null

    init {
        imageReader.setOnImageAvailableListener(this, handler)
    }

    private fun processImage(image: Image) {
        val plane: Image.Plane = image.planes[0]
        val buffer: ByteBuffer = plane.buffer
        val pixelStride: Int = plane.pixelStride
        val rowStride: Int = plane.rowStride
        // Rows may be padded beyond width × pixelStride; e.g. width 100, pixelStride 4 and
        // rowStride 416 give rowPadding 16 and newWidth 104, so the bitmap matches the buffer
        // layout.
        val rowPadding: Int = rowStride - pixelStride * width
        val newWidth = width + rowPadding / pixelStride
        if (cachedBitmap == null || cachedBitmap?.width != newWidth || cachedBitmap?.height != height) {
            cachedBitmap?.recycle()
            cachedBitmap = Bitmap.createBitmap(newWidth, height, Bitmap.Config.ARGB_8888)
        }
        cachedBitmap?.copyPixelsFromBuffer(buffer)
        image.close()
        // Crops the padded columns off; the image can already be closed because its pixels were
        // copied.
        val outBitmap = Bitmap.createBitmap(cachedBitmap!!, 0, 0, width, height)
        val baos = ByteArrayOutputStream()
        outBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        callback.invoke(outBitmap)
        imageReader.close()
    }

    fun getSurface() : Surface {
        return imageReader.surface
    }

    override fun onImageAvailable(reader : ImageReader) {
        imageReader.acquireLatestImage()?.let { processImage(image = it) }
    }
}
