/*
 * Base type for callbacks that receive a typed response through onResponse.
 */
package com.pz.socket;

public abstract class SocketResponse<T> {

	public abstract void onResponse(T response);
}
