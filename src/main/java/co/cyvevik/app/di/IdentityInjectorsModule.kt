/*
 * Registers injectors for the identity verification steps (entry, selfie, front and back of ID)
 * and for the OTP recovery screens. The three capture steps bind both a View and a Presenter
 * interface, so their fragments receive the contract's Presenter while Dagger builds the concrete
 * class, which must itself be constructible by Dagger. Steps with navigation arguments provide the
 * parsed args class from the fragment's bundle. ImageCompressionConfig comes from the companion of
 * a module installed in AppComponent, so it sits in the root graph and every screen can inject it,
 * not only these.
 */
package co.cyvevik.app.di

import android.app.PendingIntent
import app.common.ui.identity.flow.entry.EntryStepView
import app.modules.feature.onboarding.otprecovery.phone.OtpRecoveryPhoneView
import app.modules.feature.onboarding.otprecovery.pin.OtpRecoveryPinView
import co.cyvevik.feature.onboarding.otprecovery.confirm.OtpRecoveryConfirmFragment
import co.cyvevik.feature.onboarding.otprecovery.confirm.OtpRecoveryConfirmFragmentArgs
import co.cyvevik.feature.onboarding.otprecovery.confirm.OtpRecoveryConfirmView
import co.cyvevik.feature.onboarding.otprecovery.email.OtpRecoveryEmailFragment
import co.cyvevik.feature.onboarding.otprecovery.email.OtpRecoveryEmailView
import co.cyvevik.feature.onboarding.otprecovery.phone.OtpRecoveryPhoneFragment
import co.cyvevik.feature.onboarding.otprecovery.pin.OtpRecoveryPinFragment
import co.cyvevik.lib.experimentation.configs.ImageCompressionConfig
import co.cyvevik.lib.identityverification.flow.entry.EntryStepFragment
import co.cyvevik.lib.identityverification.flow.entry.EntryStepFragmentArgs
import co.cyvevik.lib.identityverification.flow.id.back.BackOfIdStepFragment
import co.cyvevik.lib.identityverification.flow.id.back.BackOfIdStepFragmentArgs
import co.cyvevik.lib.identityverification.flow.id.front.FrontOfIdStepFragment
import co.cyvevik.lib.identityverification.flow.id.front.FrontOfIdStepFragmentArgs
import co.cyvevik.lib.identityverification.flow.selfie.SelfieStepFragment
import co.cyvevik.lib.identityverification.flow.selfie.SelfieStepFragmentArgs
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import feature.verification.identity.flow.steps.document.back.BackOfIdStepContract
import feature.verification.identity.flow.steps.document.back.BackOfIdStepPresenter
import feature.verification.identity.flow.steps.document.front.FrontOfIdStepContract
import feature.verification.identity.flow.steps.document.front.FrontOfIdStepPresenter
import feature.verification.identity.flow.steps.selfie.SelfieStepContract
import feature.verification.identity.flow.steps.selfie.SelfieStepPresenter

/** @ContributesAndroidInjector entries of identity verification and account recovery after a phone change. */
@Module
abstract class IdentityInjectorsModule {
    /**
     * The step modules are top-level and public in this file, not nested, so any component in
     * reach could install them as well.
     */
    @ContributesAndroidInjector(modules = [EntryStepModule::class])
    abstract fun entryStepFragment(): EntryStepFragment

    @ContributesAndroidInjector(modules = [SelfieStepModule::class])
    abstract fun selfieStepFragment(): SelfieStepFragment

    @ContributesAndroidInjector(modules = [FrontOfIdStepModule::class])
    abstract fun frontOfIdStepFragment(): FrontOfIdStepFragment

    @ContributesAndroidInjector(modules = [BackOfIdStepModule::class])
    abstract fun backOfIdStepFragment(): BackOfIdStepFragment

    @ContributesAndroidInjector(modules = [OtpRecoveryEmailModule::class])
    abstract fun otpRecoveryEmailFragment(): OtpRecoveryEmailFragment

    @ContributesAndroidInjector(modules = [OtpRecoveryPhoneModule::class])
    abstract fun otpRecoveryPhoneFragment(): OtpRecoveryPhoneFragment

    @ContributesAndroidInjector(modules = [OtpRecoveryConfirmModule::class])
    abstract fun otpRecoveryConfirmFragment(): OtpRecoveryConfirmFragment

    @ContributesAndroidInjector(modules = [OtpRecoveryPinModule::class])
    abstract fun otpRecoveryPinFragment(): OtpRecoveryPinFragment

    companion object {
        /** No experiment client runs here (ExperimentLoader), so captures keep the default quality. */
        @Provides fun imageCompressionConfig() = ImageCompressionConfig(quality = null)
    }
}

@Module
abstract class EntryStepModule {
    @Binds abstract fun view(fragment: EntryStepFragment): EntryStepView

    companion object {
        @Provides fun args(fragment: EntryStepFragment) = EntryStepFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class SelfieStepModule {
    @Binds abstract fun view(fragment: SelfieStepFragment): SelfieStepContract.View
    @Binds abstract fun presenter(presenter: SelfieStepPresenter): SelfieStepContract.Presenter

    companion object {
        /**
         * fromBundle reads the step arguments that navigation stored, and requireArguments throws
         * if the fragment has none, which fails injection before the step starts.
         */
        @Provides fun args(fragment: SelfieStepFragment) = SelfieStepFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class FrontOfIdStepModule {
    @Binds abstract fun view(fragment: FrontOfIdStepFragment): FrontOfIdStepContract.View
    /**
     * Same View and Presenter split as the selfie step; the fragment depends only on the contract
     * types.
     */
    @Binds abstract fun presenter(presenter: FrontOfIdStepPresenter): FrontOfIdStepContract.Presenter

    companion object {
        @Provides fun args(fragment: FrontOfIdStepFragment) = FrontOfIdStepFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class BackOfIdStepModule {
    @Binds abstract fun view(fragment: BackOfIdStepFragment): BackOfIdStepContract.View
    @Binds abstract fun presenter(presenter: BackOfIdStepPresenter): BackOfIdStepContract.Presenter

    companion object {
        @Provides fun args(fragment: BackOfIdStepFragment) = BackOfIdStepFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class OtpRecoveryEmailModule {
    /**
     * The e-mail and PIN recovery screens take no navigation arguments here, only the view
     * binding.
     */
    @Binds abstract fun view(fragment: OtpRecoveryEmailFragment): OtpRecoveryEmailView
}

@Module
abstract class OtpRecoveryPhoneModule {
    @Binds abstract fun view(fragment: OtpRecoveryPhoneFragment): OtpRecoveryPhoneView

    companion object {
        /** The phone number hint needs Play services' credential picker, which the app does not carry: none. */
        @Provides fun phoneNumberHint(): Optional<PendingIntent> = None
    }
}

@Module
abstract class OtpRecoveryConfirmModule {
    @Binds abstract fun view(fragment: OtpRecoveryConfirmFragment): OtpRecoveryConfirmView

    companion object {
        /**
         * The whole args class is provided here, unlike the OTP verification screen, whose module
         * extracts a single field.
         */
        @Provides fun args(fragment: OtpRecoveryConfirmFragment) =
            OtpRecoveryConfirmFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class OtpRecoveryPinModule {
    @Binds abstract fun view(fragment: OtpRecoveryPinFragment): OtpRecoveryPinView
}
