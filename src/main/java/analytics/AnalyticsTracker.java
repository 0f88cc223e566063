package analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Holds where analytics events go: the store area the build was made for and the activity's
 * bridge to Firebase Analytics.
 */
public final class AnalyticsTracker {
	public interface EventLogger {
		void logEvent(String event, Bundle params);
	}

	private static String area;
	private static EventLogger logger;

	/**
	 * Each call replaces both the area and the logger; an earlier pair is not kept.
	 */
	public static void init(Context context, String storeArea, EventLogger eventLogger) {
		area = storeArea;
		logger = eventLogger;
	}
}
