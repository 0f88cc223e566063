/*
 * Attaches a suppressed exception directly when the API level, read once by reflection, is unknown
 * or at least KITKAT, and otherwise falls back to the base class's reflective lookup.
 */
package compat

import android.os.Build
import exceptions.ThrowableSuppressor
import java.lang.reflect.Field

internal open class SdkSuppressor : ThrowableSuppressor() {

    private fun sdkIsNullOrAtLeast(apiVersion: Int) = SdkVersion.sdkInt == null || SdkVersion.sdkInt >= apiVersion

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (sdkIsNullOrAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private object SdkVersion {
        val sdkInt: Int?

        init {
            // Any reflection failure, a non-Int value or a non-positive level leaves sdkInt null,
            // which sdkIsNullOrAtLeast treats as new enough for the direct call.
            sdkInt = runCatching {
                val buildVersionClass = Class.forName("android.os.Build\$VERSION")
                val buildVersionSdkIntField: Field = buildVersionClass.getField("SDK_INT")
                buildVersionSdkIntField.get(null) as? Int
            }.getOrNull()
                ?.takeIf { it > 0 }
        }
    }
}
