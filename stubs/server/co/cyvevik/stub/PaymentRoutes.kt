// Part of the backend stand-in (see StubServer.kt): the payment home's calls (bill catalogue, one
// product, biller search, suggested billers, inbox) and the home's parts of bootstrap.
package co.cyvevik.stub

import app.bills.data.model.TopLevelBillCategory
import co.cyvevik.lib.networkingmodels.AccountIdType
import co.cyvevik.lib.networkingmodels.AccountIdType.ACCOUNT_NUMBER
import co.cyvevik.lib.networkingmodels.AccountIdType.BAR_CODE
import co.cyvevik.lib.networkingmodels.AccountIdType.PHONE_NUMBER
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.AliasTopLevelBillCategory
import co.cyvevik.lib.networkingmodels.ApplicationState
import co.cyvevik.lib.networkingmodels.BillItem
import co.cyvevik.lib.networkingmodels.BillProduct
import co.cyvevik.lib.networkingmodels.BillProductCategory
import co.cyvevik.lib.networkingmodels.BillerSearchResponse
import co.cyvevik.lib.networkingmodels.DeleteSuggestedBillerRequest
import co.cyvevik.lib.networkingmodels.ErrorDetails
import co.cyvevik.lib.networkingmodels.GetBillProductResponse
import co.cyvevik.lib.networkingmodels.GetBillProductsResponse
import co.cyvevik.lib.networkingmodels.GetInboxResponse
import co.cyvevik.lib.networkingmodels.Input
import co.cyvevik.lib.networkingmodels.MenuTopLevelBillCategory
import co.cyvevik.lib.networkingmodels.Thumbnail
import java.text.Normalizer
import java.util.UUID

/**
 * Rules:
 * - Biller search matches the trimmed query, ignoring case and accents, inside a biller's title,
 *   subtitle or category name; an empty query lists every biller (the search screen's first search
 *   runs before anything is typed). Results are sorted by title; identifier is the product uuid.
 * - Suggested billers are the user's [StubUser.suggestedBillers] (product uuids, newest first); a
 *   confirmed bill payment puts its biller first; DELETE removes one (404 when not there).
 * - The inbox is [StubUser.notifications], newest first; reading it marks them read, and
 *   bootstrap's hasInboxNotifications is whether any is unread.
 */
object PaymentRoutes : StubRoutes {

    override fun register(router: StubRouter) {
        router.get("bill-products") { call ->
            call.user()
            ok(BillCatalogue.response)
        }
        router.get("bill-products/{productUuid}") { call ->
            call.user()
            val biller = BillCatalogue.biller(call.pathParams.getValue("productUuid"))
            ok(GetBillProductResponse(biller.product, biller.icon))
        }
        router.get("billers") { call ->
            call.user()
            ok(BillerSearchResponse(BillCatalogue.search(call.query["query"].orEmpty())))
        }
        router.delete("suggested-billers") { call ->
            val id = call.body<DeleteSuggestedBillerRequest>().id
            if (!call.user().suggestedBillers.remove(id)) {
                throw StubError(404, ErrorDetails("This biller is not among your suggestions.", 404))
            }
            noContent()
        }
        router.get("inbox") { call ->
            val user = call.user()
            val notifications = user.notifications.toList()
            user.readNotifications += notifications.map { it.uuid }
            ok(GetInboxResponse(notifications))
        }
    }

    fun suggestedBillers(user: StubUser): List<BillItem> =
        user.suggestedBillers.mapNotNull { BillCatalogue.billers[it]?.item }

    fun hasUnreadNotifications(user: StubUser) = user.notifications.any { it.uuid !in user.readNotifications }

    /** The home's banner for an application that is not yet approved. */
    fun applicationState(user: StubUser): ApplicationState? = when (user.application) {
        ApplicationStatus.APPROVED -> null
        ApplicationStatus.IDENTITY_PENDING -> ApplicationState(
            title = "Verify your identity",
            description = "Send a photo of your ID and a selfie to open your credit line.",
            actionType = ActionType.VERIFY_IDENTITY,
            actionLabel = "Verify",
            isRejected = false
        )
        ApplicationStatus.IN_REVIEW -> ApplicationState(
            title = "We are reviewing your application",
            description = "We will let you know within 24 hours.",
            isRejected = false
        )
        ApplicationStatus.REJECTED -> ApplicationState(
            title = "Your application was not approved",
            description = "You can apply again in 3 months.",
            isRejected = true
        )
    }
}

/** Where the user's application stands; all but APPROVED show a banner on the home. */
enum class ApplicationStatus { APPROVED, IDENTITY_PENDING, IN_REVIEW, REJECTED }

/**
 * The billers the stand-in serves. An account id is checked against its input's mask (the
 * input-mask notation the app shows: `[0]` a digit, `[A]` a letter, `[_]` either, other characters
 * typed by the mask), so its length is the count of mask slots. How a bill is paid:
 * - TOP_UP (phone top-ups): fixed amounts of $20 to $500, no balance, no partial payment.
 * - FULL_BALANCE: the balance due, all of it. PART_BALANCE: any amount up to the balance.
 *   The balance is the account id's last four digits in pesos (…1500 owes $1,500.00); 0000 owes
 *   nothing and is refused.
 */
object BillCatalogue {

    enum class Kind { TOP_UP, FULL_BALANCE, PART_BALANCE }

    class Biller(val product: BillProduct, val icon: Thumbnail, val kind: Kind) {
        val item get() = BillItem(product.uuid, product.title, product.subtitle, icon)
    }

    private class Category(name: String, color: String, val onHome: Boolean, vararg val billers: Biller) {
        val model = BillProductCategory(uuidOf("category:$name"), uuidOf("icon:$name"), name, billers.map { it.product.uuid })
        val icon = thumbnail(name, color)
    }

    val POWER = biller("Luz del Valle", "Electricity bill", "#C77700", Kind.FULL_BALANCE,
        ACCOUNT_NUMBER to "[000000000000]", BAR_CODE to "[000000000000000000000000000000]")
    val CITY_WATER = biller("Agua Metropolitana", "Water bill", "#1565C0", Kind.FULL_BALANCE,
        ACCOUNT_NUMBER to "[0000000000]")
    val VALLEY_WATER = biller("Agua del Bajío", "Water bill", "#00838F", Kind.FULL_BALANCE,
        BAR_CODE to "[00000000000000000000]")
    val GAS = biller("Gas Natural Centro", "Gas bill", "#2E7D32", Kind.FULL_BALANCE,
        ACCOUNT_NUMBER to "[0000000000]", BAR_CODE to "[000000000000000000000000]")
    val NORTH_PHONE = biller("Telefonía Norte", "Phone top-up", "#6A1B9A", Kind.TOP_UP,
        PHONE_NUMBER to "[00] [0000] [0000]")
    val SOUTH_MOBILE = biller("Móvil Sur", "Phone top-up", "#AD1457", Kind.TOP_UP,
        PHONE_NUMBER to "[00] [0000] [0000]")
    val CABLE = biller("Cable Plus", "TV subscription", "#37474F", Kind.PART_BALANCE,
        ACCOUNT_NUMBER to "[AA][000000]")
    val HOME_INTERNET = biller("Internet Hogar", "Home internet", "#4E342E", Kind.PART_BALANCE,
        PHONE_NUMBER to "[00] [0000] [0000]")

    /** Those on the home stand there by themselves (CATEGORY_ALIAS); the MENU item lists them all. */
    private val categories = listOf(
        Category("Electricity", "#C77700", onHome = true, POWER),
        Category("Water", "#1565C0", onHome = true, CITY_WATER, VALLEY_WATER),
        Category("Gas", "#2E7D32", onHome = false, GAS),
        Category("Phone top-ups", "#6A1B9A", onHome = true, NORTH_PHONE, SOUTH_MOBILE),
        Category("TV & internet", "#37474F", onHome = false, CABLE, HOME_INTERNET),
    )

    val billers: Map<String, Biller> = categories.flatMap { it.billers.asList() }.associateBy { it.product.uuid }

    private val categoryNames = categories.flatMap { c -> c.billers.map { it.product.uuid to c.model.name } }.toMap()

    private val allServices = MenuTopLevelBillCategory(
        iconUuid = uuidOf("icon:All services"),
        name = "All services",
        productCategoryUuids = categories.map { it.model.uuid },
        uuid = uuidOf("top:All services")
    )

    val response = GetBillProductsResponse(
        topLevelCategories = categories.filter { it.onHome }.map<Category, TopLevelBillCategory> {
            AliasTopLevelBillCategory(categoryUuid = it.model.uuid, uuid = uuidOf("top:${it.model.name}"))
        } + allServices,
        categories = categories.associate { it.model.uuid to it.model },
        products = billers.mapValues { it.value.product },
        icons = (billers.values.map { it.product.iconUuid to it.icon } + categories.map { it.model.iconUuid to it.icon } +
            (allServices.iconUuid to thumbnail(allServices.name, "#455A64"))).toMap()
    )

    /** The biller of [productUuid], or a 404. */
    fun biller(productUuid: String): Biller = billers[productUuid]
        ?: throw StubError(404, ErrorDetails("No such biller.", 404))

    fun search(query: String): List<BillItem> {
        val folded = fold(query.trim())
        return billers.values
            .filter { fold("${it.product.title} ${it.product.subtitle} ${categoryNames[it.product.uuid]}").contains(folded) }
            .sortedBy { it.product.title }
            .map { it.item }
    }

    /** [accountId] stripped of what the mask types itself, when it fills the mask; else null. */
    fun accept(mask: String?, accountId: String): String? {
        val slots = slots(mask)
        val id = accountId.filter { it.isLetterOrDigit() }
        if (slots.isEmpty()) return id.takeIf { it.isNotEmpty() }
        if (id.length != slots.length) return null
        return id.takeIf {
            id.zip(slots).all { (c, slot) ->
                when (slot) {
                    '0', '9' -> c.isDigit()
                    'A', 'a' -> c.isLetter()
                    else -> true
                }
            }
        }
    }

    /** The mask's slots, one character each: what stands inside its brackets. */
    fun slots(mask: String?) = Regex("\\[([^]]*)]").findAll(mask.orEmpty()).joinToString("") { it.groupValues[1] }

    private fun biller(title: String, subtitle: String, color: String, kind: Kind, vararg inputs: Pair<AccountIdType, String>) =
        Biller(
            BillProduct(
                uuid = uuidOf("product:$title"),
                iconUuid = uuidOf("icon:$title"),
                title = title,
                subtitle = subtitle,
                supportedInputs = inputs.map { (type, mask) -> Input(type, mask) }
            ),
            thumbnail(title, color),
            kind
        )

    private fun thumbnail(name: String, background: String) =
        Thumbnail(imageUrl = null, foregroundColorHex = "#FFFFFF", backgroundColorHex = background,
            label = name.split(' ').take(2).joinToString("") { it.take(1) }.uppercase())

    private fun uuidOf(name: String) = UUID.nameUUIDFromBytes(name.toByteArray()).toString()

    private fun fold(text: String) =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()
}
