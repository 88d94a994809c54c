/*
 * Callback contract for a start signal, connection-state changes, and event data delivered with
 * integer type and status codes.
 */
package net.melvivio.d3o.messaging;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface EventCallback {
    public void onStart(Context context, Bundle extras);

    public void onStateChanged(boolean state, int code);

    public void onEventData(int type, int status, Map message);
}
