package app.compat

import a4.c_2
import t3.a_2

/**
 * Uses [b4.a_2] on API 24+ or when the SDK level cannot be read.
 */
open class SdkAwareConsentFactory : a_2() {

    /**
     * Falls back to the parent's choice only when the SDK level is known and below 24.
     */
    override fun b(): c_2 {
        return if (isSdkAtLeast(24)) b4.a_2() else super.b()
    }

    private object SdkVersionHolder {
        /**
         * Read reflectively once; a missing class, a non-Int value or a value of zero or less
         * leaves this null.
         */
        val sdkInt: Int? = try {
            val cls = Class.forName("android.os.Build\$VERSION")
            val field = cls.getField("SDK_INT")
            (field.get(null) as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }

    private fun isSdkAtLeast(minSdk: Int): Boolean {
        val current = SdkVersionHolder.sdkInt
        // An unknown SDK level is treated as new enough.
        return current == null || current >= minSdk
    }
}
