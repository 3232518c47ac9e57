/*
 * Runs the account recovery support screen as a passive view. Its injected presenter listens to
 * back and support-button clicks, and in response it sets the description, navigates up or opens
 * support. The presenter reaches BaseFragment through createPresenter, and every view element
 * comes from the generated binding.
 */
package co.cyvevik.feature.onboarding.account_recovery.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.modules.feature.onboarding.databinding.AccountRecoverySupportViewBinding
import app.modules.feature.onboarding.recovery.support.AccountRecoverySupportPresenter
import app.modules.feature.onboarding.recovery.support.AccountRecoverySupportView
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import app.modules.lib.support.SupportLauncher
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class AccountRecoverySupportFragment :
    BaseFragment<AccountRecoverySupportViewBinding>(),
    AccountRecoverySupportView {

    @Inject
    lateinit var presenter: AccountRecoverySupportPresenter

    override fun createPresenter(): ActivityPresenter = presenter

    override fun backClicks(): Observable<Unit> = binding.accountRecoverySupportBack.clicks()

    override fun setDescription(string: String?) {
        // A null string clears the description text.
        binding.accountRecoverySupportDescription.text = string
    }

    override fun supportClicks(): Observable<Unit> = binding.accountRecoverySupportButton.clicks()

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun openSupport() {
        // The fragment itself is passed to the launcher, which needs it to start support.
        SupportLauncher.launch(this)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): AccountRecoverySupportViewBinding {
        return AccountRecoverySupportViewBinding.inflate(inflater, container, false)
    }
}
