/*
 * Binds the shared breakdown contract to PaymentDetailsViewModel.
 */
package app.core.feature.repayment.payment

import app.core.feature.repayment.BreakdownDetailsView
import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel

interface PaymentDetailsView : BreakdownDetailsView<PaymentDetailsViewModel>
