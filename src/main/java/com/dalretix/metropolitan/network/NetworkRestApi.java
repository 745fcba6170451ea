/*
 * Declares the Retrofit endpoints for login, configuration, logout, profile data and password
 * reset. Each method returns an unexecuted Call, and its @Query arguments are appended after the
 * fixed query text already in the path. The paths start with a slash, so Retrofit resolves them
 * against the base URL's host.
 */
package com.dalretix.metropolitan.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkRestApi
{
    @POST("/socios/acceso?mobile")
    Call<JsonObject> login(@Query("lang") String lang);

    @POST("/socios/acceso?mobile")
    Call<String> loginWithToken(@Query("lang") String lang, @Query("token") String token);

    @GET("/mobile/get.json?device=android")
    Call<JsonObject> getConfig(@Query("lang") String lang);

    @GET("/mobile/get.json?device=android")
    Call<String> getConfigWithToken(@Query("lang") String lang, @Query("token") String token);

    @POST("/socios/salir")
    Call<JsonObject> logout();

    @GET("/api/members/getData?mobile&member=1")
    Call<JsonObject> getUserProfile(@Query("token") String token);

    @POST("/recuperar-contrasena?mobile")
    Call<JsonObject> resetPassword(@Query("email") String email);
}
