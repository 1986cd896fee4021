package com.zalberio.xnodus.xnodus;

/**
 * Socket address container.
 *
 * <p>Holds the IPv4 address and port.
 */
public class XND_SOCK_ADDR {
    /**
     * Both fields are final, so an address built here cannot change after construction.
     */
    public final XND_IN_ADDR in_addr;
    public final int port;

    public XND_SOCK_ADDR(XND_IN_ADDR in_addr, int port) {
        this.in_addr = in_addr;
        this.port = port;
    }
}
