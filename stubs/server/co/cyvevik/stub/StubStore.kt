// Part of the backend stand-in (see StubServer.kt): its users and sessions, kept in memory.
package co.cyvevik.stub

import java.security.MessageDigest
import java.security.SecureRandom
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * One user of the backend. Areas add the fields their calls need, each with a default, so a test
 * can seed `StubUser(email = "a@b.mx", forceUpgrade = true)`. Amounts are in centavos.
 */
class StubUser(
    val uuid: String = UUID.randomUUID().toString(),
    var phoneNumber: String = "+525512345678",
    var displayName: String = "Ana Torres",
    var email: String? = null,
    var emailVerified: Boolean = false,
    var pin: String = "1234",
    var admin: Boolean = false,
    // Bootstrap refuses these users with a BootstrapError.
    var forceUpgrade: Boolean = false,
    var offboard: Boolean = false,
    var fraud: Boolean = false,
    var creditLimit: Long = 500_000,
    var creditUsed: Long = 0,
    var directLoanLimit: Long = 200_000,
    val clabe: String = newClabe(),
)

class StubStore {
    val users = ConcurrentHashMap<String, StubUser>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()

    fun add(user: StubUser): StubUser = user.also { users[it.uuid] = it }

    /** A new session token for [user], as a sign-in hands out. */
    fun openSession(user: StubUser): String {
        val token = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        sessions[token] = user.uuid
        return token
    }

    fun userForToken(token: String?): StubUser? = token?.let { sessions[it] }?.let { users[it] }

    /** Adds [user] and signs it in; returns the session token to store in the app. */
    fun seedSession(user: StubUser = StubUser()): String = openSession(add(user))
}

/** The PIN hash the backend hands out (bootstrap's pinHash): SHA-256 of the PIN, in hex. */
fun hashPin(pin: String): String =
    MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString("") { "%02x".format(it) }

/** An amount in centavos as the app shows it, e.g. "$5,000.00". */
fun formatMoney(centavos: Long): String =
    NumberFormat.getCurrencyInstance(Locale("es", "MX")).format(centavos / 100.0)

/** A valid 18-digit CLABE at bank code 646 (STP): 17 digits and the weighted 3-7-1 check digit. */
private fun newClabe(): String {
    val digits = "646180" + (1..11).map { SecureRandom().nextInt(10) }.joinToString("")
    val sum = digits.mapIndexed { i, c -> (c - '0') * intArrayOf(3, 7, 1)[i % 3] % 10 }.sum()
    return digits + (10 - sum % 10) % 10
}
