/*
 * Turns a Base64-encoded SVG document into a bitmap. The bytes are decoded as UTF-8 text, parsed
 * with AndroidSVG, and rendered onto a new ARGB_8888 bitmap. SVG parse errors and
 * IllegalArgumentException, which covers invalid Base64 and invalid bitmap sizes, are reported to
 * CrashLogger and give null.
 */
package app.mail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import app.utils.CrashLogger
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.nio.charset.Charset

abstract class Base64Bitmap {
    companion object {
        fun decodeBase64Bitmap(base64: String): Bitmap? {
            return try {
                val bytes = Base64.decode(base64, Base64.DEFAULT)
                val stringSvg = String(bytes, Charset.forName("UTF-8"))

                SVG.getFromString(stringSvg).run {
                    // AndroidSVG reports -1 for a missing width or height, and 500 px is used
                    // instead, so an SVG without either renders at 500x500.
                    val imageWidth = documentWidth.toInt().takeIf { documentWidth != -1f } ?: 500
                    val imageHeight = documentHeight.toInt().takeIf { documentHeight != -1f } ?: 500

                    Bitmap.createBitmap(
                        imageWidth,
                        imageHeight,
                        Bitmap.Config.ARGB_8888
                    ).also { renderToCanvas(Canvas(it)) }
                }
            } catch (e: SVGParseException) {
                CrashLogger.recordException(e)
                null
            } catch (e: IllegalArgumentException) {
                CrashLogger.recordException(e)
                null
            }
        }
    }

}
