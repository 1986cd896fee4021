package com.ixvibex.pos.httpd.NanoHttpd.util;

/**
 * Handle the input to the output.
 *
 * @param <I> input
 * @param <O> output
 */
public interface IHandler<I, O> {

	O handle(I input);
}
