package com.zalberio.xnodus.xnodus;

/** Net data abstraction used to obtain the socket address. */
public interface IXNodusNetData {
    /**
     * Returns a {@link XND_SOCK_ADDR} representing the peer endpoint.
     *
     * @return a {@link XND_SOCK_ADDR}
     */
    XND_SOCK_ADDR GetAddr();
}
