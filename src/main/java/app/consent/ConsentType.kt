package app.consent

/**
 * Consent flow type.
 */
enum class ConsentType {
    /**
     * Each value names which consent toggles the dialog offers; Both shows the advertising and
     * analytics switches.
     */
    None, Advertising, Analytics, Both
}
