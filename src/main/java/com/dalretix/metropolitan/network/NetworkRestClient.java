package com.dalretix.metropolitan.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one client of the members' server. Its address is the members' site unless the system
 * property "metropolitan.server" points it elsewhere. Callbacks run on the main thread, so the
 * screens may change their views in them.
 */
public class NetworkRestClient
{
    private static final String SERVER = "https://members.example";

    private static NetworkRestClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetworkRestClient getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new NetworkRestClient();
        }
        return instance;
    }

    /**
     * The API without credentials. Calls typed Call<String> get the body as it came, the others
     * get it parsed as JSON.
     */
    public NetworkRestApi getApiJson()
    {
        return create(client);
    }

    /**
     * The API with the member's credentials as the HTTP Basic authorization of every request.
     */
    public NetworkRestApi getApi(String user, String pass)
    {
        String authorization = Credentials.basic(user, pass);
        return create(client.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", authorization).build()))
                .build());
    }

    private NetworkRestApi create(OkHttpClient httpClient)
    {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("metropolitan.server", SERVER))
                .client(httpClient)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NetworkRestApi.class);
    }
}
