/*
 * Tests the Moshi setup from NetworkModule.buildMoshi against fixed JSON strings. The bootstrap
 * fixture is built from nested money and summary fragments, then edited with string replacements
 * to test both leniency and strictness. The polymorphic test decodes subtypes by a type label and
 * also writes one object back to JSON.
 */
package co.cyvevik.core.network

import co.cyvevik.lib.networkingmodels.AliasTopLevelBillCategory
import co.cyvevik.lib.networkingmodels.BootstrapResponse
import co.cyvevik.lib.networkingmodels.EmailRecoveryFlowInfo
import co.cyvevik.lib.networkingmodels.GetBillProductsResponse
import co.cyvevik.lib.networkingmodels.MenuTopLevelBillCategory
import co.cyvevik.lib.networkingmodels.StartRecoveryFlowResponse
import co.cyvevik.lib.networkingmodels.SupportRecoveryFlowInfo
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AppMoshiTest {

    private val moshi = NetworkModule.buildMoshi()
    private val money = """{"displayValue":"$1.00","greaterThanZero":true}"""
    /**
     * money appears three times in summary, and summary is used for both total and directLoan.
     */
    private val summary = """{"limit":$money,"utilization":$money,"available":$money,"usagePercentage":0.25}"""
    /**
     * future is a key no model knows, holding a nested array and a null, to check that it is
     * skipped. email, hasInboxNotifications and needsAttentionBadge are left out to check their
     * defaults.
     */
    private val bootstrap = """{"pinHash":"h","user":{"uuid":"u1"},"future":[1,{"a":null}],
        "userProfileView":{"displayName":"Ana","phoneNumber":"+525512345678","emailVerified":true},
        "creditBalance":{"total":$summary,"directLoan":$summary,"isDirectLoanDisabled":false},
        "speiRepaymentDetails":{"clabe":"646180000000000006","bank":"STP","accountName":"Ana"}}"""

    @Test
    fun bootstrapSkipsUnknownKeysAndKeepsDefaultsOfAbsentOnes() {
        val response = moshi.adapter(BootstrapResponse::class.java).fromJson(bootstrap)!!

        assertEquals("u1", response.user.uuid)
        assertNull(response.userProfileView.email)
        assertTrue(response.userProfileView.emailVerified)
        assertFalse(response.hasInboxNotifications)
        assertTrue(response.needsAttentionBadge.isEmpty())
        // A delta of 0.0 means 0.25 must decode exactly.
        assertEquals(0.25, response.creditBalance.directLoan.usagePercentage, 0.0)
    }

    @Test
    fun bootstrapRejectsMissingOrNullRequiredFields() {
        val adapter = moshi.adapter(BootstrapResponse::class.java)

        // Each replacement keeps the JSON well formed by removing the separating comma with the
        // field, so the only failure left is the missing or null value. If an edit to the fixture
        // stops the text from matching, the parse succeeds and the test fails.
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson(bootstrap.replace(""","emailVerified":true""", ""))
        }
        assertThrows(JsonDataException::class.java) {
            // A null for a non-null Double is rejected rather than replaced by a default.
            adapter.fromJson(bootstrap.replace(""""usagePercentage":0.25""", """"usagePercentage":null"""))
        }
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson(bootstrap.replace(""""pinHash":"h",""", ""))
        }
    }

    @Test
    fun polymorphicParentsPickTheSubtypeByLabel() {
        val recovery = moshi.adapter(StartRecoveryFlowResponse::class.java)
        // recoveryFlowType selects the subclass, and the description comes back unchanged through
        // that subclass's accessor.
        val email = recovery.fromJson("""{"recoveryFlowInfo":{"recoveryFlowType":"EMAIL","description":"a***@b.mx"}}""")!!
        val support = recovery.fromJson(
            """{"recoveryFlowInfo":{"recoveryFlowType":"SUPPORT","description":"d","action":{"type":"WHATSAPP_SUPPORT","label":"Chat"}}}"""
        )!!
        assertEquals("a***@b.mx", (email.recoveryFlowInfo as EmailRecoveryFlowInfo).obfuscatedEmail())
        assertEquals("Chat", (support.recoveryFlowInfo as SupportRecoveryFlowInfo).action.label)
        // Writing back adds the label again, so the subtype survives a round trip.
        assertTrue(recovery.toJson(email).contains(""""recoveryFlowType":"EMAIL""""))

        val catalogue = moshi.adapter(GetBillProductsResponse::class.java).fromJson(
            """{"topLevelCategories":[{"serviceType":"CATEGORY_ALIAS","categoryUuid":"c","uuid":"1"},
            {"serviceType":"MENU","iconUuid":"i","name":"Servicios","productCategoryUuids":["c"],"uuid":"2"}],
            "categories":{},"products":{},"icons":{}}"""
        )!!
        // The list keeps its order, and each entry gets the class its serviceType names.
        assertEquals(
            listOf(AliasTopLevelBillCategory::class, MenuTopLevelBillCategory::class),
            catalogue.topLevelCategories.map { it::class }
        )
        // A label with no registered subtype is an error, not a null or a fallback.
        assertThrows(JsonDataException::class.java) {
            recovery.fromJson("""{"recoveryFlowInfo":{"recoveryFlowType":"PHONE","description":"d"}}""")
        }
    }
}
