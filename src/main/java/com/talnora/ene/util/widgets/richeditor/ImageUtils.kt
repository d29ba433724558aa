/*
 * Converts Android images between forms: it loads a drawable resource as a Bitmap, draws any
 * Drawable onto a Bitmap, and encodes a Bitmap as a single-line Base64 PNG string. Each helper is
 * an independent call on the companion, so they share no state and need no call order.
 */
package com.talnora.ene.util.widgets.richeditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import java.io.ByteArrayOutputStream

abstract class ImageUtils {

    companion object {
        fun loadBitmap(context: Context, resId: Int): Bitmap {
            return BitmapFactory.decodeResource(context.resources, resId)
        }

        fun encodeToBase64(image: Bitmap): String {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, baos)

            val b = baos.toByteArray()
            // NO_WRAP leaves out line breaks, so the whole image comes back as one continuous
            // string.
            return Base64.encodeToString(b, Base64.NO_WRAP)
        }

        fun drawableToBitmap(drawable: Drawable): Bitmap {
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            }

            // Drawables with no intrinsic size, such as plain colours that report -1, get a 1x1
            // bitmap, because createBitmap rejects zero or negative dimensions.
            val bitmap = Bitmap.createBitmap(
                    if (drawable.intrinsicWidth <= 0) 1 else drawable.intrinsicWidth,
                    if (drawable.intrinsicHeight <= 0) 1 else drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)

            return bitmap
        }
    }

}
