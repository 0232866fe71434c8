/*
 * Builds Retrofit services on one shared OkHttp client. The client adds the cached token to every
 * request and turns any non-200 reply into an ApiException carrying the server's msg and
 * cardHolder fields.
 */
package unnamed

import com.google.gson.JsonParser
import com.hh.myapplication3.t.ApiException
import com.hh.myapplication3.t.LCache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ServiceCreator {
    /**
     * Read only when retrofit is first built; because retrofit is lazy, changing the property
     * afterwards has no effect.
     */
    private val baseUrl: String get() = System.getProperty("app.baseUrl") ?: "http://127.0.0.1:8099/"

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val token = LCache.token.orEmpty()
            val response = chain.proceed(chain.request().newBuilder().header("token", token).build())
            if (response.code != 200) {
                val text = response.body?.string().orEmpty()
                response.close()
                // A body that isn't a JSON object gives null here, so the exception falls back to
                // the message "error" and carries no cardHolder.
                val json = runCatching { JsonParser().parse(text).asJsonObject }.getOrNull()
                fun field(name: String) = json?.get(name)?.takeUnless { it.isJsonNull }?.asString
                throw ApiException(response.code, field("msg") ?: "error", field("cardHolder"))
            }
            response
        }
        .build()

    private val retrofit: Retrofit by kotlin.lazy {
        Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
