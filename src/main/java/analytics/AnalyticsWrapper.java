/*
 * Wraps one measurement object, received in the constructor and kept in a final field, and
 * forwards every call to one of its methods, passing the arguments through in the same order and
 * returning whatever that method returns. It keeps no other state, so all behaviour depends on the
 * wrapped object.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.h3_2;

import measurement.MeasurementEventListener;

import java.util.List;
import java.util.Map;

public class AnalyticsWrapper {
    /**
     * Adds no members, so any implementation is also a MeasurementEventListener.
     */
    public interface EventListener extends MeasurementEventListener { }

    private final h3_2 measurement;

    public AnalyticsWrapper(h3_2 wrapped) {
        measurement = wrapped;
    }

    public void logEvent(String origin, String name, Bundle params) {
        measurement.O(origin, name, params);
    }

    public List<Bundle> getConditionalUserProperties(String name, String prefix) {
        return measurement.I(name, prefix);
    }

    public int getMaxUserProperties(String origin) {
        return measurement.v(origin);
    }

    public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
        return measurement.J(origin, prefix, includeInternal);
    }

    public void clearConditionalUserProperty(String name, String origin, Bundle params) {
        measurement.R(name, origin, params);
    }

    public void registerEventListener(EventListener listener) {
        measurement.b(listener);
    }

    public void setDefaultEventParameters(Bundle params) {
        measurement.d(params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // Appends a constant true as the last argument; callers cannot pass another value through
        // this method.
        measurement.m(origin, name, value, true);
    }

    public final void setMeasurementEnabled(boolean enabled) {
        measurement.g(enabled);
    }
}
