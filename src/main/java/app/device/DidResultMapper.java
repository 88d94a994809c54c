/*
 * RxJava function bound to one ModelDownloader; each retrofit2 Response is mapped through
 * createDownloadObservableBridge with that downloader, and the result is returned as is.
 */
package app.device;

public final class DidResultMapper implements io.reactivex.functions.Function {

    public final ModelDownloader service;

    public DidResultMapper(ModelDownloader service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object response) {
        return ModelDownloader.createDownloadObservableBridge(this.service, (retrofit2.Response) response);
    }
}
