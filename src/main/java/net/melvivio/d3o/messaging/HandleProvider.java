package net.melvivio.d3o.messaging;

public interface HandleProvider {
    /**
     * Returns the handler.
     *
     * @return the handler
     */
    ServiceHandler getHandle();
}
