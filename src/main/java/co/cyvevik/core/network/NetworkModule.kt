/*
 * Builds the app's one backend stack for Dagger: a Moshi instance for JSON, an OkHttp client that
 * adds the stored session token, a Retrofit built on both, and the NeloApi interface it generates.
 * Dagger resolves them in dependency order: the API needs Retrofit, which needs the client and
 * Moshi. All four are singletons, so every caller shares them. The token is read from
 * NeloLocalState on each request, not when the client is built, so a token saved after login or
 * recovery applies to the very next call. buildMoshi has no Dagger annotations, so code outside
 * the graph can call it for the same adapters.
 */
package co.cyvevik.core.network

import android.app.Application
import app.bills.data.model.TopLevelBillCategory
import app.recovery.flow.models.RecoveryFlowInfo
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networking.adapters.ZonedDateTimeAdapter
import co.cyvevik.lib.networkingmodels.AliasTopLevelBillCategory
import co.cyvevik.lib.networkingmodels.EmailRecoveryFlowInfo
import co.cyvevik.lib.networkingmodels.MenuTopLevelBillCategory
import co.cyvevik.lib.networkingmodels.RecoveryFlowType
import co.cyvevik.lib.networkingmodels.SupportRecoveryFlowInfo
import co.cyvevik.lib.networkingmodels.TopLevelBillServiceType
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The backend client: Moshi, OkHttp (session token as bearer), Retrofit and [NeloApi].
 */
@Module
object NetworkModule {

    /** Overrides the api_base_url resource, e.g. with the port of the backend stand-in. */
    const val BASE_URL_PROPERTY = "nelo.api.url"

    /**
     * The app's JSON: the models' own *JsonAdapter classes (Moshi finds them by name) and the
     * polymorphic parents, keyed by the label their subtypes pass up.
     */
    fun buildMoshi(): Moshi = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(RecoveryFlowInfo::class.java, "recoveryFlowType")
                .withSubtype(EmailRecoveryFlowInfo::class.java, RecoveryFlowType.EMAIL.name)
                .withSubtype(SupportRecoveryFlowInfo::class.java, RecoveryFlowType.SUPPORT.name)
        )
        .add(
            PolymorphicJsonAdapterFactory.of(TopLevelBillCategory::class.java, "serviceType")
                .withSubtype(AliasTopLevelBillCategory::class.java, TopLevelBillServiceType.CATEGORY_ALIAS.name)
                .withSubtype(MenuTopLevelBillCategory::class.java, TopLevelBillServiceType.MENU.name)
        )
        .add(ZonedDateTimeAdapter())
        .build()

    /**
     * The same configuration as buildMoshi, built once for the graph; the presenters pass this
     * instance to errorText.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = buildMoshi()

    /**
     * There is one interceptor, so every call made through NeloApi passes through it.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(localState: NeloLocalState): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = localState.token
            // With no stored token the request goes out unchanged, so calls made before login
            // carry no Authorization header.
            val request = chain.request()
            // For a stored token "abc" the header becomes "Authorization: Bearer abc"; header()
            // replaces any Authorization value the request already had.
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        .build()

    /**
     * The system property is checked first, so a run can target another host without changing
     * resources. Retrofit rejects a base URL that does not end in "/". Calls subscribe on
     * Schedulers.io(), which is why the presenters only add observeOn(mainThread).
     */
    @Provides
    @Singleton
    fun provideRetrofit(application: Application, client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: application.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()

    /**
     * Retrofit generates the implementation from NeloApi's annotations, and every request and
     * response body goes through the Moshi converter above.
     */
    @Provides
    @Singleton
    fun provideNeloApi(retrofit: Retrofit): NeloApi = retrofit.create(NeloApi::class.java)
}
