// Part of the backend stand-in (see StubServer.kt): CURP check, address search, sign-up, waitlist.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.Address
import co.cyvevik.lib.networkingmodels.AddressAutocompleteResponse
import co.cyvevik.lib.networkingmodels.AuthAction
import co.cyvevik.lib.networkingmodels.ErrorDetails
import co.cyvevik.lib.networkingmodels.JoinWaitlistRequest
import co.cyvevik.lib.networkingmodels.JoinWaitlistResponse
import co.cyvevik.lib.networkingmodels.MexicoAddress
import co.cyvevik.lib.networkingmodels.SearchAddress
import co.cyvevik.lib.networkingmodels.SignupErrorDetails
import co.cyvevik.lib.networkingmodels.SignupRequest
import co.cyvevik.lib.networkingmodels.SignupResponse
import co.cyvevik.lib.networkingmodels.UnitedStatesAddress
import co.cyvevik.lib.networkingmodels.ValidateCurpResponse
import java.text.Normalizer
import java.time.DateTimeException
import java.time.LocalDate

/**
 * The rules of the sign-up calls (CURP, sign-up and waitlist take the number's SIGNUP token):
 * - A CURP is 18 characters: 4 letters, the birth date YYMMDD (a real date), H or M, a state code
 *   (NE: born abroad), 3 consonants, a character that is a digit for births before 2000 and a
 *   letter from 2000, and the check digit ([curpCheckDigit]). Birth date, sex and state are read
 *   from these; the names come from the CURP registry (store.curpPeople: two people by default,
 *   a test adds one with store.addCurpPerson). A malformed CURP answers 400, one not in the
 *   registry 404, one a user already has 403 with signupBlocked (all SignupErrorDetails).
 * - Sign-up checks the CURP the same way, a 4-digit PIN and an e-mail no user has. A person
 *   seeded blocked answers 403 signupBlocked; a home address outside Mexico or outside
 *   store.servedStates answers 403 shouldWaitlist. Else the user is created on the step's number
 *   and signed in (authAction API).
 * - The waitlist keeps each number's last request (store.waitlist).
 * - Addresses come from [PLACES]: autocomplete keeps those holding every word of the query
 *   (accents and case aside), nearest first when latitude and longitude are given.
 */
object SignupRoutes : StubRoutes {

    private val CURP = Regex("[A-Z]{4}(\\d{6})([HM])([A-Z]{2})[B-DF-HJ-NP-TV-Z]{3}([0-9A-Z])\\d")
    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    private const val NOT_SERVED = "Nelo is not available at your address yet. Join the waitlist and we'll let you know."

    /** The CURP's state codes and the states' names (as MexicoAddress.state spells them). */
    private val STATES = mapOf(
        "AS" to "Aguascalientes", "BC" to "Baja California", "BS" to "Baja California Sur", "CC" to "Campeche",
        "CL" to "Coahuila", "CM" to "Colima", "CS" to "Chiapas", "CH" to "Chihuahua", "DF" to "Ciudad de México",
        "DG" to "Durango", "GT" to "Guanajuato", "GR" to "Guerrero", "HG" to "Hidalgo", "JC" to "Jalisco",
        "MC" to "Estado de México", "MN" to "Michoacán", "MS" to "Morelos", "NT" to "Nayarit", "NL" to "Nuevo León",
        "OC" to "Oaxaca", "PL" to "Puebla", "QT" to "Querétaro", "QR" to "Quintana Roo", "SP" to "San Luis Potosí",
        "SL" to "Sinaloa", "SR" to "Sonora", "TC" to "Tabasco", "TS" to "Tamaulipas", "TL" to "Tlaxcala",
        "VZ" to "Veracruz", "YN" to "Yucatán", "ZS" to "Zacatecas", "NE" to "Nacido en el extranjero"
    )

    private class Place(val latitude: Double, val longitude: Double, val address: Address)

    private fun mx(id: String, lat: Double, lng: Double, number: String, street: String, colony: String, delegation: String, city: String, state: String, postalCode: String) =
        Place(lat, lng, Address("MX", id, addressMX = MexicoAddress(number, street, null, city, state, delegation, colony, postalCode)))

    private val PLACES = listOf(
        mx("mx-cdmx-reforma-222", 19.4270, -99.1677, "222", "Paseo de la Reforma", "Juárez", "Cuauhtémoc", "Ciudad de México", "Ciudad de México", "06600"),
        mx("mx-cdmx-insurgentes-1457", 19.3712, -99.1787, "1457", "Avenida Insurgentes Sur", "Insurgentes Mixcoac", "Benito Juárez", "Ciudad de México", "Ciudad de México", "03920"),
        mx("mx-gdl-chapultepec-480", 20.6737, -103.3700, "480", "Avenida Chapultepec Sur", "Americana", "Guadalajara", "Guadalajara", "Jalisco", "44160"),
        mx("mx-mty-constitucion-1000", 25.6690, -100.3100, "1000", "Avenida Constitución", "Centro", "Monterrey", "Monterrey", "Nuevo León", "64000"),
        mx("mx-mid-montejo-475", 20.9850, -89.6180, "475", "Paseo de Montejo", "Centro", "Mérida", "Mérida", "Yucatán", "97000"),
        mx("mx-pue-reforma-210", 19.0440, -98.1980, "210", "Avenida Reforma", "Centro", "Puebla", "Puebla", "Puebla", "72000"),
        Place(32.7157, -117.1611, Address("US", "us-sd-broadway-1050", addressUS = UnitedStatesAddress("1050", "Broadway", null, "San Diego", "CA", "92101"))),
    )

    override fun register(router: StubRouter) {
        router.get("signup/curp/{curp}") { call -> ok(validateCurp(call)) }
        router.get("addresses/autocomplete") { call -> ok(autocomplete(call)) }
        router.get("addresses/places/{placeId}") { call ->
            ok(PLACES.firstOrNull { it.address.placeId == call.pathParams["placeId"] }?.address
                ?: throw StubError(404, ErrorDetails("No address has this id.", 404)))
        }
        router.post("signup") { call -> ok(signup(call)) }
        router.post("waitlist") { call -> ok(joinWaitlist(call)) }
    }

    private fun validateCurp(call: StubCall): ValidateCurpResponse {
        call.step(AuthAction.SIGNUP)
        val curp = call.pathParams.getValue("curp").trim().uppercase()
        val person = checkCurp(call.store, curp)
        val match = CURP.matchEntire(curp)!!
        val state = match.groupValues[3]
        return ValidateCurpResponse(
            curp = curp,
            firstName = person.firstName,
            paternalLastName = person.paternalLastName,
            maternalLastName = person.maternalLastName,
            isInternationalBirthEntity = state == "NE",
            dateOfBirth = birthDate(match).toString(),
            birthEntity = STATES.getValue(state),
            sex = if (match.groupValues[2] == "H") "Hombre" else "Mujer"
        )
    }

    /** The registry's person of a well-formed [curp] that no user has yet. */
    private fun checkCurp(store: StubStore, curp: String): StubCurpPerson {
        val match = CURP.matchEntire(curp)
        if (match == null || match.groupValues[3] !in STATES || birthDate(match) == null || curp.last() != curpCheckDigit(curp)) {
            throw signupError(400, "This CURP is not valid. Check it and try again.")
        }
        val person = store.curpPeople[curp] ?: throw signupError(404, "We could not find this CURP. Check it and try again.")
        if (store.users.values.any { it.curp == curp }) {
            throw signupError(403, "This CURP already has a Nelo account. Contact support.", signupBlocked = true)
        }
        return person
    }

    private fun birthDate(curp: MatchResult): LocalDate? {
        val (date, century) = curp.groupValues[1] to if (curp.groupValues[4][0].isDigit()) 1900 else 2000
        return try {
            LocalDate.of(century + date.take(2).toInt(), date.substring(2, 4).toInt(), date.takeLast(2).toInt())
        } catch (e: DateTimeException) {
            null
        }
    }

    private fun signup(call: StubCall): SignupResponse {
        val step = call.step(AuthAction.SIGNUP)
        val request = call.body<SignupRequest>()
        val store = call.store
        val person = checkCurp(store, request.curp.trim().uppercase())
        checkPinFormat(request.pin)
        if (!EMAIL.matches(request.email)) throw signupError(400, "Enter a valid e-mail address.")
        if (store.users.values.any { it.email.equals(request.email, ignoreCase = true) }) {
            throw signupError(409, "This e-mail is already in use.")
        }
        if (person.blocked) throw signupError(403, "We can't open an account for you.", signupBlocked = true)
        val state = request.address.addressMX?.state.orEmpty()
        if (request.address.countryIso2 != "MX" || store.servedStates.none { words(it) == words(state) }) {
            throw signupError(403, NOT_SERVED, shouldWaitlist = true)
        }
        if (store.userByPhone(step.phoneNumber) != null) throw signupError(409, "This number already has an account.")
        val user = store.add(
            StubUser(
                phoneNumber = step.phoneNumber,
                displayName = "${person.firstName} ${person.paternalLastName}",
                email = request.email,
                pin = request.pin,
                curp = person.curp,
                occupation = request.occupation,
                address = request.address,
                birthCountryIso = request.birthCountryIso,
                deviceState = request.deviceState
            )
        )
        store.closeStep(call.token)
        return SignupResponse(store.openSession(user), AuthAction.API, user.uuid)
    }

    private fun joinWaitlist(call: StubCall): JoinWaitlistResponse {
        val step = call.step(AuthAction.SIGNUP)
        val request = call.body<JoinWaitlistRequest>()
        if (request.firstName.isBlank() || request.paternalLastName.isBlank()) throw badRequest("Enter your name.")
        call.store.waitlist[step.phoneNumber] = request
        return JoinWaitlistResponse(
            "You're on the waitlist, ${request.firstName}. We'll send an SMS to ${step.phoneNumber} when Nelo reaches you."
        )
    }

    private fun autocomplete(call: StubCall): AddressAutocompleteResponse {
        val query = words(call.query["query"].orEmpty()).split(' ').filter { it.isNotEmpty() }
        val latitude = call.query["latitude"]?.toDoubleOrNull()
        val longitude = call.query["longitude"]?.toDoubleOrNull()
        val found = PLACES.map { it to search(it.address) }
            .filter { (_, search) -> query.isNotEmpty() && query.all { it in words(search.description) } }
        val ordered = if (latitude == null || longitude == null) found else found.sortedBy { (place, _) ->
            (place.latitude - latitude) * (place.latitude - latitude) + (place.longitude - longitude) * (place.longitude - longitude)
        }
        return AddressAutocompleteResponse(ordered.map { it.second })
    }

    private fun search(address: Address): SearchAddress {
        val mx = address.addressMX
        val us = address.addressUS
        val main = if (mx != null) "${mx.street} ${mx.buildingNumber}" else "${us?.buildingNumber} ${us?.street}"
        val secondary = if (mx != null) "${mx.colony}, ${mx.postalCode} ${mx.city}, ${mx.state}" else "${us?.city}, ${us?.state} ${us?.zip}"
        return SearchAddress(address.placeId!!, "$main, $secondary", main, secondary)
    }

    /** [text] in lower case without accents, punctuation as single spaces: "Nuevo León," is "nuevo leon". */
    private fun words(text: String): String = Normalizer.normalize(text, Normalizer.Form.NFD)
        .replace(Regex("\\p{M}"), "").lowercase().replace(Regex("[^a-z0-9]+"), " ").trim()

    private fun signupError(status: Int, message: String, shouldWaitlist: Boolean = false, signupBlocked: Boolean = false) =
        StubError(status, SignupErrorDetails(message, status, shouldWaitlist, signupBlocked))
}

/** The check digit of a CURP's first 17 characters (weights 18 down to 2, sum mod 10 from 10). */
fun curpCheckDigit(curp: String): Char {
    val alphabet = "0123456789ABCDEFGHIJKLMNÑOPQRSTUVWXYZ"
    val sum = curp.take(17).mapIndexed { i, c -> alphabet.indexOf(c) * (18 - i) }.sum()
    return '0' + (10 - sum % 10) % 10
}
