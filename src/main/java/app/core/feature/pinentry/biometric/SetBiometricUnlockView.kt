/*
 * Declares the one view call the biometric setup needs: opening the PIN activity.
 */
package app.core.feature.pinentry.biometric

interface SetBiometricUnlockView {
    fun launchPinActivity()
}
