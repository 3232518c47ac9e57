package co.cyvevik.core.network

import co.cyvevik.lib.networkingmodels.AccountRecoveryPhoneConfirmRequest
import co.cyvevik.lib.networkingmodels.AccountRecoveryPhoneCreateEmailCodeRequest
import co.cyvevik.lib.networkingmodels.AccountRecoveryResetPinRequest
import co.cyvevik.lib.networkingmodels.Address
import co.cyvevik.lib.networkingmodels.AddressAutocompleteResponse
import co.cyvevik.lib.networkingmodels.BillerSearchResponse
import co.cyvevik.lib.networkingmodels.BootstrapResponse
import co.cyvevik.lib.networkingmodels.ConfirmBillPayLoanResponse
import co.cyvevik.lib.networkingmodels.ConfirmLoanRequest
import co.cyvevik.lib.networkingmodels.ConfirmLoanResponse
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeResponse
import co.cyvevik.lib.networkingmodels.CreateBillPayLoanRequest
import co.cyvevik.lib.networkingmodels.CreateBillPayLoanResponse
import co.cyvevik.lib.networkingmodels.CreateBillRequest
import co.cyvevik.lib.networkingmodels.CreateBillResponse
import co.cyvevik.lib.networkingmodels.CreateDirectLoanRequest
import co.cyvevik.lib.networkingmodels.CreateDirectLoanResponse
import co.cyvevik.lib.networkingmodels.CreateIdentityRequest
import co.cyvevik.lib.networkingmodels.CreateIdentityResponse
import co.cyvevik.lib.networkingmodels.CreateVerificationCodeRequest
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
import co.cyvevik.lib.networkingmodels.JoinWaitlistRequest
import co.cyvevik.lib.networkingmodels.JoinWaitlistResponse
import co.cyvevik.lib.networkingmodels.LoginRequest
import co.cyvevik.lib.networkingmodels.LoginResponse
import co.cyvevik.lib.networkingmodels.PutPinRequest
import co.cyvevik.lib.networkingmodels.PutPinResponse
import co.cyvevik.lib.networkingmodels.PutProfileRequest
import co.cyvevik.lib.networkingmodels.RecoverySuccessResponse
import co.cyvevik.lib.networkingmodels.SignupRequest
import co.cyvevik.lib.networkingmodels.SignupResponse
import co.cyvevik.lib.networkingmodels.StartRecoveryFlowResponse
import co.cyvevik.lib.networkingmodels.UploadVerificationRequest
import co.cyvevik.lib.networkingmodels.UpsertNotificationTokenRequest
import co.cyvevik.lib.networkingmodels.ValidateCurpResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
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
    // A token each of these returns replaces the stored one; its authAction names what it allows
    // next (SIGNUP, LOGIN, RESET_PIN, ACCOUNT_RECOVERY: that step only; API: the signed-in user).

    /** Sends a 6-digit code by SMS (smsOnly = true: resends the pending one). Error body: ErrorDetails. */
    @POST("auth/verification-codes")
    fun createVerificationCode(@Body request: CreateVerificationCodeRequest): Completable

    /** Checks the SMS code: SIGNUP for a new number, LOGIN for a known one. Error body: ErrorDetails. */
    @POST("auth/verification-codes/confirm")
    fun confirmVerificationCode(@Body request: ConfirmVerificationCodeRequest): Single<ConfirmVerificationCodeResponse>

    /** Signs the LOGIN-token's user in with the PIN (authAction API). Error body: ErrorDetails. */
    @POST("auth/login")
    fun login(@Body request: LoginRequest): Single<LoginResponse>

    /** Starts forgotten-PIN recovery for the LOGIN-token's user (e-mails a code, or support). Error body: ErrorDetails. */
    @POST("auth/pin-recovery")
    fun startRecoveryFlow(): Single<StartRecoveryFlowResponse>

    /** Checks the e-mailed PIN-recovery code (6 characters, no dash); answers RESET_PIN. Error body: ErrorDetails. */
    @POST("auth/pin-recovery/email-code/{code}")
    fun confirmRecoveryEmailCode(@Path("code") code: String): Single<RecoverySuccessResponse>

    /** Sets the RESET_PIN-token's user's new PIN and signs in (API). Error body: ErrorDetails. */
    @PUT("auth/pin-recovery/pin")
    fun resetPin(@Body request: AccountRecoveryResetPinRequest): Single<RecoverySuccessResponse>

    /** Phone change: e-mails a code to the account of the old number. Error body: ErrorDetails. */
    @POST("auth/phone-recovery/email-code")
    fun createPhoneRecoveryEmailCode(@Body request: AccountRecoveryPhoneCreateEmailCodeRequest): Completable

    /** Phone change: checks the e-mailed code; answers ACCOUNT_RECOVERY (then SMS-verify the new number). Error body: ErrorDetails. */
    @POST("auth/phone-recovery/email-code/{code}")
    fun confirmPhoneRecoveryEmailCode(@Path("code") code: String): Single<RecoverySuccessResponse>

    /** Phone change: with the PIN, moves the account onto the verified new number and signs in (API). Error body: ErrorDetails. */
    @POST("auth/phone-recovery/confirm")
    fun confirmPhoneRecovery(@Body request: AccountRecoveryPhoneConfirmRequest): Single<RecoverySuccessResponse>

    // ---- sign-up ----
    // CURP, sign-up and waitlist need the SIGNUP token.

    /** The person of a CURP: birth date, sex and state read from it, names from the registry. Error body: SignupErrorDetails. */
    @GET("signup/curp/{curp}")
    fun validateCurp(@Path("curp") curp: String): Single<ValidateCurpResponse>

    /** Addresses matching [query], nearest first when a location is given. Error body: ErrorDetails. */
    @GET("addresses/autocomplete")
    fun autocompleteAddress(
        @Query("query") query: String,
        @Query("latitude") latitude: Double? = null,
        @Query("longitude") longitude: Double? = null
    ): Single<AddressAutocompleteResponse>

    /** The full address of an autocomplete result's placeId. Error body: ErrorDetails. */
    @GET("addresses/places/{placeId}")
    fun getAddress(@Path("placeId") placeId: String): Single<Address>

    /** Creates the account (authAction API). Error body: SignupErrorDetails (shouldWaitlist, signupBlocked). */
    @POST("signup")
    fun signup(@Body request: SignupRequest): Single<SignupResponse>

    /** Puts the SIGNUP-token's number on the waitlist. Error body: ErrorDetails. */
    @POST("waitlist")
    fun joinWaitlist(@Body request: JoinWaitlistRequest): Single<JoinWaitlistResponse>

    // ---- identity ----

    /** Opens an identity check for the signed-in user; its id names the uploads. Error body: ErrorDetails. */
    @POST("identities")
    fun createIdentity(@Body request: CreateIdentityRequest): Single<CreateIdentityResponse>

    /**
     * Uploads [file] (form-data part "file", its filename = the input's data.filename) with its
     * inputs as the JSON part "request". Error body: ErrorDetails.
     */
    @Multipart
    @POST("identities/{id}/verifications")
    fun uploadVerification(
        @Path("id") identityId: String,
        @Part file: MultipartBody.Part,
        @Part("request") request: UploadVerificationRequest
    ): Completable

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
