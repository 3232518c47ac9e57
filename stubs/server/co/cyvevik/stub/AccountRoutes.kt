// Part of the backend stand-in (see StubServer.kt): the account's calls: e-mail, PIN and the
// device's push token.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.PutPinRequest
import co.cyvevik.lib.networkingmodels.PutPinResponse
import co.cyvevik.lib.networkingmodels.PutProfileRequest
import co.cyvevik.lib.networkingmodels.UpsertNotificationTokenRequest

/**
 * Rules:
 * - PUT profile sets the e-mail (422 when missing or not an address, 409 when another user has
 *   it); a new address is unverified, and each PUT of an unverified one sends it a check
 *   ([StubUser.emailChecksSent]). It is verified only by the check's link, outside the app: a test
 *   sets emailVerified.
 * - PUT pin needs the current PIN (else 403) and a new one of 4 digits other than it (else 422); it
 *   answers the new PIN's hash, as bootstrap's pinHash, and the next login takes the new PIN.
 * - PUT notification-token stores the token as [StubUser.notificationToken] (400 when blank).
 */
object AccountRoutes : StubRoutes {

    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

    override fun register(router: StubRouter) {
        router.put("profile") { call ->
            val user = call.user()
            val email = call.body<PutProfileRequest>().email?.trim()
            if (email == null || !EMAIL.matches(email)) refuse(422, "Enter a valid e-mail address.")
            if (call.store.users.values.any { it !== user && it.email.equals(email, ignoreCase = true) }) {
                refuse(409, "This e-mail is already in use.")
            }
            if (email != user.email) {
                user.email = email
                user.emailVerified = false
            }
            if (!user.emailVerified) user.emailChecksSent++
            noContent()
        }
        router.put("pin") { call ->
            val user = call.user()
            val request = call.body<PutPinRequest>()
            if (request.oldPin != user.pin) refuse(403, "Your current PIN is not right.")
            if (!request.newPin.matches(Regex("\\d{4}"))) refuse(422, "The new PIN must be 4 digits.")
            if (request.newPin == request.oldPin) refuse(422, "Choose a PIN other than your current one.")
            user.pin = request.newPin
            ok(PutPinResponse(hashPin(user.pin), "Use your new PIN the next time you sign in."))
        }
        router.put("notification-token") { call ->
            val user = call.user()
            val token = call.body<UpsertNotificationTokenRequest>().token
            if (token.isBlank()) refuse(400, "The token is empty.")
            user.notificationToken = token
            noContent()
        }
    }
}
