/*
 * Runs one Retrofit call, blocking the caller's thread, and reports the outcome to a
 * DataRequestCallBack: a 2xx body to onRequestSuccess, and any other HTTP status or an IOException
 * (code -1234) to onRequestError.
 */
package com.dalretix.metropolitan.network;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class DataRestClientSyncCall<T>
{
	static final int UNHANDLED_EXCEPTION_CODE = -1234;

	private Call<T> call;
	private DataRequestCallBack<T> requestCallBack;

	DataRestClientSyncCall(Call<T> call, DataRequestCallBack<T> requestCallBack)
	{
		this.call = call;
		this.requestCallBack = requestCallBack;
	}

	void execute()
	{
		try
		{
			Response<T> response = call.execute();
			if (response.isSuccessful())
			{
				requestCallBack.onRequestSuccess(response.body());
			}
			else
			{
				requestCallBack.onRequestError(response.code(), response.message());
			}
		}
		catch (IOException e)
		{
			requestCallBack.onRequestError(UNHANDLED_EXCEPTION_CODE, e.getMessage());
		}
	}
}
