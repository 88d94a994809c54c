/*
 * RxJava consumer holding an Android Context and a Config; for each Boolean result it calls
 * DidKeystoreManager.handleInitSuccess with both captured objects and the result.
 */
package app.device;

import android.content.Context;

import app.util.Config;
import io.reactivex.functions.Consumer;

public final class BooleanConsumerRefresh implements Consumer {

    public final Context context;
    public final Config manager;

    public BooleanConsumerRefresh(Context context, Config manager) {
        this.context = context;
        this.manager = manager;
    }

    @Override
    public final void accept(Object result) {
        DidKeystoreManager.handleInitSuccess(this.context, this.manager, (Boolean) result);
    }
}
