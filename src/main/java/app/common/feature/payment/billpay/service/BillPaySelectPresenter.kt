/*
 * Lists the bill products chosen by the navigation arguments, fetched from the catalogue, and
 * opens details for a clicked one. Subscriptions are cleared in onDestroy.
 */
package app.common.feature.payment.billpay.service

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.feature.payment.billpay.service.BillPaySelectServiceFragmentArgs
import co.cyvevik.feature.payment.viewmodel.toViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

/** Lists the products named by the arguments, in their order, and opens bill pay for one. */
class BillPaySelectPresenter @Inject constructor(
    private val view: BillPaySelectContract,
    private val args: BillPaySelectServiceFragmentArgs,
    private val api: NeloApi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // setupViews runs first because the contract requires it before the other members are
        // used.
        view.setupViews(args.title)
        // Products keep the order of args.productUuids, and UUIDs absent from the catalogue are
        // dropped. getValue throws when a product's icon is missing, and that error, like a failed
        // request, goes to Timber instead of the view.
        disposables.addAll(
            view.navigationClicks().subscribe { view.navigateBack() },
            view.getItemClicks().subscribe(view::openProductDetails),
            api.getBillProducts()
                .map { catalogue ->
                    args.productUuids.mapNotNull { catalogue.products[it] }
                        .map { it.toViewModel(catalogue.icons.getValue(it.iconUuid)) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showProducts, Timber::e)
        )
    }

    override fun onDestroy() = disposables.clear()
}
