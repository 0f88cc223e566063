package app.consent

/**
 * Consent status abstraction used by consent flows and analytics/advertising helpers.
 */
interface ConsentStatus {
    /**
     * @return true if analytics data could be sent
     */
    fun isAnalyticsConsented(): Boolean
}
