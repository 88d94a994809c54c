package app.credential2;

import io.reactivex.functions.Function;
import java.util.List;

/**
 * Looks up the captured key in each incoming List through findMatchingCredential.
 */
public final class CredentialListFilter implements Function {

    public final String key;

    public CredentialListFilter(String key) {
        this.key = key;
    }

    @Override
    public final Object apply(Object list) {
        return CredentialHandler.findMatchingCredential(this.key, (List) list);
    }
}
