/*
 * Registers injectors for the logged-out flow: the LoggedOutMainActivity host plus fragments for
 * the overview, phone entry, OTP verification and its support sheet, login, and recovery by
 * e-mail, PIN and support. Each top-level module binds the screen to its View interface. Modules
 * for screens reached with navigation arguments provide either the whole parsed args class or one
 * field from it. The activity's injector is a sibling of the fragments' injectors, so bindings in
 * LoggedOutMainModule are not visible to the fragments' subcomponents.
 */
package co.cyvevik.app.di

import android.app.PendingIntent
import app.core.feature.onboarding.phoneentry.PhoneEntryView
import app.main.feature.onboarding.LoggedOutView
import app.main.feature.onboarding.recovery.email.AccountRecoveryEmailView
import app.modules.feature.onboarding.overview.OnboardingOverviewView
import app.modules.feature.onboarding.recovery.pin.AccountRecoveryPinView
import app.modules.feature.onboarding.recovery.support.AccountRecoverySupportView
import app.modules.features.onboarding.login.LoginView
import app.shared.feature.onboarding.otp.OtpVerificationView
import app.shared.feature.onboarding.otp.support.OtpSupportView
import co.cyvevik.feature.onboarding.LoggedOutMainActivity
import co.cyvevik.feature.onboarding.account_recovery.email.AccountRecoveryEmailFragment
import co.cyvevik.feature.onboarding.account_recovery.email.AccountRecoveryEmailFragmentArgs
import co.cyvevik.feature.onboarding.account_recovery.pin.AccountRecoveryPinFragment
import co.cyvevik.feature.onboarding.account_recovery.support.AccountRecoverySupportFragment
import co.cyvevik.feature.onboarding.account_recovery.support.AccountRecoverySupportFragmentArgs
import co.cyvevik.feature.onboarding.login.LoginFragment
import co.cyvevik.feature.onboarding.otp.OtpVerificationFragment
import co.cyvevik.feature.onboarding.otp.OtpVerificationFragmentArgs
import co.cyvevik.feature.onboarding.otp.support.OtpSupportBottomSheetFragment
import co.cyvevik.feature.onboarding.otp.support.OtpSupportBottomSheetFragmentArgs
import co.cyvevik.feature.onboarding.overview.OnboardingOverviewFragment
import co.cyvevik.feature.onboarding.phone_entry.PhoneEntryFragment
import co.cyvevik.lib.ui.phone.PhoneNumberData
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

/** @ContributesAndroidInjector entries of the logged-out side: phone verification, log-in, PIN recovery. */
@Module
abstract class LoggedOutInjectorsModule {
    @ContributesAndroidInjector(modules = [LoggedOutMainModule::class])
    abstract fun loggedOutMainActivity(): LoggedOutMainActivity

    @ContributesAndroidInjector(modules = [OnboardingOverviewModule::class])
    abstract fun onboardingOverviewFragment(): OnboardingOverviewFragment

    @ContributesAndroidInjector(modules = [PhoneEntryModule::class])
    abstract fun phoneEntryFragment(): PhoneEntryFragment

    /**
     * Both the OTP verification and the OTP support injectors depend on PhoneNumberData being
     * present in the navigation arguments that launch them.
     */
    @ContributesAndroidInjector(modules = [OtpVerificationModule::class])
    abstract fun otpVerificationFragment(): OtpVerificationFragment

    @ContributesAndroidInjector(modules = [OtpSupportModule::class])
    abstract fun otpSupportBottomSheetFragment(): OtpSupportBottomSheetFragment

    @ContributesAndroidInjector(modules = [LoginModule::class])
    abstract fun loginFragment(): LoginFragment

    @ContributesAndroidInjector(modules = [AccountRecoveryEmailModule::class])
    abstract fun accountRecoveryEmailFragment(): AccountRecoveryEmailFragment

    @ContributesAndroidInjector(modules = [AccountRecoveryPinModule::class])
    abstract fun accountRecoveryPinFragment(): AccountRecoveryPinFragment

    @ContributesAndroidInjector(modules = [AccountRecoverySupportModule::class])
    abstract fun accountRecoverySupportFragment(): AccountRecoverySupportFragment
}

@Module
abstract class LoggedOutMainModule {
    @Binds abstract fun view(activity: LoggedOutMainActivity): LoggedOutView
}

@Module
abstract class OnboardingOverviewModule {
    @Binds abstract fun view(fragment: OnboardingOverviewFragment): OnboardingOverviewView
}

@Module
abstract class PhoneEntryModule {
    @Binds abstract fun view(fragment: PhoneEntryFragment): PhoneEntryView

    companion object {
        /** The phone number hint needs Play services' credential picker, which the app does not carry: none. */
        @Provides fun phoneNumberHint(): Optional<PendingIntent> = None
    }
}

@Module
abstract class OtpVerificationModule {
    @Binds abstract fun view(fragment: OtpVerificationFragment): OtpVerificationView

    companion object {
        /**
         * Exposes only phoneNumberData, so the presenter depends on PhoneNumberData rather than on
         * the args class; if the argument is missing, fromBundle throws during injection.
         */
        @Provides fun phoneNumberData(fragment: OtpVerificationFragment): PhoneNumberData =
            OtpVerificationFragmentArgs.fromBundle(fragment.requireArguments()).phoneNumberData
    }
}

@Module
abstract class OtpSupportModule {
    @Binds abstract fun view(fragment: OtpSupportBottomSheetFragment): OtpSupportView

    companion object {
        /**
         * The support sheet gets the same PhoneNumberData type from its own args; because each
         * provider lives in a separate subcomponent, the two do not conflict.
         */
        @Provides fun phoneNumberData(fragment: OtpSupportBottomSheetFragment): PhoneNumberData =
            OtpSupportBottomSheetFragmentArgs.fromBundle(fragment.requireArguments()).phoneNumberData
    }
}

@Module
abstract class LoginModule {
    /**
     * Login takes no navigation arguments, so only the view is bound.
     */
    @Binds abstract fun view(fragment: LoginFragment): LoginView
}

@Module
abstract class AccountRecoveryEmailModule {
    @Binds abstract fun view(fragment: AccountRecoveryEmailFragment): AccountRecoveryEmailView

    companion object {
        /**
         * Parsed with Safe Args; requireArguments throws if the fragment was opened without a
         * bundle.
         */
        @Provides fun args(fragment: AccountRecoveryEmailFragment) =
            AccountRecoveryEmailFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class AccountRecoveryPinModule {
    /**
     * PIN recovery has no args provider, so anything it needs beyond the view must come from the
     * root graph.
     */
    @Binds abstract fun view(fragment: AccountRecoveryPinFragment): AccountRecoveryPinView
}

@Module
abstract class AccountRecoverySupportModule {
    @Binds abstract fun view(fragment: AccountRecoverySupportFragment): AccountRecoverySupportView

    companion object {
        /**
         * Same pattern for the support screen; its args class is provided whole.
         */
        @Provides fun args(fragment: AccountRecoverySupportFragment) =
            AccountRecoverySupportFragmentArgs.fromBundle(fragment.requireArguments())
    }
}
