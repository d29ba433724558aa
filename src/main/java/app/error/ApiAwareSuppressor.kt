package app.error

import app.util.suppress.AddSuppressedHelper

/**
 * [AddSuppressedHelper] that uses [Throwable.addSuppressed] when running on API 19+.
 */
internal abstract class ApiAwareSuppressor : AddSuppressedHelper() {
    /** The platform version, read through reflection. */
    private object SdkVersion {
        /** `Build.VERSION.SDK_INT`, or null when it is unavailable (e.g. on the JVM). */
        val SDK_INT: Int? = readSdkInt()

        private fun readSdkInt(): Int? {
            return try {
                val buildVersionClass: Class<*> = Class.forName("android.os.Build\$VERSION")
                // Values that aren't an Int, or are zero or negative, count as unavailable.
                val field = buildVersionClass.getField("SDK_INT")
                (field.get(null) as? Int)?.takeIf { it > 0 }
            } catch (t: Throwable) {
                // Any reflection failure, such as no Android Build class, yields null.
                null
            }
        }
    }

    /**
     * An unknown version counts as new enough.
     */
    private fun isSdkAtLeast(api: Int): Boolean {
        val sdkInt = SdkVersion.SDK_INT
        return sdkInt == null || sdkInt >= api // Null SDK int means we're running on the JVM.
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed is used from API 19 on; older versions go to the base helper.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
            return
        }
        super.addSuppressed(cause, exception)
    }

}
