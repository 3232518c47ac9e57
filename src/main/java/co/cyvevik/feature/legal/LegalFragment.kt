/*
 * Shows the legal screen: a version line, three menu rows and a toolbar, as the passive view for
 * an injected presenter. Row clicks become menu-item values and are merged into one stream that
 * the presenter subscribes to. The presenter then calls back into the open methods, which launch a
 * web page activity or the library licence list. The toolbar field is filled by setupToolbar and
 * read by toolbarNavigationClicks, so setup must run first.
 */
package co.cyvevik.feature.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import co.cyvevik.lib.ui.navigationClicks
import app.main.feature.legal.LegalMenuItem
import app.main.feature.legal.LegalPresenter
import app.main.feature.legal.LegalView
import app.main.feature.legal.databinding.LegalViewBinding
import co.cyvevik.lib.web_view.WebViewActivity
import co.cyvevik.nelo.R
import com.google.android.material.appbar.MaterialToolbar
import com.jakewharton.rxbinding4.view.clicks
import com.mikepenz.aboutlibraries.LibsBuilder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import javax.inject.Inject

class LegalFragment : BaseFragment<LegalViewBinding>(), LegalView {
    /**
     * Assigned only in setupToolbar; because it is lateinit, reading it before that call throws.
     */
    lateinit var toolbar: MaterialToolbar
    @Inject
    lateinit var presenter: LegalPresenter

    override fun showVersion(versionCode: Int, versionName: String, flavor: String) {
        // Looks up the format string by its numeric id and fills it with name, flavor and code in
        // that order, so the format's placeholders must follow that order.
        binding.legalVersion.text = getString(2131886273, versionName, flavor, versionCode)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LegalViewBinding {
        return LegalViewBinding.inflate(inflater, container, false)
    }

    /**
     * Each click emits Unit, which the shared mapper turns into its enum value. Merging keeps all
     * three rows live in one stream in click order, and rows emit only while the stream is
     * subscribed.
     */
    override fun menuClicks(): Observable<LegalMenuItem> {
        val privacyPolicy = binding.legalMenuPrivacyPolicy.clicks().map(MenuItemMapper.privacyPolicyMapper)
        val softwareLicenses = binding.legalMenuSoftwareLicenses.clicks().map(MenuItemMapper.softwareLicensesMapper)
        val termsAndConditions = binding.legalMenuTermsAndConditions.clicks().map(MenuItemMapper.termsAndConditionsMapper)

        return privacyPolicy.mergeWith(softwareLicenses).mergeWith(termsAndConditions)
    }

    override fun openTermsAndConditions() {
        val termsAndConditionsUrl = getString(R.string.terms_and_conditions_url)
        val title = getString(R.string.legal_terms_and_conditions)
        WebViewActivity.openFromFragment(this, termsAndConditionsUrl, title)
    }

    override fun openPrivacyPolicy() {
        val privacyPolicyUrl = getString(R.string.privacy_policy_url)
        val title = getString(R.string.legal_privacy_policy)
        WebViewActivity.openFromFragment(this, privacyPolicyUrl, title)
    }

    override fun openSoftwareLicenses() {
        // Starts a separate activity from the host activity that lists the bundled libraries, with
        // the edge-to-edge layout and search both turned off.
        LibsBuilder()
            .withActivityTitle(getString(R.string.legal_software_licenses))
            .withEdgeToEdge(false)
            .withSearchEnabled(false)
            .start(requireActivity())
    }

    override fun setupToolbar() {
        toolbar = binding.legalToolbar.uiToolbar
        toolbar.setTitle(2131886269)
    }

    override fun toolbarNavigationClicks(): Observable<Unit> {
        return toolbar.navigationClicks()
    }

    override fun navigateBack() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Returns the injected presenter, so injection has to run before the base class asks for it.
     */
    override fun createPresenter(): ActivityPresenter = presenter

    // Maps a click on a menu row to the menu item it stands for.
    class MenuItemMapper(
        val index:
        Int
    ) :
        Function<Unit, LegalMenuItem> {

        /**
         * Only indexes 0, 1 and 2 map to items and any other index throws; the three companion
         * instances use exactly those indexes.
         */
        override fun apply(t: Unit): LegalMenuItem = when (index) {
            0 -> LegalMenuItem.PRIVACY_POLICY
            1 -> LegalMenuItem.SOFTWARE_LICENSES
            2 -> LegalMenuItem.TERMS_AND_CONDITIONS
            else -> throw NullPointerException()
        }

        /**
         * Shared single instances, so every click on a row reuses one mapper rather than building
         * a new one.
         */
        companion object {
            val privacyPolicyMapper = MenuItemMapper(0)
            val softwareLicensesMapper = MenuItemMapper(1)
            val termsAndConditionsMapper = MenuItemMapper(2)
        }
    }
}
