/*
 * Binds the shared breakdown contract to the past payment details model.
 */
package app.core.feature.repayment.past

import app.core.feature.repayment.BreakdownDetailsView
import app.core.feature.repayment.model.PastPaymentDetailsViewModel

interface PastPaymentDetailsView : BreakdownDetailsView<PastPaymentDetailsViewModel>
