package co.cyvevik.core.network

import co.cyvevik.lib.networkingmodels.BootstrapResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/**
 * Every call the app makes to its backend. Calls run on the io scheduler; a failed call ends in
 * retrofit2.HttpException, whose error body [errorBody] reads. Add each call under its area.
 */
interface NeloApi {

    // ---- start / bootstrap ----

    /** The signed-in user's state. Error body: BootstrapError. */
    @GET("bootstrap")
    fun getBootstrap(): Single<BootstrapResponse>

    // ---- logged-out / onboarding ----

    // ---- sign-up ----

    // ---- identity ----

    // ---- payment home ----

    // ---- bill pay & loans ----

    // ---- repayment ----

    // ---- account / security ----

    // ---- push ----
}
