// Part of the backend stand-in (see StubServer.kt): repayment, computed from the user's loans and
// the payments received for them.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.Action
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.AdjustmentBadge
import co.cyvevik.lib.networkingmodels.GetLoanDetailsResponse
import co.cyvevik.lib.networkingmodels.GetLoanPaymentsResponse
import co.cyvevik.lib.networkingmodels.GetPastPaymentResponse
import co.cyvevik.lib.networkingmodels.GetUpcomingPaymentResponse
import co.cyvevik.lib.networkingmodels.LoanConfirmationReference
import co.cyvevik.lib.networkingmodels.LoanDetailsOverview
import co.cyvevik.lib.networkingmodels.LoanNotice
import co.cyvevik.lib.networkingmodels.LoanPaymentRowItem
import co.cyvevik.lib.networkingmodels.LoanPaymentsOverviewHeader
import co.cyvevik.lib.networkingmodels.PastPaymentsHeader
import co.cyvevik.lib.networkingmodels.PaymentWarning
import co.cyvevik.lib.networkingmodels.PaymentsSection
import java.security.SecureRandom
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.UUID

/**
 * Rules:
 * - A payment received ([addPayment]) pays the user's instalments in due-date order and frees the
 *   repaid share of each loan's amount from creditUsed (and directLoanUsed).
 * - Upcoming payments are the instalments still owed, one per due date; the key is that date
 *   (yyyy-MM-dd) and its section lists the loans due then (keyed by loan uuid, the loan details'
 *   key). An instalment partly paid carries a badge. A date already past is overdue: the overview
 *   then has a notice, bootstrap a payment warning and the REPAYMENT badge.
 * - The header is the earliest date owed. Past payments are keyed by payment uuid, newest first,
 *   and list the loans each one paid. An unknown key answers 404.
 */
object RepaymentRoutes : StubRoutes {

    override fun register(router: StubRouter) {
        router.get("loan-payments") { call ->
            val user = call.user()
            val owed = owedByDate(user)
            val overdue = owed.filterKeys { it < LocalDate.now() }
            ok(GetLoanPaymentsResponse(
                upcomingPayments = PaymentsSection("Upcoming payments", owed.map { (due, items) -> upcomingRow(due, items) }),
                pastPayments = PaymentsSection("Past payments", user.payments.sortedByDescending { it.date }.map {
                    LoanPaymentRowItem(it.uuid, formatDate(it.date), "Tracking key ${it.clave}", money(it.amount))
                }),
                notice = overdue.takeIf { it.isNotEmpty() }?.let {
                    LoanNotice(
                        title = "You have an overdue payment",
                        subtitle = "Pay it to keep your credit line open.",
                        action = Action(ActionType.REPAY_LOAN, "Pay now"),
                        secondaryAction = Action(ActionType.WHATSAPP_SUPPORT, "Talk to us"),
                        amountValue = money(it.values.flatten().sumOf { item -> item.owed }),
                        dateValue = formatDate(it.keys.first())
                    )
                },
                header = owed.entries.firstOrNull()?.let { (due, items) -> header("Next payment", due, items) }
            ))
        }
        router.get("loan-payments/upcoming/{key}") { call ->
            val user = call.user()
            val due = try {
                LocalDate.parse(call.pathParams.getValue("key"))
            } catch (e: DateTimeParseException) {
                null
            }
            val items = owedByDate(user)[due] ?: refuse(404, "No payment is due on that date.")
            ok(GetUpcomingPaymentResponse(
                overview = header("Payment of ${formatDate(due!!)}", due, items),
                section = PaymentsSection("Loans in this payment", items.map {
                    LoanPaymentRowItem(it.loan.uuid, it.loan.title, "Payment ${it.number} of ${it.loan.plan.installments}", money(it.owed))
                })
            ))
        }
        router.get("loan-payments/past/{key}") { call ->
            val user = call.user()
            val payment = user.payments.firstOrNull { it.uuid == call.pathParams["key"] } ?: refuse(404, "No such payment.")
            ok(GetPastPaymentResponse(
                header = PastPaymentsHeader("Paid on", formatDate(payment.date), "Amount paid", money(payment.amount), "Tracking key", payment.clave),
                section = PaymentsSection("Loans paid", payment.allocations.map { (uuid, paid) ->
                    val loan = user.loans.first { it.uuid == uuid }
                    LoanPaymentRowItem(uuid, loan.title, "Loan of ${formatMoney(loan.amount)}", money(paid))
                })
            ))
        }
        router.get("loans/{key}") { call ->
            val user = call.user()
            val loan = user.loans.firstOrNull { it.uuid == call.pathParams["key"] } ?: refuse(404, "No such loan.")
            val repaid = user.repaid(loan)
            ok(GetLoanDetailsResponse(
                overview = LoanDetailsOverview(
                    title = loan.title,
                    dateValue = formatDate(loan.date),
                    amountLabel = "Amount",
                    amountValue = money(loan.amount),
                    balanceLabel = "Left to repay",
                    balanceValue = money(loan.total - repaid),
                    feeLabel = "Fee",
                    feeValue = money(loan.fee),
                    taxLabel = "IVA",
                    taxValue = money(loan.tax),
                    repaymentPercentage = repaid.toDouble() / loan.total
                ),
                confirmationReference = LoanConfirmationReference("Reference", loan.reference)
            ))
        }
    }

    /** Bootstrap's warning while a payment is overdue. */
    fun paymentWarning(user: StubUser): PaymentWarning? =
        owedByDate(user).filterKeys { it < LocalDate.now() }.takeIf { it.isNotEmpty() }?.let { overdue ->
            PaymentWarning(
                title = "You have an overdue payment",
                description = "Pay ${formatMoney(overdue.values.flatten().sumOf { it.owed })} due " +
                    "${formatDate(overdue.keys.first())} to keep using your credit.",
                actionType = ActionType.GO_TO_REPAYMENT,
                actionLabel = "Pay now"
            )
        }

    private fun upcomingRow(due: LocalDate, items: List<Installment>): LoanPaymentRowItem {
        val paid = items.sumOf { it.amount - it.owed }
        return LoanPaymentRowItem(
            key = due.toString(),
            title = formatDate(due),
            subtitle = if (due < LocalDate.now()) "Overdue" else if (items.size == 1) "1 loan" else "${items.size} loans",
            amount = money(items.sumOf { it.owed }),
            badge = if (paid > 0) AdjustmentBadge("Partly paid", "${formatMoney(paid)} already paid") else null
        )
    }

    private fun header(title: String, due: LocalDate, items: List<Installment>) = LoanPaymentsOverviewHeader(
        title, "Due date", formatDate(due), "Amount due", money(items.sumOf { it.owed }), Action(ActionType.REPAY_LOAN, "Pay")
    )

    /** The instalments still owed, by due date, earliest first. */
    private fun owedByDate(user: StubUser): Map<LocalDate, List<Installment>> =
        user.installments().filter { it.owed > 0 }.sortedBy { it.due }.groupBy { it.due }
}

/** A repayment received by SPEI; [allocations] is what it paid of each loan, by loan uuid. */
class StubPayment(
    val amount: Long,
    val date: LocalDate,
    val allocations: Map<String, Long>,
    val uuid: String = UUID.randomUUID().toString(),
    val clave: String = "STP" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + (1..8).map { SecureRandom().nextInt(10) }.joinToString(""),
)

class Installment(val loan: StubLoan, val number: Int, val due: LocalDate, val amount: Long, val owed: Long)

fun StubUser.repaid(loan: StubLoan) = payments.sumOf { it.allocations[loan.uuid] ?: 0 }

/** Every instalment of the user's loans, with what is still owed of it (earlier ones paid first). */
fun StubUser.installments(): List<Installment> = loans.flatMap { loan ->
    var repaid = repaid(loan)
    loan.schedule.mapIndexed { i, (due, amount) ->
        val paid = minOf(repaid, amount).also { repaid -= it }
        Installment(loan, i + 1, due, amount, amount - paid)
    }
}

/**
 * Records a repayment of up to [amount] centavos received on [date] (what exceeds the debt is not
 * taken); tests seed past payments with it. Returns the payment, or null when nothing was owed.
 */
fun StubUser.addPayment(amount: Long, date: LocalDate = LocalDate.now()): StubPayment? {
    var left = amount
    val allocations = linkedMapOf<String, Long>()
    for (installment in installments().filter { it.owed > 0 }.sortedBy { it.due }) {
        val paid = minOf(left, installment.owed).takeIf { it > 0 } ?: break
        allocations.merge(installment.loan.uuid, paid, Long::plus)
        left -= paid
    }
    if (allocations.isEmpty()) return null
    allocations.forEach { (uuid, paid) ->
        val loan = loans.first { it.uuid == uuid }
        val before = repaid(loan)
        // The principal's share of what was repaid; a fully repaid loan frees all its amount.
        val freed = (before + paid) * loan.amount / loan.total - before * loan.amount / loan.total
        creditUsed -= freed
        if (loan.direct) directLoanUsed -= freed
    }
    return StubPayment(amount - left, date, allocations).also { payments.add(0, it) }
}
