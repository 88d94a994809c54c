package app.credential2;

import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Stateless shared INSTANCE that passes each value to downloadTails.
 */
public final class CredentialKeyMapper implements Function {

    public static final CredentialKeyMapper INSTANCE = new CredentialKeyMapper();

    @Override
    public final Object apply(Object value) {
        return CredentialHandler.downloadTails((Pair) value);
    }
}
