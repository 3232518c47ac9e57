package app.modules.feature.payment.data

import app.modules.feature.payment.entities.ApplicationState
import app.modules.feature.payment.entities.BillPayItem
import app.modules.feature.payment.entities.Limits
import app.modules.feature.payment.entities.PaymentWarning
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel

/** What the payment home shows; a null part leaves its section out. */
data class PaymentHomeData(
    val applicationState: ApplicationState?,
    val paymentWarning: PaymentWarning?,
    val billPayTopLevelItems: List<BillPayItem>?,
    val suggestedBillers: List<BillItemViewModel>?,
    val limits: Limits?
)
