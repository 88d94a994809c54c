package app.credential2;

import java.util.List;

/**
 * Looks up the captured key in each incoming List through findCredentialAdapter.
 */
public final class CredentialListFilter implements h.c.r.e_2 {

    public final String key;

    public CredentialListFilter(String key) {
        this.key = key;
    }

    @Override
    public final Object apply(Object list) {
        return CredentialHandler.findCredentialAdapter(this.key, (List) list);
    }
}
