/*
 * RxJava error consumer tied to one PairwiseConnector; each Throwable goes to
 * PairwiseConnector.onResponseErrorAdapter together with that connector.
 */
package app.credential.store;

public final class TokenErrorHandler implements io.reactivex.functions.Consumer {

    public final PairwiseConnector store;

    public TokenErrorHandler(PairwiseConnector store) {
        this.store = store;
    }

    @Override
    public final void accept(Object error) {
        PairwiseConnector.onResponseErrorAdapter(this.store, (Throwable) error);
    }
}
