/*
 * Callback that a worker Thread subclass calls with itself once its work finishes.
 */
package net.melvivio.d3o.scan;

public interface ThreadCompleteListener<E extends Thread> {
    void notifyOfThreadComplete(E e);
}
