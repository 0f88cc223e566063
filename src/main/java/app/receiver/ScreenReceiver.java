/*
 * A BroadcastReceiver that forwards every received intent, with its context, to the onEvent method
 * of its owning ReceiverRegistry, which creates it and registers it only while needed.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {
    final ReceiverRegistry owner;

    ScreenReceiver(final ReceiverRegistry owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.owner.onEvent(context, intent);
    }
}
