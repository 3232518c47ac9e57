/*
 * Registers the dagger.android injectors for the repayment screens. RepaymentModule exposes its
 * fragment with @Binds. The other four modules are Kotlin objects whose @Provides functions return
 * the fragment as its View and decode its Safe Args class from the fragment's arguments bundle.
 * The args providers run when the fragment is injected, so its arguments must already be set by
 * then.
 */
package co.cyvevik.app.di

import app.core.feature.repayment.RepaymentView
import app.core.feature.repayment.complete.CompletePaymentView
import app.core.feature.repayment.past.PastPaymentDetailsFragmentArgs
import app.core.feature.repayment.past.PastPaymentDetailsView
import app.core.feature.repayment.payment.PaymentDetailsFragmentArgs
import app.core.feature.repayment.payment.PaymentDetailsView
import app.feature.repayment.contract.LoanDetailsView
import co.cyvevik.feature.repayment.RepaymentFragment
import co.cyvevik.feature.repayment.complete.CompletePaymentFragment
import co.cyvevik.feature.repayment.complete.CompletePaymentFragmentArgs
import co.cyvevik.feature.repayment.details.LoanDetailsFragment
import co.cyvevik.feature.repayment.details.LoanDetailsFragmentArgs
import co.cyvevik.feature.repayment.past.PastPaymentDetailsFragment
import co.cyvevik.feature.repayment.payment.PaymentDetailsFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

/**
 * @ContributesAndroidInjector entries of repayment. Internal, as LoanDetailsFragment is; each
 * screen's module binds the fragment as its View and reads its navigation arguments.
 */
@Module
internal abstract class RepaymentInjectorsModule {

    @ContributesAndroidInjector(modules = [RepaymentModule::class])
    abstract fun repaymentFragment(): RepaymentFragment

    @ContributesAndroidInjector(modules = [PaymentDetailsModule::class])
    abstract fun paymentDetailsFragment(): PaymentDetailsFragment

    @ContributesAndroidInjector(modules = [PastPaymentDetailsModule::class])
    abstract fun pastPaymentDetailsFragment(): PastPaymentDetailsFragment

    @ContributesAndroidInjector(modules = [LoanDetailsModule::class])
    abstract fun loanDetailsFragment(): LoanDetailsFragment

    @ContributesAndroidInjector(modules = [CompletePaymentModule::class])
    abstract fun completePaymentFragment(): CompletePaymentFragment
}

@Module
internal abstract class RepaymentModule {
    /**
     * This screen takes no navigation arguments, so only its View is bound.
     */
    @Binds abstract fun view(fragment: RepaymentFragment): RepaymentView
}

@Module
internal object PaymentDetailsModule {
    @Provides fun view(fragment: PaymentDetailsFragment): PaymentDetailsView = fragment
    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments bundle. The
     * binding's key is the type inferred from fromBundle's return.
     */
    @Provides fun args(fragment: PaymentDetailsFragment) = PaymentDetailsFragmentArgs.fromBundle(fragment.requireArguments())
}

@Module
internal object PastPaymentDetailsModule {
    @Provides fun view(fragment: PastPaymentDetailsFragment): PastPaymentDetailsView = fragment
    /**
     * This is unscoped, so the bundle is decoded again for each request during injection.
     */
    @Provides fun args(fragment: PastPaymentDetailsFragment) = PastPaymentDetailsFragmentArgs.fromBundle(fragment.requireArguments())
}

@Module
internal object LoanDetailsModule {
    @Provides fun view(fragment: LoanDetailsFragment): LoanDetailsView = fragment
    /**
     * When a required argument is missing from the bundle, the generated fromBundle throws
     * IllegalArgumentException and injection fails.
     */
    @Provides fun args(fragment: LoanDetailsFragment) = LoanDetailsFragmentArgs.fromBundle(fragment.requireArguments())
}

@Module
internal object CompletePaymentModule {
    @Provides fun view(fragment: CompletePaymentFragment): CompletePaymentView = fragment
    /**
     * Like the other args providers, this reads only the fragment it is given, so each
     * CompletePaymentFragment instance gets its own arguments.
     */
    @Provides fun args(fragment: CompletePaymentFragment) = CompletePaymentFragmentArgs.fromBundle(fragment.requireArguments())
}
