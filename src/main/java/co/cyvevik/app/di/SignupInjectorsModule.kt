/*
 * Registers the dagger.android injectors for the sign-up screens and their per-screen modules.
 * Each module pairs an abstract @Binds, which exposes the injected fragment as the screen's View,
 * with @Provides functions in a companion object, which Dagger calls statically. The args
 * providers decode the fragment's Safe Args class from requireArguments, so each fragment must
 * carry its arguments bundle before it is injected. EmailEntryModule also supplies the
 * account-picker PendingIntent. LocationMockedErrorModule binds only the View.
 */
package co.cyvevik.app.di

import android.accounts.AccountManager
import android.app.Application
import android.app.PendingIntent
import app.client.feature.onboarding.waitlist.WaitlistView
import app.core.feature.onboarding.document.DocumentEntryView
import app.core.feature.onboarding.pin.SetPinView
import app.main.feature.onboarding.address.search.HomeAddressSearchArgs
import app.main.feature.onboarding.address.search.HomeAddressSearchView
import app.main.feature.onboarding.birthcountry.BirthCountryEntryArgs
import app.main.feature.onboarding.birthcountry.BirthCountryEntryView
import app.modules.feature.onboarding.address.HomeAddressView
import app.modules.feature.onboarding.curp.ConfirmCurpDetailsView
import app.modules.features.onboarding.location.mock.LocationMockedErrorView
import app.modules.features.onboarding.occupation.OccupationEntryView
import app.modules.onboarding.ui.email.EmailEntryFragmentArgs
import app.modules.onboarding.ui.email.EmailEntryView
import app.modules.onboarding.ui.error.SignupErrorView
import app.modules.onboarding.ui.location.LocationEntryFragmentArgs
import app.modules.onboarding.ui.location.LocationEntryView
import co.cyvevik.feature.onboarding.address.HomeAddressFragment
import co.cyvevik.feature.onboarding.address.HomeAddressFragmentArgs
import co.cyvevik.feature.onboarding.address.search.HomeAddressSearchFragment
import co.cyvevik.feature.onboarding.birthcountry.BirthCountryEntryFragment
import co.cyvevik.feature.onboarding.curp.ConfirmCurpDetailsFragment
import co.cyvevik.feature.onboarding.curp.ConfirmCurpDetailsFragmentArgs
import co.cyvevik.feature.onboarding.document.DocumentEntryFragment
import co.cyvevik.feature.onboarding.document.DocumentEntryFragmentArgs
import co.cyvevik.feature.onboarding.email.EmailEntryFragment
import co.cyvevik.feature.onboarding.error.SignupErrorFragment
import co.cyvevik.feature.onboarding.error.SignupErrorFragmentArgs
import co.cyvevik.feature.onboarding.location.LocationEntryFragment
import co.cyvevik.feature.onboarding.location.mock.LocationMockedErrorFragment
import co.cyvevik.feature.onboarding.occupation.OccupationEntryFragment
import co.cyvevik.feature.onboarding.occupation.OccupationEntryFragmentArgs
import co.cyvevik.feature.onboarding.pin.SetPinFragment
import co.cyvevik.feature.onboarding.pin.SetPinFragmentArgs
import co.cyvevik.feature.onboarding.waitlist.WaitlistFragment
import co.cyvevik.feature.onboarding.waitlist.WaitlistFragmentArgs
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

/**
 * @ContributesAndroidInjector entries of sign-up. Each screen's module binds the fragment as its
 * View and hands the presenter the fragment's navigation arguments.
 */
@Module
abstract class SignupInjectorsModule {
    /**
     * Each method yields a subcomponent that holds only its listed module, so one screen's args or
     * View binding is never visible to another.
     */
    @ContributesAndroidInjector(modules = [DocumentEntryModule::class])
    abstract fun documentEntryFragment(): DocumentEntryFragment

    @ContributesAndroidInjector(modules = [ConfirmCurpDetailsModule::class])
    abstract fun confirmCurpDetailsFragment(): ConfirmCurpDetailsFragment

    @ContributesAndroidInjector(modules = [BirthCountryEntryModule::class])
    abstract fun birthCountryEntryFragment(): BirthCountryEntryFragment

    @ContributesAndroidInjector(modules = [EmailEntryModule::class])
    abstract fun emailEntryFragment(): EmailEntryFragment

    @ContributesAndroidInjector(modules = [OccupationEntryModule::class])
    abstract fun occupationEntryFragment(): OccupationEntryFragment

    @ContributesAndroidInjector(modules = [LocationEntryModule::class])
    abstract fun locationEntryFragment(): LocationEntryFragment

    @ContributesAndroidInjector(modules = [LocationMockedErrorModule::class])
    abstract fun locationMockedErrorFragment(): LocationMockedErrorFragment

    @ContributesAndroidInjector(modules = [HomeAddressSearchModule::class])
    abstract fun homeAddressSearchFragment(): HomeAddressSearchFragment

    @ContributesAndroidInjector(modules = [HomeAddressModule::class])
    abstract fun homeAddressFragment(): HomeAddressFragment

    @ContributesAndroidInjector(modules = [SetPinModule::class])
    abstract fun setPinFragment(): SetPinFragment

    @ContributesAndroidInjector(modules = [WaitlistModule::class])
    abstract fun waitlistFragment(): WaitlistFragment

    @ContributesAndroidInjector(modules = [SignupErrorModule::class])
    abstract fun signupErrorFragment(): SignupErrorFragment
}

@Module
abstract class DocumentEntryModule {
    @Binds abstract fun view(fragment: DocumentEntryFragment): DocumentEntryView

    companion object {
        /**
         * This is unscoped, so the bundle is decoded afresh for each request. A missing required
         * argument makes fromBundle throw IllegalArgumentException during injection.
         */
        @Provides fun args(fragment: DocumentEntryFragment) = DocumentEntryFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class ConfirmCurpDetailsModule {
    @Binds abstract fun view(fragment: ConfirmCurpDetailsFragment): ConfirmCurpDetailsView

    companion object {
        /**
         * The binding key is ConfirmCurpDetailsFragmentArgs, inferred from fromBundle. Its
         * presenter gets it by type alone, with no qualifier.
         */
        @Provides fun args(fragment: ConfirmCurpDetailsFragment) = ConfirmCurpDetailsFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class BirthCountryEntryModule {
    @Binds abstract fun view(fragment: BirthCountryEntryFragment): BirthCountryEntryView

    companion object {
        /**
         * BirthCountryEntryArgs lives in a different package from its fragment, yet it is decoded
         * the same way from the fragment's own bundle.
         */
        @Provides fun args(fragment: BirthCountryEntryFragment) = BirthCountryEntryArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class EmailEntryModule {
    @Binds abstract fun view(fragment: EmailEntryFragment): EmailEntryView

    /**
     * suggestEmailIntent wraps AccountManager.newChooseAccountIntent, restricted to the single
     * listed account type. With alwaysPromptForAccount false, the chooser is shown only when more
     * than one account matches. FLAG_UPDATE_CURRENT makes a repeat call with the same request code
     * reuse the existing PendingIntent and replace its extras. FLAG_IMMUTABLE stops the holder
     * from filling in or changing the intent. Without FLAG_NO_CREATE, getActivity does not return
     * null, so the Optional holds a value. The deprecation suppression covers this eight-argument
     * newChooseAccountIntent overload.
     */
    companion object {
        /**
         * The email screen takes both its Safe Args and the picker intent from this one module.
         */
        @Provides fun args(fragment: EmailEntryFragment) = EmailEntryFragmentArgs.fromBundle(fragment.requireArguments())

        /** The device's account picker; its result (request code 103) names the account picked. */
        @Suppress("DEPRECATION")
        @Provides
        fun suggestEmailIntent(application: Application): Optional<PendingIntent> = PendingIntent.getActivity(
            application, 103,
            AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), false, null, null, null, null),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).toOptional()
    }
}

@Module
abstract class OccupationEntryModule {
    @Binds abstract fun view(fragment: OccupationEntryFragment): OccupationEntryView

    companion object {
        @Provides fun args(fragment: OccupationEntryFragment) = OccupationEntryFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class LocationEntryModule {
    /**
     * LocationEntryFragmentArgs comes from the onboarding UI package rather than the fragment's
     * own, but the fragment's bundle must still match its generated keys.
     */
    @Binds abstract fun view(fragment: LocationEntryFragment): LocationEntryView

    companion object {
        @Provides fun args(fragment: LocationEntryFragment) = LocationEntryFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class LocationMockedErrorModule {
    /**
     * There is no companion object because this screen takes no navigation arguments.
     */
    @Binds abstract fun view(fragment: LocationMockedErrorFragment): LocationMockedErrorView
}

@Module
abstract class HomeAddressSearchModule {
    @Binds abstract fun view(fragment: HomeAddressSearchFragment): HomeAddressSearchView

    companion object {
        /**
         * HomeAddressSearchArgs, like BirthCountryEntryArgs, is named without "Fragment". The
         * fragment's bundle still has to hold every argument it requires.
         */
        @Provides fun args(fragment: HomeAddressSearchFragment) = HomeAddressSearchArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class HomeAddressModule {
    @Binds abstract fun view(fragment: HomeAddressFragment): HomeAddressView

    companion object {
        /**
         * HomeAddressFragmentArgs sits beside its fragment. It is provided separately from the
         * search screen's args, so the two screens never share one instance.
         */
        @Provides fun args(fragment: HomeAddressFragment) = HomeAddressFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class SetPinModule {
    @Binds abstract fun view(fragment: SetPinFragment): SetPinView

    companion object {
        /**
         * A SetPinFragment shown without an arguments bundle fails during injection with
         * IllegalStateException from requireArguments.
         */
        @Provides fun args(fragment: SetPinFragment) = SetPinFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class WaitlistModule {
    @Binds abstract fun view(fragment: WaitlistFragment): WaitlistView

    companion object {
        /**
         * WaitlistFragmentArgs is read on each request, so two injected members that ask for it
         * decode the bundle twice.
         */
        @Provides fun args(fragment: WaitlistFragment) = WaitlistFragmentArgs.fromBundle(fragment.requireArguments())
    }
}

@Module
abstract class SignupErrorModule {
    @Binds abstract fun view(fragment: SignupErrorFragment): SignupErrorView

    companion object {
        /**
         * The error screen follows the same pattern: its View is bound abstractly and its args are
         * decoded in the companion.
         */
        @Provides fun args(fragment: SignupErrorFragment) = SignupErrorFragmentArgs.fromBundle(fragment.requireArguments())
    }
}
