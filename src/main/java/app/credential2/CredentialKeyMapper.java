package app.credential2;

import io.reactivex.functions.Function;
import j.k_2;

/**
 * Stateless shared INSTANCE that passes each value to downloadTailsAdapter.
 */
public final class CredentialKeyMapper implements Function {

    public static final CredentialKeyMapper INSTANCE = new CredentialKeyMapper();

    @Override
    public final Object apply(Object value) {
        return CredentialHandler.downloadTailsAdapter((k_2) value);
    }
}
