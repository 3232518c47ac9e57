/*
 * Shows the security settings screen and hands its widgets to SecurityPresenter as Rx streams:
 * biometric switch changes, update-PIN clicks mapped to SecurityAction.UPDATE_PIN, and toolbar
 * navigation clicks. The presenter drives the screen back through showBiometricUnlock,
 * setBiometricChecked, launchUpdatePin and navigateBack. Every view method casts the base binding
 * to SecurityViewBinding.
 */
package co.cyvevik.feature.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding

import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.lib.ui.navigationClicks
import app.modules.feature.security.SecurityAction
import app.modules.feature.security.SecurityActivityLauncher
import app.modules.feature.security.SecurityPresenter
import app.modules.feature.security.SecurityView
import app.modules.feature.security.databinding.SecurityViewBinding

import co.cyvevik.nelo.R

import com.google.android.material.appbar.MaterialToolbar

import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges

import io.reactivex.rxjava3.core.Observable

import javax.inject.Inject

class SecurityFragment : BaseFragment(), SecurityView {

	@Inject lateinit var presenter: SecurityPresenter
	@Inject lateinit var securityActivityLauncher: SecurityActivityLauncher

	lateinit var toolbar: MaterialToolbar

	override fun createPresenter(): ActivityPresenter = presenter

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding = SecurityViewBinding
		.inflate(inflater, container, false)

	/**
	 * Besides showing or hiding the biometric row, this is the only place toolbar is assigned and
	 * titled, so it must run before navigationClicks reads that lateinit field. GONE rather than
	 * INVISIBLE also frees the row's space.
	 */
	override fun showBiometricUnlock(visible: Boolean) {
		with(binding as SecurityViewBinding) {
			toolbar = securityToolbar.uiToolbar
			toolbar.setTitle(R.string.security_toolbar_title)
			securityMenuBiometricUnlock.visibility = if (visible) View.VISIBLE else View.GONE
		}
	}

	/**
	 * Android's checked-change listener fires on setChecked as well, so values pushed by
	 * setBiometricChecked come back through this stream too.
	 */
	override fun biometricCheckedChanges(): Observable<Boolean> = (binding as SecurityViewBinding).securityMenuBiometricUnlock.checkedChanges()

	override fun updatePinClicks() = (binding as SecurityViewBinding)
		.securityMenuUpdatePin.clicks()
		.map { SecurityAction.UPDATE_PIN }

	override fun navigationClicks() = toolbar.navigationClicks()

	override fun launchUpdatePin() {
		securityActivityLauncher.launch(requireActivity())
	}

	override fun navigateBack() {
		NavHostFragment.findNavController(this).navigateUp()
	}

	override fun setBiometricChecked(checked: Boolean) {
		(binding as SecurityViewBinding).securityMenuBiometricUnlock.isChecked = checked
	}
}
