/*
 * Accepts Bundles tagged with Constants.DX_ACTION codes through sendMessage, and also handles
 * service initialization and the callback listener.
 */
package net.melvivio.d3o.messaging;

import android.os.Bundle;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

public interface ServiceHandler {

    void initializeDroidXService();

    void sendMessage(Bundle arg0);

    void setDXCallbackListener(DroidXCallbackListenerV2 callback);
}
