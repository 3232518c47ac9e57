/*
 * Registers dagger-android subcomponents for the account-side screens. Each
 * @ContributesAndroidInjector method makes Dagger generate an injector for the returned activity
 * or fragment, built from the listed module, and DispatchingAndroidInjector finds it by class when
 * that screen asks to be injected. The listed module supplies that screen's own bindings, such as
 * the View interface its presenter needs. A screen left out here fails at injection time, because
 * no injector is found for its class.
 */
package co.cyvevik.app.di

import app.core.feature.personalinfo.PersonalInfoModule
import app.core.feature.pinentry.biometric.SetBiometricUnlockModule
import app.core.feature.pinentry.update.PinEntryUpdateModule
import app.main.feature.legal.LegalModule
import app.modules.feature.security.SecurityModule
import app.modules.feature.support.SupportModule
import app.modules.feature.upgrade.UpgradeModule
import app.modules.features.employeesettings.EmployeeSettingsModule
import app.ui.feature.account.AccountModule
import app.ui.feature.email.EmailEditModule
import co.cyvevik.feature.account.AccountFragment
import co.cyvevik.feature.email.EmailEditFragment
import co.cyvevik.feature.employee_settings.EmployeeSettingsFragment
import co.cyvevik.feature.legal.LegalFragment
import co.cyvevik.feature.personal_info.PersonalInfoFragment
import co.cyvevik.feature.pin_entry.biometric.SetBiometricUnlockActivity
import co.cyvevik.feature.pin_entry.update.PinEntryUpdateFragment
import co.cyvevik.feature.security.SecurityFragment
import co.cyvevik.feature.support.SupportActivity
import co.cyvevik.feature.upgrade.UpgradeActivity
import co.cyvevik.lib.web_view.WebViewActivity
import common.android.core.webview.WebViewModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** @ContributesAndroidInjector entries of the account side: account, settings, security, upgrade, support, web view. */
@Module
abstract class AccountInjectorsModule {

    /**
     * Activities and fragments share this module; the return type alone decides which class each
     * generated injector serves.
     */
    @ContributesAndroidInjector(modules = [UpgradeModule::class])
    abstract fun upgradeActivity(): UpgradeActivity

    @ContributesAndroidInjector(modules = [SupportModule::class])
    abstract fun supportActivity(): SupportActivity

    @ContributesAndroidInjector(modules = [WebViewModule::class])
    abstract fun webViewActivity(): WebViewActivity

    /**
     * AccountModule binds AccountFragment as both AccountView and Fragment, so AccountPresenter
     * gets one instance for display and for navigation.
     */
    @ContributesAndroidInjector(modules = [AccountModule::class])
    abstract fun accountFragment(): AccountFragment

    @ContributesAndroidInjector(modules = [PersonalInfoModule::class])
    abstract fun personalInfoFragment(): PersonalInfoFragment

    /**
     * EmailEditModule binds the fragment as EmailEditView, the only binding EmailEditPresenter
     * needs from this screen.
     */
    @ContributesAndroidInjector(modules = [EmailEditModule::class])
    abstract fun emailEditFragment(): EmailEditFragment

    @ContributesAndroidInjector(modules = [LegalModule::class])
    abstract fun legalFragment(): LegalFragment

    @ContributesAndroidInjector(modules = [EmployeeSettingsModule::class])
    abstract fun employeeSettingsFragment(): EmployeeSettingsFragment

    @ContributesAndroidInjector(modules = [SecurityModule::class])
    abstract fun securityFragment(): SecurityFragment

    @ContributesAndroidInjector(modules = [PinEntryUpdateModule::class])
    abstract fun pinEntryUpdateFragment(): PinEntryUpdateFragment

    @ContributesAndroidInjector(modules = [SetBiometricUnlockModule::class])
    abstract fun setBiometricUnlockActivity(): SetBiometricUnlockActivity
}
