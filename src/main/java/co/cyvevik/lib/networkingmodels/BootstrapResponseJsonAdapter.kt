/*
 * Converts BootstrapResponse to and from JSON with Moshi, handing each property to a per-type
 * adapter built once from the Moshi instance. Decoding walks the object's keys against a fixed
 * name table and stores each value in a local. For every parameter that has a default, it also
 * clears a bit in an int mask when that key is read. It then calls the class's synthetic
 * default-arguments constructor, found by reflection and cached, so unread properties get their
 * Kotlin defaults. Encoding writes all eleven properties in declaration order.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BootstrapResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BootstrapResponse>() {

    /**
     * Cached synthetic constructor, looked up on the first decode and reused after that. Volatile
     * makes a stored value visible to other threads, but two threads decoding at once may each do
     * the lookup before one is stored.
     */
    @Volatile
    private var constructorRef: Constructor<BootstrapResponse>? = null

    /**
     * Key table for selectName: each name's position is the index the decode switch matches, so
     * inserting or reordering entries requires renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pinHash",
        "user",
        "hasInboxNotifications",
        "suggestedBillers",
        "userProfileView",
        "applicationState",
        "paymentWarning",
        "creditBalance",
        "needsAttentionBadge",
        "promptForInAppReview",
        "speiRepaymentDetails"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pinHash"
    )

    private val bootstrapUserViewAdapter: JsonAdapter<BootstrapUserView> =
        moshi.adapter(
            BootstrapUserView::class.java,
            emptySet(),
            "user"
        )

    /**
     * Shared by both primitive properties, hasInboxNotifications and promptForInAppReview.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "hasInboxNotifications"
    )

    private val listOfBillItemAdapter: JsonAdapter<List<BillItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BillItem::class.java),
            emptySet(),
            "suggestedBillers"
        )

    private val userProfileViewAdapter: JsonAdapter<UserProfileView> =
        moshi.adapter(
            UserProfileView::class.java,
            emptySet(),
            "userProfileView"
        )

    /**
     * Declared nullable so applicationState and paymentWarning accept JSON null, unlike the other
     * object properties, whose decode branches reject it.
     */
    private val nullableApplicationStateAdapter: JsonAdapter<ApplicationState?> =
        moshi.adapter(
            ApplicationState::class.java,
            emptySet(),
            "applicationState"
        )

    private val nullablePaymentWarningAdapter: JsonAdapter<PaymentWarning?> =
        moshi.adapter(
            PaymentWarning::class.java,
            emptySet(),
            "paymentWarning"
        )

    private val creditBalanceAdapter: JsonAdapter<CreditBalance> =
        moshi.adapter(
            CreditBalance::class.java,
            emptySet(),
            "creditBalance"
        )

    private val listOfActionTypeAdapter: JsonAdapter<List<ActionType>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ActionType::class.java),
            emptySet(),
            "needsAttentionBadge"
        )

    private val speiRepaymentDetailsAdapter: JsonAdapter<SpeiRepaymentDetails> =
        moshi.adapter(
            SpeiRepaymentDetails::class.java,
            emptySet(),
            "speiRepaymentDetails"
        )

    override fun fromJson(reader: JsonReader): BootstrapResponse {
        // Placeholders for the two primitive parameters; if a key never appears, its mask bit
        // stays set and the constructor substitutes the declared default, so this false is
        // ignored.
        var hasInboxNotifications = false
        var promptForInAppReview = false
        reader.beginObject()

        // Cleared bits mark the parameters that were read; set bits use the constructor's defaults
        var mask0 = -1
        var pinHash: String? = null
        var user: BootstrapUserView? = null
        var suggestedBillers: List<BillItem>? = null
        var userProfileView: UserProfileView? = null
        var applicationState: ApplicationState? = null
        var paymentWarning: PaymentWarning? = null
        var creditBalance: CreditBalance? = null
        var needsAttentionBadge: List<ActionType>? = null
        var speiRepaymentDetails: SpeiRepaymentDetails? = null

        // Keys are read in whatever order they arrive, and a repeated key overwrites the earlier
        // value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: discard both the name and its whole value so the loop resumes
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required properties without defaults only store the value and touch no mask bit;
                // a JSON null fails at once with the property name.
                0 -> pinHash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pinHash", "pinHash", reader)
                1 -> user = bootstrapUserViewAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("user", "user", reader)
                2 -> {
                    hasInboxNotifications = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasInboxNotifications", "hasInboxNotifications", reader)
                    // Clears bit 2, matching hasInboxNotifications as the third constructor
                    // parameter; each mask constant below clears the bit at its parameter index
                    // (3, 5, 6, 8, 9).
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    suggestedBillers = listOfBillItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("suggestedBillers", "suggestedBillers", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> userProfileView = userProfileViewAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userProfileView", "userProfileView", reader)
                5 -> {
                    // A JSON null is kept and the bit is still cleared, so an explicit null
                    // overrides the constructor default rather than falling back to it.
                    applicationState = nullableApplicationStateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    paymentWarning = nullablePaymentWarningAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> creditBalance = creditBalanceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("creditBalance", "creditBalance", reader)
                8 -> {
                    needsAttentionBadge = listOfActionTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("needsAttentionBadge", "needsAttentionBadge", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    promptForInAppReview = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("promptForInAppReview", "promptForInAppReview", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> speiRepaymentDetails = speiRepaymentDetailsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("speiRepaymentDetails", "speiRepaymentDetails", reader)
            }
        }

        // The closing brace is consumed before validation, so required-field errors come only
        // after the whole object has been read.
        reader.endObject()

        // The parameter list mirrors the constructor plus an Int bit mask and a marker type; one
        // Int covers up to 32 parameters, enough for these eleven.
        val localConstructor: Constructor<BootstrapResponse> = this.constructorRef
            ?: BootstrapResponse::class.java.getDeclaredConstructor(
                String::class.java,
                BootstrapUserView::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                UserProfileView::class.java,
                ApplicationState::class.java,
                PaymentWarning::class.java,
                CreditBalance::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                SpeiRepaymentDetails::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Required values are checked while the arguments are evaluated, so the first missing one
        // in parameter order is reported. Example: a body with only the five required keys plus
        // paymentWarning leaves the mask at -1 with bit 6 cleared (0xffffffbf), so every other
        // defaultable parameter takes its default; the trailing null fills the marker slot.
        return localConstructor.newInstance(
            pinHash ?: throw Util.missingProperty("pinHash", "pinHash", reader),
            user ?: throw Util.missingProperty("user", "user", reader),
            hasInboxNotifications,
            suggestedBillers,
            userProfileView ?: throw Util.missingProperty("userProfileView", "userProfileView", reader),
            applicationState,
            paymentWarning,
            creditBalance ?: throw Util.missingProperty("creditBalance", "creditBalance", reader),
            needsAttentionBadge,
            promptForInAppReview,
            speiRepaymentDetails ?: throw Util.missingProperty("speiRepaymentDetails", "speiRepaymentDetails", reader),
            mask0,
            null
        )
    }

    /**
     * A null root value throws instead of being written as JSON null; wrapping the adapter with
     * nullSafe() handles that case.
     */
    override fun toJson(writer: JsonWriter, value: BootstrapResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, nulls included; whether a null name/value pair is emitted is
        // left to the writer's serializeNulls setting.
        writer.beginObject()

        writer.name("pinHash")
        stringAdapter.toJson(writer, value.pinHash)

        writer.name("user")
        bootstrapUserViewAdapter.toJson(writer, value.user)

        writer.name("hasInboxNotifications")
        booleanAdapter.toJson(writer, value.hasInboxNotifications)

        writer.name("suggestedBillers")
        listOfBillItemAdapter.toJson(writer, value.suggestedBillers)

        writer.name("userProfileView")
        userProfileViewAdapter.toJson(writer, value.userProfileView)

        writer.name("applicationState")
        nullableApplicationStateAdapter.toJson(writer, value.applicationState)

        writer.name("paymentWarning")
        nullablePaymentWarningAdapter.toJson(writer, value.paymentWarning)

        writer.name("creditBalance")
        creditBalanceAdapter.toJson(writer, value.creditBalance)

        writer.name("needsAttentionBadge")
        listOfActionTypeAdapter.toJson(writer, value.needsAttentionBadge)

        writer.name("promptForInAppReview")
        booleanAdapter.toJson(writer, value.promptForInAppReview)

        writer.name("speiRepaymentDetails")
        speiRepaymentDetailsAdapter.toJson(writer, value.speiRepaymentDetails)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BootstrapResponse)"
}
