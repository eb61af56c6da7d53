/*
 * Builds a Retrofit client whose base URL comes from a system property with a fixed default. Each
 * read of retrofit creates a new Moshi instance with Kotlin reflection adapters and a new Retrofit
 * instance. That Retrofit uses LiveDataCallAdapterFactory for return types and NetUtils' OkHttp
 * client for calls.
 */
package cat.tiki.tikirefresh.lifecycle

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.obvono.lib.network.utils.NetUtils

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitClient {

    companion object {
        /**
         * Read once, when the companion initializes, so later changes to the property are not
         * picked up.
         */
        private var HTTPS_API_HOST = System.getProperty("obvono.api.base", "https://api.shop.example")
    }

    val retrofit: Retrofit
        get() {

            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(HTTPS_API_HOST)
                .addConverterFactory(MoshiConverterFactory.create(moshi)) //添加Moshi转换器
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .callFactory(NetUtils.getOkHttpClient())
                .build()

            return retrofit
        }
}
