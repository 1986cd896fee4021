package com.ralvivel.protocore.dh;

import com.ralvivel.protocore.dh.beans.ExchangeResponseBean;

import rx.Observable;

/**
 * Activation with the service, in three steps run in this order: key exchange, challenge, token
 * verification. A failure is a ProtoCoreError.
 */
public interface DHFlow {
    Observable<ExchangeResponseBean> performExchange();

    Observable<?> performChallenge();

    Observable<?> performTokenVerification(String token);
}
