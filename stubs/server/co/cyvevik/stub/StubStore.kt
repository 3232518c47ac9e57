// Part of the backend stand-in (see StubServer.kt): its users and sessions, kept in memory.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.FormattedMoney
import co.cyvevik.lib.networkingmodels.InboxNotification
import co.cyvevik.lib.networkingmodels.WireMoney
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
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
    // Logged-in side: the application's state, what the user owes and was told, its device.
    var application: ApplicationStatus = ApplicationStatus.APPROVED,
    var directLoanUsed: Long = 0,
    val loans: MutableList<StubLoan> = mutableListOf(),
    val payments: MutableList<StubPayment> = mutableListOf(),
    /** Product uuids of BillCatalogue, newest first; a confirmed bill payment puts its biller first. */
    val suggestedBillers: MutableList<String> = mutableListOf(),
    /** Newest first; GET inbox marks them read. */
    val notifications: MutableList<InboxNotification> = mutableListOf(),
    val readNotifications: MutableSet<String> = mutableSetOf(),
    /** Each PUT profile sends the address a check (counted here); emailVerified waits for its link. */
    var emailChecksSent: Int = 0,
    /** The device's push token, as the last upsert left it. */
    var notificationToken: String? = null,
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

    /** Bills created by CreateBillRequest, by uuid. */
    val bills = ConcurrentHashMap<String, StubBill>()

    /** Bill-pay loan sessions (GetBillPaymentOptionsResponse.uuid): session uuid to bill uuid. */
    val loanSessions = ConcurrentHashMap<String, String>()

    /** Loans created but not yet confirmed, by loan uuid. */
    val pendingLoans = ConcurrentHashMap<String, PendingLoan>()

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

fun money(centavos: Long) = FormattedMoney(formatMoney(centavos), centavos > 0)

/** Centavos on the wire: WireMoney counts 10^-5 of a peso. */
fun wireMoney(centavos: Long) = WireMoney(centavos * 1000, CURRENCY)

const val CURRENCY = "MXN"

/** A date as the stand-in's texts show it, e.g. "Jul 15, 2024". */
fun formatDate(date: LocalDate): String = date.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH))

/** A valid 18-digit CLABE at bank code 646 (STP): 17 digits and the weighted 3-7-1 check digit. */
private fun newClabe(): String {
    val digits = "646180" + (1..11).map { SecureRandom().nextInt(10) }.joinToString("")
    return digits + clabeCheckDigit(digits)
}

/** The check digit of a CLABE's first 17 digits. */
fun clabeCheckDigit(digits: String): Int {
    val sum = digits.mapIndexed { i, c -> (c - '0') * intArrayOf(3, 7, 1)[i % 3] % 10 }.sum()
    return (10 - sum % 10) % 10
}
