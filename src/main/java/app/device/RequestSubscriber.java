/*
 * SingleOnSubscribe that, on each subscription, hands the captured ModelDownloader, the retrofit2
 * Response and that subscriber's new SingleEmitter to writeResponseToFileBridge, so the work runs
 * once per subscriber rather than at construction.
 */
package app.device;

public final class RequestSubscriber implements io.reactivex.SingleOnSubscribe {

    public final ModelDownloader service;
    public final retrofit2.Response callback;

    public RequestSubscriber(ModelDownloader service, retrofit2.Response callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void subscribe(io.reactivex.SingleEmitter emitter) {
        ModelDownloader.writeResponseToFileBridge(this.service, this.callback, emitter);
    }
}
