package app.credential2;

import com.skt.ssi.api.CredentialInfo;
import io.reactivex.functions.Function;

/**
 * Maps each CredentialInfo through revocationInfoAdapter on the service captured at construction.
 */
public final class CredentialInfoMapper implements Function {

    public final CredentialHandler service;

    public CredentialInfoMapper(CredentialHandler service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object info) {
        return CredentialHandler.revocationInfoAdapter(this.service, (CredentialInfo) info);
    }
}
