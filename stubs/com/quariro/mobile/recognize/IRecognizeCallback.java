// Stand-in for the vendor recognition-finished callback.
package com.quariro.mobile.recognize;

public interface IRecognizeCallback {
    void onFinish();
}
