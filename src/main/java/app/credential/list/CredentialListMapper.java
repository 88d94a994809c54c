package app.credential.list;

import h.c.r.e_2;

import java.util.List;

/**
 * Stateless shared INSTANCE that turns each List into toMessageFlowable's result.
 */
public final class CredentialListMapper implements e_2 {

    public static final CredentialListMapper INSTANCE = new CredentialListMapper();

    @Override
    public final Object apply(Object list) {
        return SsiMessageClient.toMessageFlowable((List) list);
    }
}
