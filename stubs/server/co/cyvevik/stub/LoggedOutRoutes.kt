// Part of the backend stand-in (see StubServer.kt): phone verification, PIN login, forgotten-PIN
// recovery and account recovery after a phone change.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.AccountRecoveryPhoneConfirmRequest
import co.cyvevik.lib.networkingmodels.AccountRecoveryPhoneCreateEmailCodeRequest
import co.cyvevik.lib.networkingmodels.AccountRecoveryResetPinRequest
import co.cyvevik.lib.networkingmodels.Action
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.AuthAction
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.ConfirmVerificationCodeResponse
import co.cyvevik.lib.networkingmodels.CreateVerificationCodeRequest
import co.cyvevik.lib.networkingmodels.EmailRecoveryFlowInfo
import co.cyvevik.lib.networkingmodels.ErrorDetails
import co.cyvevik.lib.networkingmodels.LoginRequest
import co.cyvevik.lib.networkingmodels.LoginResponse
import co.cyvevik.lib.networkingmodels.PhoneNumber
import co.cyvevik.lib.networkingmodels.RecoverySuccessResponse
import co.cyvevik.lib.networkingmodels.StartRecoveryFlowResponse
import co.cyvevik.lib.networkingmodels.SupportRecoveryFlowInfo

/**
 * The rules of the logged-out calls:
 * - A phone number is kept in E.164: the calling code of its countryIso2 (MX, US or CA) and a
 *   10-digit national number; any other number answers 400.
 * - A verification code is 6 random digits "sent" by SMS: store.lastSmsCode(number) reads it. Each
 *   request makes a new code; smsOnly = true resends the pending one.
 * - The right code answers a step token (StubStep): SIGNUP for a number no user has, LOGIN for a
 *   user's number. A step token allows only its own next calls; login and both recoveries end in a
 *   session of the user (authAction API), the only token bootstrap takes.
 * - Login and PIN recovery take the LOGIN token. Recovery e-mails a 6-character code
 *   (store.lastEmailCode(email)) when the user has an e-mail, else points to support; the code
 *   opens a RESET_PIN step that sets a new 4-digit PIN.
 * - Phone change: an e-mailed code for the old number's account opens an ACCOUNT_RECOVERY step.
 *   With its token, a verification code sent to a new number (no other user's) and confirmed
 *   marks that number; the PIN then moves the account onto it.
 * - A wrong code or PIN answers 400 and keeps the step; a missing or another step's token, 401.
 */
object LoggedOutRoutes : StubRoutes {

    private const val SMS_CODE_LENGTH = 6
    private const val EMAIL_CODE_LENGTH = 6
    /** E-mailed codes are typed into a [___]-[___] mask: letters and digits, none easily confused. */
    private const val EMAIL_CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    private val CALLING_CODES = mapOf("MX" to "52", "US" to "1", "CA" to "1")

    override fun register(router: StubRouter) {
        router.post("auth/verification-codes") { call -> createCode(call); noContent() }
        router.post("auth/verification-codes/confirm") { call -> ok(confirmCode(call)) }
        router.post("auth/login") { call -> ok(login(call)) }
        router.post("auth/pin-recovery") { call -> ok(startPinRecovery(call)) }
        router.post("auth/pin-recovery/email-code/{code}") { call -> ok(confirmPinRecovery(call)) }
        router.put("auth/pin-recovery/pin") { call -> ok(resetPin(call)) }
        router.post("auth/phone-recovery/email-code") { call -> startPhoneRecovery(call); noContent() }
        router.post("auth/phone-recovery/email-code/{code}") { call -> ok(confirmPhoneRecoveryEmail(call)) }
        router.post("auth/phone-recovery/confirm") { call -> ok(confirmPhoneRecovery(call)) }
    }

    private fun createCode(call: StubCall) {
        val request = call.body<CreateVerificationCodeRequest>()
        val phone = e164(request.phoneNumber)
        val pending = call.store.smsCodes[phone]?.takeIf { request.smsOnly == true }
        call.store.sendSms(phone, pending ?: call.store.newCode(SMS_CODE_LENGTH))
        // During a phone change the code goes to the account's new number.
        call.store.stepForToken(call.token)?.takeIf { it.action == AuthAction.ACCOUNT_RECOVERY }?.let {
            it.newPhoneNumber = phone
            it.newPhoneConfirmed = false
        }
    }

    private fun confirmCode(call: StubCall): ConfirmVerificationCodeResponse {
        val request = call.body<ConfirmVerificationCodeRequest>()
        val phone = e164(request.phoneNumber)
        val store = call.store
        if (request.code.isEmpty() || store.smsCodes[phone] != request.code) throw badRequest("The code is not correct.")
        store.smsCodes.remove(phone)
        val user = store.userByPhone(phone)
        val recovery = store.stepForToken(call.token)
            ?.takeIf { it.action == AuthAction.ACCOUNT_RECOVERY && it.newPhoneNumber == phone }
        if (recovery != null) {
            if (user != null) throw StubError(409, ErrorDetails("This number already has an account.", 409))
            recovery.newPhoneConfirmed = true
            return ConfirmVerificationCodeResponse(call.token!!, AuthAction.ACCOUNT_RECOVERY)
        }
        val action = if (user == null) AuthAction.SIGNUP else AuthAction.LOGIN
        return ConfirmVerificationCodeResponse(store.openStep(StubStep(action, phone, user?.uuid)), action)
    }

    private fun login(call: StubCall): LoginResponse {
        val user = call.userOf(call.step(AuthAction.LOGIN))
        checkPin(user, call.body<LoginRequest>().pin)
        call.store.closeStep(call.token)
        return LoginResponse(call.store.openSession(user), AuthAction.API)
    }

    private fun startPinRecovery(call: StubCall): StartRecoveryFlowResponse {
        val user = call.userOf(call.step(AuthAction.LOGIN))
        val email = user.email ?: return StartRecoveryFlowResponse(
            SupportRecoveryFlowInfo(
                Action(ActionType.WHATSAPP_SUPPORT, "Contact support"),
                "Your account has no e-mail address. Contact support to recover your PIN."
            )
        )
        sendEmailCode(call.store, email, AuthAction.RESET_PIN, user)
        return StartRecoveryFlowResponse(EmailRecoveryFlowInfo(email.take(1) + "***@" + email.substringAfter('@')))
    }

    private fun confirmPinRecovery(call: StubCall): RecoverySuccessResponse {
        val user = call.userOf(call.step(AuthAction.LOGIN))
        takeEmailCode(call, AuthAction.RESET_PIN, user.uuid)
        val token = call.store.openStep(StubStep(AuthAction.RESET_PIN, user.phoneNumber, user.uuid))
        return RecoverySuccessResponse(token, AuthAction.RESET_PIN)
    }

    private fun resetPin(call: StubCall): RecoverySuccessResponse {
        val user = call.userOf(call.step(AuthAction.RESET_PIN))
        user.pin = checkPinFormat(call.body<AccountRecoveryResetPinRequest>().newPin)
        call.store.closeStep(call.token)
        return RecoverySuccessResponse(call.store.openSession(user), AuthAction.API)
    }

    private fun startPhoneRecovery(call: StubCall) {
        val phone = e164(call.body<AccountRecoveryPhoneCreateEmailCodeRequest>().phoneNumber)
        val user = call.store.userByPhone(phone)
            ?: throw StubError(404, ErrorDetails("No account uses this number.", 404))
        val email = user.email ?: throw badRequest("This account has no e-mail address. Contact support.")
        sendEmailCode(call.store, email, AuthAction.ACCOUNT_RECOVERY, user)
    }

    private fun confirmPhoneRecoveryEmail(call: StubCall): RecoverySuccessResponse {
        val user = call.store.users.getValue(takeEmailCode(call, AuthAction.ACCOUNT_RECOVERY).userUuid)
        val token = call.store.openStep(StubStep(AuthAction.ACCOUNT_RECOVERY, user.phoneNumber, user.uuid))
        return RecoverySuccessResponse(token, AuthAction.ACCOUNT_RECOVERY)
    }

    private fun confirmPhoneRecovery(call: StubCall): RecoverySuccessResponse {
        val step = call.step(AuthAction.ACCOUNT_RECOVERY)
        val user = call.userOf(step)
        val newPhone = step.newPhoneNumber?.takeIf { step.newPhoneConfirmed }
            ?: throw badRequest("Confirm the code sent to your new number first.")
        checkPin(user, call.body<AccountRecoveryPhoneConfirmRequest>().pin)
        user.phoneNumber = newPhone
        call.store.closeStep(call.token)
        return RecoverySuccessResponse(call.store.openSession(user), AuthAction.API)
    }

    private fun StubCall.userOf(step: StubStep): StubUser = step.userUuid?.let { store.users[it] }
        ?: throw StubError(401, ErrorDetails("This step has expired. Verify your phone number again.", 401))

    private fun checkPin(user: StubUser, pin: String?) {
        if (pin != user.pin) throw badRequest("Incorrect PIN. Try again.")
    }

    private fun sendEmailCode(store: StubStore, email: String, purpose: AuthAction, user: StubUser) =
        store.sendEmail(email, StubEmailCode(store.newCode(EMAIL_CODE_LENGTH, EMAIL_CODE_ALPHABET), purpose, user.uuid))

    /** Uses up the pending e-mailed code the path names (dash and case aside) for [purpose]. */
    private fun takeEmailCode(call: StubCall, purpose: AuthAction, userUuid: String? = null): StubEmailCode {
        val typed = call.pathParams.getValue("code").replace("-", "").uppercase()
        val (email, code) = call.store.emailCodes.entries.firstOrNull { (_, code) ->
            code.purpose == purpose && code.code == typed && (userUuid == null || code.userUuid == userUuid)
        } ?: throw badRequest("The code is not correct.")
        call.store.emailCodes.remove(email)
        return code
    }

    private fun e164(phone: PhoneNumber): String {
        val callingCode = CALLING_CODES[phone.countryIso2?.uppercase()]
        val number = phone.number.orEmpty().filterNot { it in " ()-." }
        if (callingCode == null || number.length != 10 || !number.all(Char::isDigit)) {
            throw badRequest("Enter a valid 10-digit phone number.")
        }
        return "+$callingCode$number"
    }
}

/** A PIN is 4 digits; any other answers 400. */
internal fun checkPinFormat(pin: String): String =
    pin.takeIf { it.length == 4 && it.all(Char::isDigit) } ?: throw badRequest("The PIN must be 4 digits.")

internal fun badRequest(message: String) = StubError(400, ErrorDetails(message, 400))
