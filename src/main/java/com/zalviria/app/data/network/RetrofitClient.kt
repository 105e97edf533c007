package com.zalviria.app.data.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one ApiService of the app. The base URL is a setting: the system property
 * "clashyzone.api.base_url", by default the backend replacement on this machine.
 */
object RetrofitClient {
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    val baseUrl: String
        get() = System.getProperty("clashyzone.api.base_url") ?: DEFAULT_BASE_URL

    /** Told of every authenticated call that answers 401; the view model ends the session on it. */
    @Volatile
    var onUnauthorized: (() -> Unit)? = null

    val apiService: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(request).also {
                    if (it.code == 401 && request.header("Authorization") != null) onUnauthorized?.invoke()
                }
            }
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
