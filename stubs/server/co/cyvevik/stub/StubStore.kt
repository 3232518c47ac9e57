// Part of the backend stand-in (see StubServer.kt): its users and sessions, kept in memory.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.Address
import co.cyvevik.lib.networkingmodels.AuthAction
import co.cyvevik.lib.networkingmodels.DeviceState
import co.cyvevik.lib.networkingmodels.FormattedMoney
import co.cyvevik.lib.networkingmodels.InboxNotification
import co.cyvevik.lib.networkingmodels.JoinWaitlistRequest
import co.cyvevik.lib.networkingmodels.Occupation
import co.cyvevik.lib.networkingmodels.WireMoney
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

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
    // Sign-up (SignupRoutes).
    var curp: String? = null,
    var occupation: Occupation? = null,
    var address: Address? = null,
    var birthCountryIso: String? = null,
    var deviceState: DeviceState? = null,
    // Identity checks (IdentityRoutes), each with what it received; set once one has all its documents.
    val identities: MutableList<StubIdentity> = CopyOnWriteArrayList(),
    var identitySubmitted: Boolean = false,
    // Logged-in side (PaymentRoutes, LoanRoutes, RepaymentRoutes, AccountRoutes): the application's
    // state, what the user owes and was told, its device.
    var application: ApplicationStatus = ApplicationStatus.APPROVED,
    var directLoanUsed: Long = 0,
    val loans: MutableList<StubLoan> = CopyOnWriteArrayList(),
    val payments: MutableList<StubPayment> = CopyOnWriteArrayList(),
    /** Product uuids of BillCatalogue, newest first; a confirmed bill payment puts its biller first. */
    val suggestedBillers: MutableList<String> = CopyOnWriteArrayList(),
    /** Newest first; GET inbox marks them read. */
    val notifications: MutableList<InboxNotification> = CopyOnWriteArrayList(),
    val readNotifications: MutableSet<String> = ConcurrentHashMap.newKeySet(),
    /** Each PUT profile sends the address a check (counted here); emailVerified waits for its link. */
    var emailChecksSent: Int = 0,
    /** The device's push token, as the last upsert left it. */
    var notificationToken: String? = null,
)

/**
 * A token for one step of signing in, allowing only [action]'s call (see LoggedOutRoutes): SIGNUP
 * for a new [phoneNumber], LOGIN / RESET_PIN / ACCOUNT_RECOVERY for the user [userUuid].
 */
class StubStep(val action: AuthAction, val phoneNumber: String, val userUuid: String?) {
    /** Phone change: the new number a code was sent to, and whether that code was confirmed. */
    @Volatile var newPhoneNumber: String? = null
    @Volatile var newPhoneConfirmed = false
}

/** A person of the CURP registry; sign-up refuses a [blocked] one (signupBlocked). */
class StubCurpPerson(
    val curp: String,
    val firstName: String,
    val paternalLastName: String,
    val maternalLastName: String? = null,
    val blocked: Boolean = false,
)

/** An e-mailed code: [purpose] is the step it opens for the user (RESET_PIN or ACCOUNT_RECOVERY). */
class StubEmailCode(val code: String, val purpose: AuthAction, val userUuid: String)

class StubStore {
    val users = ConcurrentHashMap<String, StubUser>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val steps = ConcurrentHashMap<String, StubStep>()
    private val random = SecureRandom()

    /** Pending SMS codes by E.164 number, and e-mailed codes by address (no phone or inbox here). */
    val smsCodes = ConcurrentHashMap<String, String>()
    val emailCodes = ConcurrentHashMap<String, StubEmailCode>()
    @Volatile private var lastSmsTo: String? = null
    @Volatile private var lastEmailTo: String? = null

    /** The CURP registry by CURP; a test adds people with [addCurpPerson]. */
    val curpPeople = ConcurrentHashMap<String, StubCurpPerson>()

    /** States (names as in MexicoAddress.state) where sign-up is open; elsewhere it waitlists. */
    val servedStates: MutableSet<String> = ConcurrentHashMap.newKeySet<String>().apply {
        addAll(listOf("Ciudad de México", "Estado de México", "Jalisco", "Nuevo León"))
    }

    /** Waitlist sign-ups by E.164 number. */
    val waitlist = ConcurrentHashMap<String, JoinWaitlistRequest>()

    init {
        addCurpPerson(StubCurpPerson("TORA900315MDFRZN03", "Ana", "Torres", "Ruiz"))
        addCurpPerson(StubCurpPerson("PEGL010709HNERMSA6", "Luis", "Pérez", "Gómez"))
    }

    fun add(user: StubUser): StubUser = user.also { users[it.uuid] = it }

    fun addCurpPerson(person: StubCurpPerson): StubCurpPerson = person.also { curpPeople[it.curp] = it }

    fun userByPhone(phoneNumber: String): StubUser? = users.values.firstOrNull { it.phoneNumber == phoneNumber }

    /** A new session token for [user], as a sign-in hands out. */
    fun openSession(user: StubUser): String = newToken().also { sessions[it] = user.uuid }

    /** Bills created by CreateBillRequest, by uuid. */
    val bills = ConcurrentHashMap<String, StubBill>()

    /** Bill-pay loan sessions (GetBillPaymentOptionsResponse.uuid): session uuid to bill uuid. */
    val loanSessions = ConcurrentHashMap<String, String>()

    /** Loans created but not yet confirmed, by loan uuid. */
    val pendingLoans = ConcurrentHashMap<String, PendingLoan>()

    fun userForToken(token: String?): StubUser? = token?.let { sessions[it] }?.let { users[it] }

    /** A token for [step]; [closeStep] ends it once used. */
    fun openStep(step: StubStep): String = newToken().also { steps[it] = step }

    fun stepForToken(token: String?): StubStep? = token?.let { steps[it] }

    fun closeStep(token: String?) {
        token?.let { steps.remove(it) }
    }

    /** "Sends" [code] by SMS: keeps it for [lastSmsCode] and prints it for a manual run. */
    fun sendSms(phoneNumber: String, code: String) {
        smsCodes[phoneNumber] = code
        lastSmsTo = phoneNumber
        println("[stand-in] SMS to $phoneNumber: your Nelo code is $code")
    }

    /** The pending SMS code of [phoneNumber] (E.164, e.g. "+15555550100"), or of the last number one went to. */
    fun lastSmsCode(phoneNumber: String? = null): String? = (phoneNumber ?: lastSmsTo)?.let { smsCodes[it] }

    /** "Sends" [code] to [email]: keeps it for [lastEmailCode] and prints it for a manual run. */
    fun sendEmail(email: String, code: StubEmailCode) {
        emailCodes[email] = code
        lastEmailTo = email
        println("[stand-in] E-mail to $email: your Nelo code is ${code.code}")
    }

    /** The pending e-mailed code of [email], or of the last address one went to. */
    fun lastEmailCode(email: String? = null): String? = (email ?: lastEmailTo)?.let { emailCodes[it] }?.code

    /** A random code of [length] characters from [alphabet]. */
    fun newCode(length: Int, alphabet: String = "0123456789"): String =
        (1..length).map { alphabet[random.nextInt(alphabet.length)] }.joinToString("")

    private fun newToken() = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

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
