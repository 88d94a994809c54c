/*
 * Shared stateless RxJava function that casts each incoming value to List and maps it through
 * SsiMessageClient.toMessageFlowable.
 */
package app.credential.list;

import io.reactivex.functions.Function;

import java.util.List;

public final class CredentialListMapper implements Function {

    public static final CredentialListMapper INSTANCE = new CredentialListMapper();

    @Override
    public final Object apply(Object list) {
        return SsiMessageClient.toMessageFlowable((List) list);
    }
}
