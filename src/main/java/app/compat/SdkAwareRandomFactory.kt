/*
 * Chooses the platform default Random: a PlatformThreadLocalRandom when the SDK level is 24 or
 * higher or cannot be read, and otherwise the JDK7 base choice.
 */
package app.compat

import kotlin.internal.jdk7.JDK7PlatformImplementations
import kotlin.random.Random
import kotlin.random.jdk8.PlatformThreadLocalRandom

/**
 * Uses [PlatformThreadLocalRandom] on API 24+ or when the SDK level cannot be read.
 */
open class SdkAwareRandomFactory : JDK7PlatformImplementations() {

    override fun defaultPlatformRandom(): Random {
        return if (sdkIsNullOrAtLeast(24)) PlatformThreadLocalRandom() else super.defaultPlatformRandom()
    }

    private object SdkVersionHolder {
        /**
         * Read once by reflection. Any failure, a non-Int value, or a value of zero or less gives
         * null, which selects the thread-local random.
         */
        val sdkInt: Int? = try {
            val cls = Class.forName("android.os.Build\$VERSION")
            val field = cls.getField("SDK_INT")
            (field.get(null) as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }

    private fun sdkIsNullOrAtLeast(minSdk: Int): Boolean {
        val current = SdkVersionHolder.sdkInt
        return current == null || current >= minSdk
    }
}
