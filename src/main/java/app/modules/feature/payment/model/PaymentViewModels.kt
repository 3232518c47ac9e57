/*
 * Display-ready values: LimitsModel builds LimitsViewModel and PaymentWarningModel builds
 * PaymentWarningViewModel, whose actionColor is a color resource id.
 */
package app.modules.feature.payment.model

import androidx.annotation.ColorRes

data class PaymentWarningViewModel(
    val title: String,
    val description: String?,
    @ColorRes val actionColor: Int
)

data class LimitsViewModel(
    val totalText: String,
    val directLoanText: String,
    val isDirectLoanActive: Boolean
)
