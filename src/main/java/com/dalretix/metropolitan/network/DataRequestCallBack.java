/*
 * Receives either a request's result or its error code and message.
 */
package com.dalretix.metropolitan.network;

public interface DataRequestCallBack<T>
{
	void onRequestSuccess(T data);

	void onRequestError(int errorCode, String message);
}
