package co.cyvevik.core.network

import co.cyvevik.lib.networkingmodels.BillerSearchResponse
import co.cyvevik.lib.networkingmodels.BootstrapResponse
import co.cyvevik.lib.networkingmodels.ConfirmBillPayLoanResponse
import co.cyvevik.lib.networkingmodels.ConfirmLoanRequest
import co.cyvevik.lib.networkingmodels.ConfirmLoanResponse
import co.cyvevik.lib.networkingmodels.CreateBillPayLoanRequest
import co.cyvevik.lib.networkingmodels.CreateBillPayLoanResponse
import co.cyvevik.lib.networkingmodels.CreateBillRequest
import co.cyvevik.lib.networkingmodels.CreateBillResponse
import co.cyvevik.lib.networkingmodels.CreateDirectLoanRequest
import co.cyvevik.lib.networkingmodels.CreateDirectLoanResponse
import co.cyvevik.lib.networkingmodels.DeleteSuggestedBillerRequest
import co.cyvevik.lib.networkingmodels.GetBillPaymentOptionsResponse
import co.cyvevik.lib.networkingmodels.GetBillProductResponse
import co.cyvevik.lib.networkingmodels.GetBillProductsResponse
import co.cyvevik.lib.networkingmodels.GetInboxResponse
import co.cyvevik.lib.networkingmodels.GetLoanDetailsResponse
import co.cyvevik.lib.networkingmodels.GetLoanOptionsResponse
import co.cyvevik.lib.networkingmodels.GetLoanPaymentsResponse
import co.cyvevik.lib.networkingmodels.GetPastPaymentResponse
import co.cyvevik.lib.networkingmodels.GetUpcomingPaymentResponse
import co.cyvevik.lib.networkingmodels.PutPinRequest
import co.cyvevik.lib.networkingmodels.PutPinResponse
import co.cyvevik.lib.networkingmodels.PutProfileRequest
import co.cyvevik.lib.networkingmodels.UpsertNotificationTokenRequest
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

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

    /** The bill catalogue: top-level categories, categories, products and icons. Error body: ErrorDetails. */
    @GET("bill-products")
    fun getBillProducts(): Single<GetBillProductsResponse>

    /** One bill product with its icon. Error body: ErrorDetails (404 for an unknown product). */
    @GET("bill-products/{productUuid}")
    fun getBillProduct(@Path("productUuid") productUuid: String): Single<GetBillProductResponse>

    /** Billers whose name holds the (trimmed) query; an empty query lists all. Error body: ErrorDetails. */
    @GET("billers")
    fun searchBillers(@Query("query") query: String): Single<BillerSearchResponse>

    /** Removes one of the user's suggested billers. Error body: ErrorDetails (404 when not suggested). */
    @HTTP(method = "DELETE", path = "suggested-billers", hasBody = true)
    fun deleteSuggestedBiller(@Body request: DeleteSuggestedBillerRequest): Completable

    /** The user's inbox; reading it marks the notifications read. Error body: ErrorDetails. */
    @GET("inbox")
    fun getInbox(): Single<GetInboxResponse>

    // ---- bill pay & loans ----

    /** A bill for an account id of a product. Error body: ErrorDetails (422 for an id that does not fit). */
    @POST("bills")
    fun createBill(@Body request: CreateBillRequest): Single<CreateBillResponse>

    /**
     * The repayment options for paying [billUuid] with an amount; the response's uuid is the loan
     * session. Error body: ErrorDetails (422 for an amount the bill or the credit does not allow).
     */
    @GET("bills/{billUuid}/payment-options")
    fun getBillPaymentOptions(
        @Path("billUuid") billUuid: String,
        @Query("amountE5") amountE5: Long,
        @Query("currencyCode") currencyCode: String
    ): Single<GetBillPaymentOptionsResponse>

    /** A bill-pay loan on the chosen option, not yet confirmed. Error body: ErrorDetails. */
    @POST("bill-pay-loans")
    fun createBillPayLoan(@Body request: CreateBillPayLoanRequest): Single<CreateBillPayLoanResponse>

    /** Confirms a bill-pay loan, which pays the bill. Error body: ErrorDetails (422 over the credit, 409 twice). */
    @POST("bill-pay-loans/confirm")
    fun confirmBillPayLoan(@Body request: ConfirmLoanRequest): Single<ConfirmBillPayLoanResponse>

    /** The direct-loan amounts and each one's repayment options. Error body: ErrorDetails. */
    @GET("direct-loans/options")
    fun getLoanOptions(): Single<GetLoanOptionsResponse>

    /** A direct loan to a CLABE or debit card, not yet confirmed. Error body: ErrorDetails (422 for a bad key). */
    @POST("direct-loans")
    fun createDirectLoan(@Body request: CreateDirectLoanRequest): Single<CreateDirectLoanResponse>

    /** Confirms a direct loan, which sends the money. Error body: ErrorDetails (422 over the credit, 409 twice). */
    @POST("direct-loans/confirm")
    fun confirmDirectLoan(@Body request: ConfirmLoanRequest): Single<ConfirmLoanResponse>

    // ---- repayment ----

    /** Upcoming and past payments, with a notice while one is overdue. Error body: ErrorDetails. */
    @GET("loan-payments")
    fun getLoanPayments(): Single<GetLoanPaymentsResponse>

    /** One upcoming payment by its key and the loans it covers. Error body: ErrorDetails (404 for an unknown key). */
    @GET("loan-payments/upcoming/{key}")
    fun getUpcomingPayment(@Path("key") key: String): Single<GetUpcomingPaymentResponse>

    /** One past payment by its key and the loans it paid. Error body: ErrorDetails (404 for an unknown key). */
    @GET("loan-payments/past/{key}")
    fun getPastPayment(@Path("key") key: String): Single<GetPastPaymentResponse>

    /** One loan by its key, with its amounts and reference. Error body: ErrorDetails (404 for an unknown key). */
    @GET("loans/{key}")
    fun getLoanDetails(@Path("key") key: String): Single<GetLoanDetailsResponse>

    // ---- account / security ----

    /** Sets the profile's e-mail (sending it a check). Error body: ErrorDetails (422 for a bad address). */
    @PUT("profile")
    fun putProfile(@Body request: PutProfileRequest): Completable

    /** Changes the PIN; answers the new PIN's hash. Error body: ErrorDetails (403 wrong old PIN, 422 bad new one). */
    @PUT("pin")
    fun putPin(@Body request: PutPinRequest): Single<PutPinResponse>

    // ---- push ----

    /** Stores the device's push token for the user. Error body: ErrorDetails. */
    @PUT("notification-token")
    fun upsertNotificationToken(@Body request: UpsertNotificationTokenRequest): Completable
}
