/*
 * RxJava function bound to one SsiMessageClient; each String it receives goes to
 * fetchMessagesFlowableBridge with that client, and the result is returned unchanged.
 */
package app.credential.list;

import io.reactivex.functions.Function;

public final class CredentialStringMapper implements Function {

    public final SsiMessageClient mapper;

    public CredentialStringMapper(SsiMessageClient mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object value) {
        return SsiMessageClient.fetchMessagesFlowableBridge(this.mapper, (String) value);
    }
}
