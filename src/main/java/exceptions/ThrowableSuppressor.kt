/*
 * Calls Throwable.addSuppressed through reflection, with the method looked up only once, when
 * SuppressedMethods is first touched. If the runtime has no public matching method, the call
 * quietly does nothing. It also supplies a default Random factory that subclasses can override.
 */
package exceptions

import java.lang.reflect.Method
import kotlin.random.FallbackThreadLocalRandom
import kotlin.random.Random

internal open class ThrowableSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val addSuppressedMethod = SuppressedMethods.addSuppressedMethod
        // The cause is the receiver and the exception the single argument, so the exception joins
        // the cause's suppressed list; a null method skips the call.
        addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressedMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            // Requiring exactly one Throwable parameter picks the right overload even if other
            // methods share the name.
            val addSuppressedMethod: Method? = throwableMethods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
            }
            val getSuppressedMethod: Method? = throwableMethods.firstOrNull { method ->
                method.name == "getSuppressed"
            }

            this.addSuppressedMethod = addSuppressedMethod
            this.getSuppressedMethod = getSuppressedMethod
        }
    }

    open fun defaultPlatformRandom(): Random = FallbackThreadLocalRandom()
}
