package com.zalberio.xnodus.xnodus;

import com.zalberio.xnodus.XndXltException;

/**
 * Factory methods to create XNodus network descriptors.
 *
 * <p>These helpers construct {@link IXNodusNetData} instances describing target addresses or
 * local search parameters.
 */
public class XNodusNetDataBuilder {
    /**
     * Create net data from an IPv4 address string, port and network service model flags.
     *
     * @param ipAddress IPv4 address string
     * @param port port to use
     * @param nwsm network service model flags
     * @return an {@link IXNodusNetData} representing the peer
     * @throws XndXltException on failure
     */
    public static IXNodusNetData XNodusNetDataCreateFromAddrPort(String ipAddress, int port, int nwsm) throws XndXltException {
        // Every factory in this class throws UnsupportedOperationException, which is unchecked,
        // rather than the declared XndXltException; callers catching only XndXltException will not
        // intercept it.
        throw new UnsupportedOperationException();
    }

    /**
     * Create net data for a local network search.
     *
     * @param nwsm network service model flags
     * @param key key bytes
     * @param netSubMask subnet mask to use for searching
     * @param timeoutMsPerRetry timeout for one attempt
     * @param retryCount number of retries
     * @return an {@link IXNodusNetData} describing the search
     * @throws XndXltException on failure
     */
    public static IXNodusNetData XNodusNetDataCreateLocalSearch(int nwsm, byte[] key, int netSubMask, int timeoutMsPerRetry, int retryCount) throws XndXltException {
        // Parameters are passed through without validation here; timeoutMsPerRetry is per attempt,
        // so the total wait grows with retryCount.
        throw new UnsupportedOperationException();
    }

    /** Create a resolving address/port netdata. */
    public static IXNodusNetData XNodusNetDataCreateResolvingAddrPort(String host, int port, int nwsm) throws XndXltException {
        // Unlike the address-string factory, this one takes a host name, so resolution failures
        // would map to NET_DNS_FAILURE.
        throw new UnsupportedOperationException();
    }

    /** Create a resolving local-search netdata (parameters mirror {@link #XNodusNetDataCreateLocalSearch}). */
    public static IXNodusNetData XNodusNetDataCreateResolvingLocalSearch(int nwsm, byte[] key, int netSubMask, int timeoutMsPerRetry, int retryCount) throws XndXltException {
        throw new UnsupportedOperationException();
    }

    /** Create net data from an existing {@link XND_SOCK_ADDR}. */
    public static IXNodusNetData XNodusNetDataCreateFromSockAddr(XND_SOCK_ADDR devAddr, int nwsm, int instance) throws XndXltException {
        // The instance parameter has no counterpart in the other factories.
        throw new UnsupportedOperationException();
    }
}
