package app.core.feature.repayment.data

import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel
import app.core.feature.repayment.viewmodel.PaymentSectionModel
import app.core.feature.repayment.viewmodel.RepaymentNoticeViewModel

/**
 * What the repayment overview shows; a null part is left out.
 */
data class RepaymentData(
    val notice: RepaymentNoticeViewModel?,
    val header: PaymentDetailsViewModel?,
    val upcomingPayments: PaymentSectionModel?,
    val pastPayments: PaymentSectionModel?
)
