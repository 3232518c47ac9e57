// Part of the backend stand-in (see StubServer.kt): bill pay on credit and the direct loan, from
// the bill and its payment options to the confirmed loan.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.AccountIdType
import co.cyvevik.lib.networkingmodels.Action
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.BreakdownLineItem
import co.cyvevik.lib.networkingmodels.ConfirmBillPayLoanResponse
import co.cyvevik.lib.networkingmodels.ConfirmLoanRequest
import co.cyvevik.lib.networkingmodels.ConfirmLoanResponse
import co.cyvevik.lib.networkingmodels.CreateBillPayLoanRequest
import co.cyvevik.lib.networkingmodels.CreateBillPayLoanResponse
import co.cyvevik.lib.networkingmodels.CreateBillRequest
import co.cyvevik.lib.networkingmodels.CreateBillResponse
import co.cyvevik.lib.networkingmodels.CreateDirectLoanRequest
import co.cyvevik.lib.networkingmodels.CreateDirectLoanResponse
import co.cyvevik.lib.networkingmodels.DisplayableAmount
import co.cyvevik.lib.networkingmodels.GetBillPaymentOptionsResponse
import co.cyvevik.lib.networkingmodels.GetLoanOptionsResponse
import co.cyvevik.lib.networkingmodels.InboxNotification
import co.cyvevik.lib.networkingmodels.LoanConfirmationReference
import co.cyvevik.lib.networkingmodels.LoanPreview
import co.cyvevik.lib.networkingmodels.PaymentOption
import co.cyvevik.lib.networkingmodels.PaymentType
import co.cyvevik.lib.networkingmodels.RepaymentAmount
import co.cyvevik.lib.networkingmodels.RepaymentOption
import co.cyvevik.lib.networkingmodels.SelectableAmount
import co.cyvevik.stub.BillCatalogue.Kind
import java.security.SecureRandom
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.UUID

/**
 * Rules:
 * - Every loan is repaid on one of [Plan]'s plans: 1, 2 or 4 instalments due on quincenas (the
 *   15th and the month's last day), the first at least 10 days after the loan. The fee is 4%, 6% or
 *   10% of the amount, IVA is 16% of the fee, and the total is split evenly (the last instalment
 *   takes the rounding).
 * - Credit: a bill-pay loan must fit the available credit (creditLimit - creditUsed); a direct
 *   loan must also fit directLoanLimit - directLoanUsed and is offered in $500 steps up to the
 *   direct-loan limit. Larger amounts are refused (422 ErrorDetails) when options are asked for,
 *   when the loan is created and again when it is confirmed; offered amounts over it are disabled.
 * - A bill takes an account id that fills its input's mask (BillCatalogue), else 422; the amount
 *   asked for must be one the bill allows (BillCatalogue.Kind), else 422.
 * - A confirmed loan adds its amount to creditUsed (and directLoanUsed), joins the user's loans
 *   (and so repayment), and posts an inbox notification; a bill payment also puts its biller first
 *   among the suggested billers. Confirming twice answers 409.
 * - Option uuids: a bill's come from its payment session; a direct loan's name its amount and plan.
 */
object LoanRoutes : StubRoutes {

    private const val DIRECT_LOAN_STEP = 50_000L
    private val TOP_UP_AMOUNTS = listOf(2_000L, 5_000L, 10_000L, 20_000L, 50_000L)
    private const val DOCUMENTS_URL = "https://documents.example"
    private val BANKS = mapOf(
        "002" to "BANAMEX", "012" to "BBVA MEXICO", "014" to "SANTANDER", "021" to "HSBC",
        "072" to "BANORTE", "127" to "AZTECA", "137" to "BANCOPPEL", "646" to "STP"
    )

    override fun register(router: StubRouter) {
        router.post("bills") { call -> createBill(call, call.user(), call.body()) }
        router.get("bills/{billUuid}/payment-options") { call ->
            val user = call.user()
            val bill = bill(call, user, call.pathParams.getValue("billUuid"))
            val amount = centavos(call.query["amountE5"]?.toLongOrNull(), call.query["currencyCode"])
            checkAmount(user, bill, amount)
            val session = UUID.randomUUID().toString()
            call.store.loanSessions[session] = bill.uuid
            ok(GetBillPaymentOptionsResponse(session, Plan.values().map { plan ->
                val loan = StubLoan(bill.biller.product.title, amount, plan)
                PaymentOption(optionUuid(session, plan), plan.title, loan.scheduleText(), loan.costText(), PaymentType.BNPL)
            }))
        }
        router.post("bill-pay-loans") { call ->
            val user = call.user()
            val request = call.body<CreateBillPayLoanRequest>()
            val bill = bill(call, user, request.billUuid)
            if (call.store.loanSessions[request.loanSessionUuid] != bill.uuid) {
                refuse(404, "This payment has expired. Choose the amount again.")
            }
            val plan = Plan.values().firstOrNull { optionUuid(request.loanSessionUuid, it) == request.repaymentOptionUuid }
                ?: refuse(404, "No such repayment option.")
            val amount = centavos(request.amount.amountE5, request.amount.currencyCode)
            checkAmount(user, bill, amount)
            val loan = StubLoan(bill.biller.product.title, amount, plan)
            call.store.pendingLoans[loan.uuid] = PendingLoan(loan, bill, user.uuid)
            ok(CreateBillPayLoanResponse(bill.uuid, preview(loan)))
        }
        router.post("bill-pay-loans/confirm") { call ->
            val (loan, bill) = confirm(call, direct = false)
            val user = call.user()
            val product = bill!!.biller.product
            user.suggestedBillers.remove(product.uuid)
            user.suggestedBillers.add(0, product.uuid)
            call.store.bills.remove(bill.uuid)
            ok(ConfirmBillPayLoanResponse(
                "We paid ${formatMoney(loan.amount)} to ${product.title}.",
                LoanConfirmationReference(
                    "Payment reference", loan.reference,
                    Action(ActionType.OPEN_URL, "View receipt", "$DOCUMENTS_URL/receipts/${loan.uuid}")
                )
            ))
        }
        router.get("direct-loans/options") { call ->
            val user = call.user()
            val available = user.directLoanAvailable()
            ok(GetLoanOptionsResponse(directLoanAmounts(user).map { amount ->
                RepaymentAmount(selectable(amount, available), Plan.values().map { plan ->
                    RepaymentOption(optionUuid("direct:$amount", plan), plan.title, StubLoan("", amount, plan).scheduleText())
                })
            }))
        }
        router.post("direct-loans") { call ->
            val user = call.user()
            val request = call.body<CreateDirectLoanRequest>()
            val (amount, plan) = directLoanAmounts(user).flatMap { amount -> Plan.values().map { amount to it } }
                .firstOrNull { (amount, plan) -> optionUuid("direct:$amount", plan) == request.repaymentOptionUuid }
                ?: refuse(404, "No such repayment option.")
            requireCredit(user, amount, direct = true)
            val institution = institution(request.recipientKey)
                ?: refuse(422, "Enter an 18-digit CLABE or a 16-digit debit card number.")
            val loan = StubLoan("Cash loan to $institution", amount, plan, direct = true)
            call.store.pendingLoans[loan.uuid] = PendingLoan(loan, null, user.uuid)
            ok(CreateDirectLoanResponse(institution, preview(loan)))
        }
        router.post("direct-loans/confirm") { call ->
            val loan = confirm(call, direct = true).loan
            ok(ConfirmLoanResponse("Your loan of ${formatMoney(loan.amount)} is on its way.", loan.reference))
        }
    }

    private fun createBill(call: StubCall, user: StubUser, request: CreateBillRequest): StubReply {
        val biller = BillCatalogue.biller(request.productUuid)
        val input = biller.product.supportedInputs.firstOrNull { it.type == request.inputType }
            ?: refuse(422, "${biller.product.title} does not take a ${describe(request.inputType)}.")
        val accountId = BillCatalogue.accept(input.mask, request.accountId)
            ?: refuse(422, "Enter the ${BillCatalogue.slots(input.mask).length}-character ${describe(input.type)}.")
        val balance = if (biller.kind == Kind.TOP_UP) null else (accountId.takeLast(4).toLongOrNull() ?: 0) * 100
        if (balance == 0L) refuse(422, "This account has nothing to pay.")
        val bill = StubBill(request.uuid, user.uuid, biller, accountId, balance)
        call.store.bills[bill.uuid] = bill
        val available = user.availableCredit()
        return ok(CreateBillResponse(
            uuid = bill.uuid,
            supportsPartialPayment = biller.kind == Kind.PART_BALANCE,
            details = listOf(
                "${biller.product.subtitle}, ${describe(input.type)} $accountId",
                balance?.let { "Amount due: ${formatMoney(it)}" } ?: "Choose the top-up amount"
            ),
            availableAmounts = (balance?.let(::listOf) ?: TOP_UP_AMOUNTS).map { selectable(it, available) },
            balance = balance?.let { DisplayableAmount(money(it), wireMoney(it)) },
            currencyCode = CURRENCY
        ))
    }

    /** The user's bill [uuid], or a 404. */
    private fun bill(call: StubCall, user: StubUser, uuid: String): StubBill =
        call.store.bills[uuid]?.takeIf { it.userUuid == user.uuid } ?: refuse(404, "No such bill.")

    private fun centavos(amountE5: Long?, currencyCode: String?): Long {
        if (currencyCode != CURRENCY) refuse(422, "Amounts are in $CURRENCY.")
        return amountE5?.div(1000)?.takeIf { it > 0 } ?: refuse(422, "Enter an amount.")
    }

    /** Refuses an amount the bill does not allow, or over the available credit. */
    private fun checkAmount(user: StubUser, bill: StubBill, amount: Long) {
        val allowed = when (bill.biller.kind) {
            Kind.TOP_UP -> amount in TOP_UP_AMOUNTS
            Kind.FULL_BALANCE -> amount == bill.balance
            Kind.PART_BALANCE -> amount <= bill.balance!!
        }
        if (!allowed) refuse(422, "This bill cannot be paid with ${formatMoney(amount)}.")
        requireCredit(user, amount, direct = false)
    }

    private fun requireCredit(user: StubUser, amount: Long, direct: Boolean) {
        val available = if (direct) user.directLoanAvailable() else user.availableCredit()
        if (amount > available) refuse(422, "The amount is over your available credit of ${formatMoney(available)}.")
    }

    /** Confirms the user's pending loan named in the body; a bill-pay loan carries its bill. */
    private fun confirm(call: StubCall, direct: Boolean): PendingLoan {
        val user = call.user()
        val uuid = call.body<ConfirmLoanRequest>().loanUuid
        val pending = call.store.pendingLoans[uuid]?.takeIf { it.userUuid == user.uuid && (it.bill == null) == direct }
            ?: if (user.loans.any { it.uuid == uuid }) refuse(409, "This loan is already confirmed.")
            else refuse(404, "No such loan.")
        requireCredit(user, pending.loan.amount, direct)
        call.store.pendingLoans.remove(uuid)
        user.addLoan(pending.loan)
        user.notifications.add(0, InboxNotification(
            uuid = UUID.randomUUID().toString(),
            title = if (direct) "Your cash loan is on its way" else "Payment sent to ${pending.loan.title}",
            description = "You repay ${formatMoney(pending.loan.total)} in ${pending.loan.plan.title}, " +
                "the first on ${formatDate(pending.loan.schedule.first().first)}."
        ))
        return pending
    }

    private fun directLoanAmounts(user: StubUser) = (DIRECT_LOAN_STEP..user.directLoanLimit step DIRECT_LOAN_STEP).toList()

    private fun selectable(amount: Long, available: Long) = SelectableAmount(money(amount), wireMoney(amount), amount > available)

    private fun optionUuid(scope: String, plan: Plan) = UUID.nameUUIDFromBytes("$scope:${plan.name}".toByteArray()).toString()

    private fun preview(loan: StubLoan) = LoanPreview(
        loanUuid = loan.uuid,
        breakdownLabel = "Your loan",
        breakdown = listOf(
            BreakdownLineItem("Amount", formatMoney(loan.amount)),
            BreakdownLineItem("Fee (${loan.plan.feePercent}%)", formatMoney(loan.fee)),
            BreakdownLineItem("IVA on the fee", formatMoney(loan.tax)),
            BreakdownLineItem("Total to repay", formatMoney(loan.total)),
        ),
        scheduleLabel = "Payment schedule",
        schedule = loan.schedule.map { (date, amount) -> BreakdownLineItem(formatDate(date), formatMoney(amount)) },
        notes = listOf("Repay by SPEI transfer to your CLABE by each due date.", "Repaying early costs nothing extra."),
        viewContractAction = Action(ActionType.OPEN_URL, "View contract", "$DOCUMENTS_URL/contracts/${loan.uuid}")
    )

    private fun describe(type: AccountIdType) = type.name.lowercase().replace('_', ' ').replace("bar code", "barcode")

    /** The bank of an 18-digit CLABE with its check digit, or a 16-digit card passing Luhn's check. */
    private fun institution(key: String): String? {
        val digits = key.filterNot { it.isWhitespace() }.takeIf { it.all(Char::isDigit) } ?: return null
        return when (digits.length) {
            18 -> (BANKS[digits.take(3)] ?: "Bank ${digits.take(3)}")
                .takeIf { clabeCheckDigit(digits.take(17)) == digits.last() - '0' }
            16 -> "Debit card ${digits.takeLast(4)}".takeIf {
                digits.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { it / 10 + it % 10 } else d } }
                    .sum() % 10 == 0
            }
            else -> null
        }
    }
}

/** How a loan is repaid: instalments and the fee's share of the amount. */
enum class Plan(val installments: Int, val feePercent: Int) {
    ONE(1, 4), TWO(2, 6), FOUR(4, 10);

    val title get() = if (installments == 1) "1 payment" else "$installments payments"
}

/**
 * A loan; amounts in centavos. Tests seed a confirmed one with `user.addLoan(StubLoan("Luz del
 * Valle", 120_000, Plan.TWO, date = LocalDate.now().minusDays(40)))` (that one is overdue).
 */
class StubLoan(
    val title: String,
    val amount: Long,
    val plan: Plan = Plan.TWO,
    val date: LocalDate = LocalDate.now(),
    val direct: Boolean = false,
    val uuid: String = UUID.randomUUID().toString(),
    val reference: String = (1..10).map { SecureRandom().nextInt(10) }.joinToString(""),
) {
    val fee = (amount * plan.feePercent + 50) / 100
    val tax = (fee * 16 + 50) / 100
    val total = amount + fee + tax

    /** Due dates and amounts. */
    val schedule: List<Pair<LocalDate, Long>> = dueDates(date, plan.installments).mapIndexed { i, due ->
        due to total / plan.installments + if (i == plan.installments - 1) total % plan.installments else 0
    }

    fun scheduleText() = formatMoney(schedule.first().second) + (if (plan.installments == 1) " on " else " each quincena from ") +
        formatDate(schedule.first().first)

    fun costText() = "Fee and IVA ${formatMoney(fee + tax)}; you repay ${formatMoney(total)}"
}

class StubBill(val uuid: String, val userUuid: String, val biller: BillCatalogue.Biller, val accountId: String, val balance: Long?)

/** A created loan awaiting confirmation; [bill] is null for a direct loan. */
data class PendingLoan(val loan: StubLoan, val bill: StubBill?, val userUuid: String)

/** The [count] quincenas (the 15th, the month's last day) from 10 days after [date]. */
fun dueDates(date: LocalDate, count: Int): List<LocalDate> =
    generateSequence(date.withDayOfMonth(1)) { it.plusMonths(1) }
        .flatMap { sequenceOf(it.withDayOfMonth(15), it.with(TemporalAdjusters.lastDayOfMonth())) }
        .filter { it >= date.plusDays(10) }
        .take(count)
        .toList()

fun StubUser.availableCredit() = (creditLimit - creditUsed).coerceAtLeast(0)

/** A direct loan draws on the credit line too, so it never offers more than the line has left. */
fun StubUser.directLoanAvailable() = minOf(directLoanLimit - directLoanUsed, availableCredit()).coerceAtLeast(0)

/** Gives the user the confirmed [loan]: it uses their credit and shows in repayment. */
fun StubUser.addLoan(loan: StubLoan): StubLoan {
    loans += loan
    creditUsed += loan.amount
    if (loan.direct) directLoanUsed += loan.amount
    return loan
}
