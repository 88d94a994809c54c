package net.melvivio.d3o.messaging;

public interface StatusListener {
    /**
     * Receives a status value.
     *
     * @param status the status value
     */
    public void onEvent(int status);
}
