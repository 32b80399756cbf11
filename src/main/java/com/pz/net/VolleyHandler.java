package com.pz.net;

/**
 * Callback of VolleyHttpRequest.String_request: the answer body, or the error text.
 */
public abstract class VolleyHandler<T> {

	public abstract void reqSuccess(T response);

	public abstract void reqError(String error);
}
