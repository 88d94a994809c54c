package app.credential2;

import io.reactivex.functions.Consumer;
import java.io.Serializable;

/**
 * Each Serializable value goes to notifyCredentialId together with the service and key
 * captured here.
 */
public final class CredentialStoreConsumer implements Consumer {

    public final CredentialHandler service;
    public final String key;

    public CredentialStoreConsumer(CredentialHandler service, String key) {
        this.service = service;
        this.key = key;
    }

    @Override
    public final void accept(Object value) {
        CredentialHandler.notifyCredentialId(this.service, (Serializable) value, this.key);
    }
}
