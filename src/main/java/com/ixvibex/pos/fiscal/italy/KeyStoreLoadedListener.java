/*
 * Callback interface that receives a java.security.KeyStore instance.
 */
package com.ixvibex.pos.fiscal.italy;

import java.security.KeyStore;

public interface KeyStoreLoadedListener {
    void OnKeyStoreLoaded(KeyStore ks);
}
