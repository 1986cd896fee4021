package com.ralvivel.protocore.dh.beans;

/**
 * The service's answer to the key exchange.
 */
public class ExchangeResponseBean {
}
