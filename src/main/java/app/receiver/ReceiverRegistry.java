/*
 * Keeps a single BroadcastReceiver registered for the given filter only while the registry is
 * enabled or has listeners, and passes each matching broadcast to the subclass's onEvent through a
 * ScreenReceiver. Subclasses send data to listeners with dispatch, which iterates a copy of the
 * listener set. setEnabled, dispatch and isRegistered are synchronized on the registry.
 */
package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.common.ContextUtils;
import app.common.Tracker;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ReceiverRegistry {
    protected final Tracker tracker;
    protected final Set<StateListener> listeners;
    private final IntentFilter filter;
    private final Context context;
    private ScreenReceiver receiver;
    private volatile boolean enabled;

    protected ReceiverRegistry(final Tracker tracker, final IntentFilter filter, final Context context) {
        this.listeners = new HashSet<>();
        this.receiver = null;
        this.enabled = false;
        this.tracker = tracker;
        this.filter = filter;
        // Registration and unregistration use the context returned by ContextUtils.resolve.
        this.context = ContextUtils.resolve(context);
    }

    // Registers the receiver while enabled or listened to, unregisters it otherwise.
    private void updateRegistration() {
        // Creates and registers a fresh ScreenReceiver only when none is held, so repeated enables
        // never register twice.
        if ((this.enabled || !this.listeners.isEmpty()) && this.receiver == null) {
            this.receiver = new ScreenReceiver(this);
            this.context.registerReceiver(this.receiver, this.filter);
        }

        // Unregisters and drops the receiver once nothing needs it; the null check makes a
        // repeated disable do nothing.
        if (!this.enabled && this.listeners.isEmpty() && this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }

    }

    /**
     * Each call re-evaluates registration immediately, under the registry's lock.
     */
    public final synchronized void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        this.updateRegistration();
    }

    public final synchronized void dispatch(final Object data) {
        // Iterates a snapshot, so a listener that changes the set inside onUpdate does not disturb
        // the loop; HashSet order is unspecified.
        Iterator iterator = (new HashSet(this.listeners)).iterator();

        while(iterator.hasNext()) {
            StateListener listener = (StateListener)iterator.next();
            listener.onUpdate(data);
        }

    }

    /**
     * Invoked from ScreenReceiver.onReceive for every broadcast that matches the filter while a
     * receiver is registered.
     */
    protected abstract void onEvent(final Context context, final Intent intent);

    /**
     * True from registration until unregistration.
     */
    public final synchronized boolean isRegistered() {
        return this.receiver != null;
    }
}
