/*
 * Registers dagger-android injectors for the bill-pay screens (categories, service choice,
 * details, scan, confirmation) and the two direct-loan screens. Each nested module binds the
 * fragment to the interface its presenter depends on. Modules for screens with navigation
 * arguments also provide the Safe Args class parsed from the fragment's bundle, so a presenter can
 * take it as a constructor parameter. The module is internal, so only code in the same Kotlin
 * module can install it in a component.
 */
package co.cyvevik.app.di

import app.client.feature.payment.billpay.confirmation.BillPayConfirmationView
import app.client.feature.payment.billpay.scan.BillPayScanView
import app.client.feature.payment.billpay.scan.analyzer.BillPayScanScope
import app.common.feature.payment.billpay.service.BillPaySelectContract
import app.common.feature.payment.directloan.DirectLoanView
import app.common.feature.payment.directloan.confirmation.DirectLoanConfirmationContract
import app.modules.features.payment.screens.categories.BillPayCategoriesView
import co.cyvevik.feature.payment.billpay.confirmation.BillPayConfirmationFragment
import co.cyvevik.feature.payment.billpay.confirmation.BillPayConfirmationFragmentArgs
import co.cyvevik.feature.payment.billpay.details.BillPayDetailsFragment
import co.cyvevik.feature.payment.billpay.details.BillPayDetailsFragmentArgs
import co.cyvevik.feature.payment.billpay.details.BillPayDetailsView
import co.cyvevik.feature.payment.billpay.scan.BillPayScanFragment
import co.cyvevik.feature.payment.billpay.scan.BillPayScanFragmentArgs
import co.cyvevik.feature.payment.billpay.service.BillPaySelectServiceFragment
import co.cyvevik.feature.payment.billpay.service.BillPaySelectServiceFragmentArgs
import co.cyvevik.feature.payment.directloan.DirectLoanFragment
import co.cyvevik.feature.payment.directloan.confirmation.DirectLoanConfirmationFragment
import co.cyvevik.feature.payment.home.categories.BillPayCategoriesFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

/**
 * @ContributesAndroidInjector entries of bill pay and the direct loan. Each screen's module binds
 * the fragment as its View and hands its presenter the navigation arguments.
 */
@Module
internal abstract class BillPayInjectorsModule {

    /**
     * Each method's return type selects the fragment class its generated injector is registered
     * for.
     */
    @ContributesAndroidInjector(modules = [CategoriesModule::class])
    abstract fun billPayCategoriesFragment(): BillPayCategoriesFragment

    @ContributesAndroidInjector(modules = [SelectServiceModule::class])
    abstract fun billPaySelectServiceFragment(): BillPaySelectServiceFragment

    @ContributesAndroidInjector(modules = [DetailsModule::class])
    abstract fun billPayDetailsFragment(): BillPayDetailsFragment

    /**
     * The scan subcomponent carries BillPayScanScope, so bindings annotated with that scope are
     * created once per injected scan fragment and shared by everything injected into it.
     */
    @BillPayScanScope
    @ContributesAndroidInjector(modules = [ScanModule::class])
    abstract fun billPayScanFragment(): BillPayScanFragment

    @ContributesAndroidInjector(modules = [ConfirmationModule::class])
    abstract fun billPayConfirmationFragment(): BillPayConfirmationFragment

    @ContributesAndroidInjector(modules = [DirectLoanModule::class])
    abstract fun directLoanFragment(): DirectLoanFragment

    @ContributesAndroidInjector(modules = [DirectLoanConfirmationModule::class])
    abstract fun directLoanConfirmationFragment(): DirectLoanConfirmationFragment

    @Module
    abstract class CategoriesModule {
        /**
         * Categories takes no navigation arguments, so its module only binds the view.
         */
        @Binds abstract fun view(fragment: BillPayCategoriesFragment): BillPayCategoriesView
    }

    @Module
    abstract class SelectServiceModule {
        /**
         * The presenter asks for BillPaySelectContract, so the fragment is bound to that contract
         * rather than to a View type.
         */
        @Binds abstract fun view(fragment: BillPaySelectServiceFragment): BillPaySelectContract

        companion object {
            /**
             * requireArguments throws IllegalStateException when the fragment has no arguments,
             * and fromBundle throws when a required argument is absent, so injection fails early
             * instead of the presenter seeing missing data.
             */
            @Provides
            fun args(fragment: BillPaySelectServiceFragment) =
                BillPaySelectServiceFragmentArgs.fromBundle(fragment.requireArguments())
        }
    }

    @Module
    abstract class DetailsModule {
        @Binds abstract fun view(fragment: BillPayDetailsFragment): BillPayDetailsView

        companion object {
            /**
             * Provided unscoped, so each request parses the bundle again, though every parse reads
             * the same bundle.
             */
            @Provides
            fun args(fragment: BillPayDetailsFragment) = BillPayDetailsFragmentArgs.fromBundle(fragment.requireArguments())
        }
    }

    @Module
    abstract class ScanModule {
        @Binds abstract fun view(fragment: BillPayScanFragment): BillPayScanView

        companion object {
            @Provides
            fun args(fragment: BillPayScanFragment) = BillPayScanFragmentArgs.fromBundle(fragment.requireArguments())
        }
    }

    @Module
    abstract class ConfirmationModule {
        @Binds abstract fun view(fragment: BillPayConfirmationFragment): BillPayConfirmationView

        companion object {
            @Provides
            fun args(fragment: BillPayConfirmationFragment) =
                BillPayConfirmationFragmentArgs.fromBundle(fragment.requireArguments())
        }
    }

    @Module
    abstract class DirectLoanModule {
        /**
         * Neither direct-loan module provides arguments; both fragments are injected with only
         * their view binding.
         */
        @Binds abstract fun view(fragment: DirectLoanFragment): DirectLoanView
    }

    @Module
    abstract class DirectLoanConfirmationModule {
        @Binds abstract fun view(fragment: DirectLoanConfirmationFragment): DirectLoanConfirmationContract
    }
}
