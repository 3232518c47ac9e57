/*
 * Sets the limits screen contract: a toolbar, back clicks, and two utilization panels, with credit
 * first and direct loan second.
 */
package app.core.feature.payment.limits

import app.core.feature.payment.model.UtilizationViewModel
import io.reactivex.rxjava3.core.Observable

interface LimitsOverviewView {
    fun setToolbarTitle()
    fun navigationClicks(): Observable<Unit>
    fun navigateBack()
    fun showUtilization(creditUtilization: UtilizationViewModel, directLoanUtilization: UtilizationViewModel)
}
