package co.cyvevik.core.network

import co.cyvevik.lib.networkingmodels.AccountRecoveryPhoneConfirmRequest
import co.cyvevik.lib.networkingmodels.AccountRecoveryPhoneCreateEmailCodeRequest
import co.cyvevik.lib.networkingmodels.AccountRecoveryResetPinRequest
import co.cyvevik.lib.networkingmodels.Address
import co.cyvevik.lib.networkingmodels.AddressAutocompleteResponse
import co.cyvevik.lib.networkingmodels.BootstrapResponse
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeResponse
import co.cyvevik.lib.networkingmodels.CreateIdentityRequest
import co.cyvevik.lib.networkingmodels.CreateIdentityResponse
import co.cyvevik.lib.networkingmodels.CreateVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.JoinWaitlistRequest
import co.cyvevik.lib.networkingmodels.JoinWaitlistResponse
import co.cyvevik.lib.networkingmodels.LoginRequest
import co.cyvevik.lib.networkingmodels.LoginResponse
import co.cyvevik.lib.networkingmodels.RecoverySuccessResponse
import co.cyvevik.lib.networkingmodels.SignupRequest
import co.cyvevik.lib.networkingmodels.SignupResponse
import co.cyvevik.lib.networkingmodels.StartRecoveryFlowResponse
import co.cyvevik.lib.networkingmodels.UploadVerificationRequest
import co.cyvevik.lib.networkingmodels.ValidateCurpResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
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

    // ---- bill pay & loans ----

    // ---- repayment ----

    // ---- account / security ----

    // ---- push ----
}
