/*
 * The confirmation screen's View, whose only command leaves the screen.
 */
package app.common.feature.payment.directloan.confirmation

interface DirectLoanConfirmationContract {
    fun navigateBack()
}
