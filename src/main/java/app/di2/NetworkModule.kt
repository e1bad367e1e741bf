/*
 * Assembles the networking stack: a base OkHttpClient carrying a logging and an auth interceptor,
 * Gson instances, and a root Retrofit from which API services are derived through newBuilder, with
 * the client, base URL or converter swapped. Every base URL passes through baseUrl, so one system
 * property can move all services onto another root. The auth interceptor reads the stored key on
 * each request and posts a session-expired event on 401s. Derived clients and retrofits copy their
 * source, so the base client and Retrofit must be built first.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import api.AuthApi
import api.DeviceApi
import api.ItineraryApi
import api.MessagingApi
import api.TripApi
import api.WeatherApi
import app.prefs.ApiKeyStore
import app.documents.joinEntries
import app.events.SessionExpiredEvent
import app.itinerary.ZoneProvider
import logging.AppLogger
import app.utils.DeviceInfoUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import galsatia.pgs.com.galsatia.components.network.retrofit.Networking
import java.util.concurrent.TimeUnit

object NetworkModule {

    /**
     * System property naming a stand-in backend's root (e.g. http://127.0.0.1:8080/); when set,
     * every base URL below moves onto it under the same path. Unset, the given addresses stand.
     */
    const val BACKEND_URL_PROPERTY = "galsatia.backend.url"

    /**
     * All trailing slashes are trimmed before one is added, so a root written "X/" or "X//" with
     * path "v3/" gives "X/v3/" either way.
     */
    private fun baseUrl(given: String, path: String): String =
            System.getProperty(BACKEND_URL_PROPERTY)?.let { it.trimEnd('/') + "/" + path } ?: given

    fun provideOkHttpClient(
        interceptors: ArrayList<Interceptor>): OkHttpClient {
        // The read timeout is 300 s against 60 s for connect and write. Interceptors are added in
        // list order.
        return OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(300L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptors(interceptors)
                .build()
    }

    fun provideInterceptors(
            applicationContext: Context,
            apiKeyManager: ApiKeyStore,
            deviceSharedPreferences: SharedPreferences,
            eventBusProvider: ZoneProvider
    ): ArrayList<Interceptor> {
        // Logging comes first. As an application interceptor it sees each request before the auth
        // headers are added, and it sees the response after the auth step returns.
        return arrayListOf(
                loggingInterceptor(),
                authInterceptor(
                        apiKeyManager,
                        applicationContext,
                        eventBusProvider,
                        deviceSharedPreferences
                )
        )
    }

    private fun authInterceptor(
            apiKeyManager: ApiKeyStore,
            applicationContext: Context,
            eventBusProvider: ZoneProvider,
            deviceSharedPreferences: SharedPreferences
    ): Interceptor {
        return Interceptor { chain ->
            val apiKey = apiKeyManager.apiKey
            val requestBuilder = chain.request().newBuilder()
                    .addHeader("User-Agent", DeviceInfoUtils.getUserAgent(applicationContext))
                    .addHeader("X-Galsatia-Preferences", mapOf("ids" to "sequential").joinEntries())
                    .addHeader("Accept-Language", DeviceInfoUtils.getLanguageTag())
            // A missing key or a missing TOKEN entry just leaves that header off. addHeader
            // appends and does not replace existing values.
            apiKey?.let { requestBuilder.addHeader("X-User-Access-Token", it) }
            deviceSharedPreferences.getString("TOKEN", null)?.let { requestBuilder.addHeader("X-Device-Id", it) }

            val response = chain.proceed(requestBuilder.build())
            // Only a 401 on a request that carried a key counts as an expired session. The
            // response is returned unchanged either way, with no retry.
            if (response.code == 401 && apiKey != null) {
                eventBusProvider.provideDefault().post(SessionExpiredEvent)
            }
            response
        }
    }

    fun loggingInterceptor(): Interceptor {
        // Each log line goes to AppLogger.e, tagged with whatever Networking.getNetworkingClass
        // returns.
        return HttpLoggingInterceptor { message -> AppLogger.e(Networking.getNetworkingClass(), message) }
    }

    fun provideAuthApi(retrofit: Retrofit, okHttpClient: OkHttpClient): AuthApi {
        // Keeps the shared converters and call adapters but uses the given client and the v3 root
        // instead of the v3/api path.
        return retrofit.newBuilder()
                .client(okHttpClient)
                .baseUrl(baseUrl("https://live.tripapp.example/v3/", "v3/"))
                .build()
                .create(AuthApi::class.java)
    }

    fun provideDeviceApi(retrofit: Retrofit): DeviceApi {
        // Uses the shared Retrofit unchanged, so its client and v3/api base URL apply.
        return retrofit.create(DeviceApi::class.java)
    }

    fun provideGson(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(Long::class.java, Networking.LongTypeAdapter())
        val serializer = Networking.ByteArrayToBase64Serializer()
        // ByteArray fields go through this serializer instead of Gson's default JSON number array.
        builder.registerTypeHierarchyAdapter(ByteArray::class.java, serializer)
        return builder.create()
    }

    fun provideNullSerializingGson(gson: Gson): Gson {
        // newBuilder copies every adapter of the given Gson, so the only difference is that null
        // fields are written out instead of omitted.
        return gson.newBuilder().serializeNulls().create()
    }

    fun provideLoggingInterceptors(): ArrayList<Interceptor> {
        return arrayListOf(loggingInterceptor())
    }

    fun provideItineraryApi(okHttpClient: OkHttpClient, retrofit: Retrofit): ItineraryApi {
        // Only the client changes; the base URL, converters and call adapters come from the given
        // Retrofit.
        return retrofit.newBuilder()
                .client(okHttpClient)
                .build()
                .create(ItineraryApi::class.java)
    }

    fun provideMessagingApi(retrofit: Retrofit): MessagingApi {
        return retrofit.create(MessagingApi::class.java)
    }

    fun provideShortTimeoutOkHttpClient(okHttpClient: OkHttpClient): OkHttpClient {
        // All three timeouts drop to 15 s, and the source client's interceptors are kept.
        return okHttpClient.newBuilder()
                .withShortTimeouts()
                .build()
    }

    fun provideShortTimeoutOkHttpClientWithInterceptors(
            okHttpClient: OkHttpClient,
            interceptors: ArrayList<Interceptor>
    ): OkHttpClient {
        // addInterceptors clears the source client's interceptors, so the result carries only the
        // given list.
        return okHttpClient.newBuilder()
                .withShortTimeouts()
                .addInterceptors(interceptors)
                .build()
    }

    fun provideOkHttpClientWithInterceptors(
            okHttpClient: OkHttpClient,
            interceptors: ArrayList<Interceptor>
    ): OkHttpClient {
        return okHttpClient.newBuilder()
                .addInterceptors(interceptors)
                .build()
    }

    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl("https://live.tripapp.example/v3/api/", "v3/api/"))
        builder.client(okHttpClient)
        // For each method, Retrofit asks the factories in order for an adapter matching its return
        // type, so services can return RxJava 2 or RxJava 3 types.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        return builder.build()
    }

    // Points at the v3 root and swaps all converters for a single other one
    fun provideRootUrlRetrofit(retrofit: Retrofit, okHttpClient: OkHttpClient): Retrofit {
        val builder = retrofit.newBuilder()
        builder.baseUrl(baseUrl("https://live.tripapp.example/v3/", "v3/"))
        builder.client(okHttpClient)
        builder.converterFactories().clear()
        // The source's call adapters remain, so Rx return types still work while bodies go through
        // Moshi.
        builder.addConverterFactory(MoshiConverterFactory.create())
        return builder.build()
    }

    fun provideTripApi(retrofit: Retrofit, okHttpClient: OkHttpClient): TripApi {
        return retrofit.newBuilder()
                .client(okHttpClient)
                .build()
                .create(TripApi::class.java)
    }

    fun provideWeatherApi(retrofitBuilder: Retrofit): WeatherApi {
        // Keeps the given Retrofit's client and Gson converter; only the base URL moves.
        return retrofitBuilder.newBuilder()
                .baseUrl(baseUrl("https://api.openweathermap.org/data/2.5/", "data/2.5/"))
                .build()
                .create(WeatherApi::class.java)
    }

    // Replaces any interceptors already on the builder with the given ones
    fun OkHttpClient.Builder.addInterceptors(list: ArrayList<Interceptor>): OkHttpClient.Builder {
        // Only application interceptors are touched; network interceptors on the builder stay.
        if (interceptors().isNotEmpty()) {
            interceptors().clear()
        }
        for (interceptor in list) {
            addInterceptor(interceptor)
        }
        return this
    }

    fun OkHttpClient.Builder.withShortTimeouts(): OkHttpClient.Builder {
        // Mutates and returns the same builder, overriding any timeouts set earlier on it.
        readTimeout(15L, TimeUnit.SECONDS)
        writeTimeout(15L, TimeUnit.SECONDS)
        connectTimeout(15L, TimeUnit.SECONDS)
        return this
    }

}
