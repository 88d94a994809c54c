package app.credential2;

import com.skt.ssi.api.CredentialInfo;
import io.reactivex.functions.Function;

/**
 * Maps each CredentialInfo through buildRevocationInfo on the service captured at construction.
 */
public final class CredentialInfoMapper implements Function {

    public final CredentialHandler service;

    public CredentialInfoMapper(CredentialHandler service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object info) {
        return CredentialHandler.buildRevocationInfo(this.service, (CredentialInfo) info);
    }
}
