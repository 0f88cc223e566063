/*
 * Receives a consent result; the status may be null.
 */
package app.consent

interface ConsentListener {
    fun onResult(status: ConsentStatus?)
}
