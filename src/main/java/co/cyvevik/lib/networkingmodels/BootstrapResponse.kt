/*
 * Holds the bootstrap payload: pinHash, user, userProfileView, creditBalance and
 * speiRepaymentDetails have no default and must be given, while the rest fall back to false, empty
 * lists or null.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BootstrapResponse(
    val pinHash: String,
    val user: BootstrapUserView,
    val hasInboxNotifications: Boolean = false,
    val suggestedBillers: List<BillItem> = listOf(),
    val userProfileView: UserProfileView,
    val applicationState: ApplicationState? = null,
    val paymentWarning: PaymentWarning? = null,
    val creditBalance: CreditBalance,
    val needsAttentionBadge: List<ActionType> = listOf(),
    val promptForInAppReview: Boolean = false,
    val speiRepaymentDetails: SpeiRepaymentDetails
)
