/*
 * Wires the personal information screen. onCreate sets up the toolbar and renders email,
 * verification flag and phone number from DataStream's bootstrap on the main thread. It maps
 * email, phone and navigation clicks to the email-edit destination, a locked-number toast and
 * going back. Navigation goes through the injected Fragment's NavController; PersonalInfoModule
 * binds that same PersonalInfoFragment as the view. All subscriptions share one
 * CompositeDisposable.
 */
package app.core.feature.personalinfo

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.core.feature.personalinfo.model.PersonalInfoViewModel
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.personal_info.PersonalInfoFragment
import co.cyvevik.feature.personal_info.PersonalInfoFragmentDirections
import co.cyvevik.nelo.R
import common.android.core.data.DataStream
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Shows the profile from the latest bootstrap, again whenever a new one comes (e.g. after the
 * e-mail changed). The e-mail leads to its edit screen; the phone number cannot be changed here.
 */
class PersonalInfoPresenter @Inject constructor(
    private val view: PersonalInfoView,
    private val fragment: Fragment,
    private val dataStream: DataStream
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupToolbar()
        disposables.add(dataStream.bootstrap.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val profile = it.userProfileView
            view.renderViewModel(PersonalInfoViewModel(profile.email, profile.emailVerified, profile.phoneNumber))
        })
        disposables.add(view.emailClicks().subscribe {
            fragment.findNavController().navigateTo(PersonalInfoFragmentDirections.actionPersonalInfoFragmentToEmailEditFragment())
        })
        // Only the resource id is passed; the text argument stays null.
        disposables.add(view.phoneNumberClicks().subscribe { view.showToast(R.string.personal_info_phone_number_locked, null) })
        disposables.add(view.navigationClicks().subscribe { view.goBack() })
    }

    /**
     * clear rather than dispose leaves the container usable, so onCreate can add subscriptions
     * again.
     */
    override fun onDestroy() = disposables.clear()
}

@Module
abstract class PersonalInfoModule {
    /**
     * PersonalInfoFragment itself implements the view, so one fragment instance serves both
     * bindings.
     */
    @Binds
    abstract fun view(fragment: PersonalInfoFragment): PersonalInfoView

    /** The presenter navigates through the fragment's NavController. */
    @Binds
    abstract fun fragment(fragment: PersonalInfoFragment): Fragment
}
