package app.credential2;

import j.k_2;

/**
 * Stateless shared INSTANCE that passes each value to downloadTailsAdapter.
 */
public final class CredentialKeyMapper implements h.c.r.e_2 {

    public static final CredentialKeyMapper INSTANCE = new CredentialKeyMapper();

    @Override
    public final Object apply(Object value) {
        return CredentialHandler.downloadTailsAdapter((k_2) value);
    }
}
