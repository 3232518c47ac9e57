/*
 * Contract for the logged-out host: it shows toasts and sets up navigation.
 */
package app.main.feature.onboarding

interface LoggedOutView {
    fun showToast(messageRes: Int?, messageString: String?)
    fun setupNavigation()
}
