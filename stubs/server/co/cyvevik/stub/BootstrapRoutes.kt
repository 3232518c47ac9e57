// Part of the backend stand-in (see StubServer.kt): bootstrap, the signed-in user's state.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.BootstrapError
import co.cyvevik.lib.networkingmodels.BootstrapResponse
import co.cyvevik.lib.networkingmodels.BootstrapUserView
import co.cyvevik.lib.networkingmodels.CreditBalance
import co.cyvevik.lib.networkingmodels.ForceUpgradeContent
import co.cyvevik.lib.networkingmodels.SpeiRepaymentDetails
import co.cyvevik.lib.networkingmodels.UserProfileView
import co.cyvevik.lib.networkingmodels.UtilizationSummary

object BootstrapRoutes : StubRoutes {

    override fun register(router: StubRouter) {
        router.get("bootstrap") { call -> ok(bootstrap(call.user())) }
    }

    /** The user's state, or the BootstrapError that keeps a flagged user out. */
    fun bootstrap(user: StubUser): BootstrapResponse {
        refusal(user)?.let { (status, error) -> throw StubError(status, error) }
        val total = summary(user.creditLimit, user.creditUsed)
        val directLoanAvailable = user.directLoanAvailable()
        val paymentWarning = RepaymentRoutes.paymentWarning(user)
        val directLoan = summary(user.directLoanLimit, user.directLoanLimit - directLoanAvailable)
        return BootstrapResponse(
            pinHash = hashPin(user.pin),
            user = BootstrapUserView(uuid = user.uuid, admin = user.admin),
            userProfileView = UserProfileView(
                displayName = user.displayName,
                phoneNumber = user.phoneNumber,
                email = user.email,
                emailVerified = user.emailVerified
            ),
            creditBalance = CreditBalance(
                total = total,
                directLoan = directLoan,
                isDirectLoanDisabled = directLoanAvailable == 0L,
                directLoanDisabledReason = if (directLoanAvailable == 0L) "You have no credit left for a loan." else null
            ),
            speiRepaymentDetails = SpeiRepaymentDetails(clabe = user.clabe, bank = "STP", accountName = user.displayName),
            applicationState = PaymentRoutes.applicationState(user),
            paymentWarning = paymentWarning,
            suggestedBillers = PaymentRoutes.suggestedBillers(user),
            hasInboxNotifications = PaymentRoutes.hasUnreadNotifications(user),
            // The tabs that want the user: repayment while a payment is overdue, the account while
            // the e-mail waits for its check.
            needsAttentionBadge = listOfNotNull(
                ActionType.REPAYMENT.takeIf { paymentWarning != null },
                ActionType.ACCOUNT.takeIf { user.email != null && !user.emailVerified }
            )
        )
    }

    private fun refusal(user: StubUser): Pair<Int, BootstrapError>? = when {
        user.forceUpgrade -> 426 to BootstrapError(
            message = "This version of the app is no longer supported.",
            status = 426,
            shouldForceUpgrade = true,
            forceUpgradeContent = ForceUpgradeContent(
                updateUri = "market://details?id=co.cyvevik.nelo",
                message = "Update the app to keep using your account.",
                cta = "Update"
            )
        )
        user.offboard -> 410 to BootstrapError(
            message = "Your account is moving.",
            status = 410,
            shouldOffboard = true
        )
        user.fraud -> 403 to BootstrapError(
            message = "Your account is on hold. Contact support.",
            status = 403,
            fraud = true
        )
        else -> null
    }

    private fun summary(limit: Long, used: Long) = UtilizationSummary(
        limit = money(limit),
        utilization = money(used),
        available = money(limit - used),
        usagePercentage = if (limit > 0) used.toDouble() / limit else 0.0
    )
}
