package app.credential2;

import com.skt.ssi.api.CredentialInfo;

/**
 * Maps each CredentialInfo through revocationInfoAdapter on the service captured at construction.
 */
public final class CredentialInfoMapper implements h.c.r.e_2 {

    public final CredentialHandler service;

    public CredentialInfoMapper(CredentialHandler service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object info) {
        return CredentialHandler.revocationInfoAdapter(this.service, (CredentialInfo) info);
    }
}
