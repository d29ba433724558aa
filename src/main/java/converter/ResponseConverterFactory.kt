/*
 * Every response type gets the wrapping converter built below.
 */
package converter

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads an empty answer as no body (null) and hands every other one to the next converter
 * (Moshi), which would fail on an empty document.
 */
class ResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Asks Retrofit for the converter after this factory, so the wrapper never wraps itself.
        val next = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        // Only a length of exactly 0 gives null; an unknown length (-1) still goes to the next
        // converter.
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L) null else next.convert(body)
        }
    }
}
