/*
 * RxJava consumer tied to one PairwiseConnector; each response is cast to String and handed to
 * PairwiseConnector.onResponseAdapter with that connector.
 */
package app.credential.store;

public final class TokenStringHandler implements io.reactivex.functions.Consumer {

    public final PairwiseConnector store;

    public TokenStringHandler(PairwiseConnector store) {
        this.store = store;
    }

    @Override
    public final void accept(Object response) {
        PairwiseConnector.onResponseAdapter(this.store, (String) response);
    }
}
