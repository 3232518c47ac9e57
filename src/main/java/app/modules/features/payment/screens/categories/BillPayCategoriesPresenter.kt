/*
 * Loads the bill catalogue once per create and turns its menu items into category rows for the
 * list. A row click becomes navigation with that category's name and products. The clicks and the
 * load share one container, which is cleared on destroy.
 */
package app.modules.features.payment.screens.categories

import android.os.Bundle
import app.core.ui.model.image.ThumbnailImage
import app.modules.features.payment.viewmodels.BillCategoryViewModel
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.lib.networkingmodels.GetBillProductsResponse
import co.cyvevik.lib.networkingmodels.MenuTopLevelBillCategory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

/**
 * Lists the categories of the catalogue's menu (its MENU top-level items, in their order) and
 * opens a category's services. The screen has nothing to show an error with, so errors are logged.
 */
class BillPayCategoriesPresenter @Inject constructor(
    private val view: BillPayCategoriesView,
    private val api: NeloApi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.bindViews()
        disposables.addAll(
            view.getToolbarNavigationClicks().subscribe { view.navigateBack() },
            view.getCategoryClicks().subscribe { view.navigateToProducts(it.name, it.productUuids) },
            api.getBillProducts()
                .map(::categories)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showCategories, Timber::e)
        )
    }

    /**
     * Walks every menu item's category ids in order and looks each one up in the catalogue's map.
     * Ids with no entry are dropped, and an id listed twice yields two rows. For menus [a, b] and
     * [c], with only a and c in the map, the rows are a then c. A category whose icon is missing
     * gets an empty ThumbnailImage.
     */
    private fun categories(catalogue: GetBillProductsResponse): List<BillCategoryViewModel> =
        catalogue.topLevelCategories.filterIsInstance<MenuTopLevelBillCategory>()
            .flatMap { it.productCategoryUuids }
            .mapNotNull { catalogue.categories[it] }
            .map { category ->
                BillCategoryViewModel(
                    uuid = category.uuid,
                    backgroundImage = catalogue.icons[category.iconUuid]?.let(ThumbnailImage::of) ?: ThumbnailImage(),
                    name = category.name,
                    productUuids = category.productUuids
                )
            }

    override fun onDestroy() = disposables.clear()
}
