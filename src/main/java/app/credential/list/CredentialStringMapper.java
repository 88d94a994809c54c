package app.credential.list;

import h.c.r.e_2;

/**
 * Maps each String value through fetchMessagesFlowableBridge on the captured client.
 */
public final class CredentialStringMapper implements e_2 {

    public final SsiMessageClient mapper;

    public CredentialStringMapper(SsiMessageClient mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object value) {
        return SsiMessageClient.fetchMessagesFlowableBridge(this.mapper, (String) value);
    }
}
