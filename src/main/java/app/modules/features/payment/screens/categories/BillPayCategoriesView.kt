/*
 * Contract of the bill category list: it reports toolbar and row clicks as streams, shows the rows
 * the presenter builds and performs the navigation the presenter asks for.
 */
package app.modules.features.payment.screens.categories

import app.modules.features.payment.viewmodels.BillCategoryViewModel
import io.reactivex.rxjava3.core.Observable

interface BillPayCategoriesView {
    /** Sets the toolbar and the list up; the other members need it to have run. */
    fun bindViews()
    fun getToolbarNavigationClicks(): Observable<Unit>
    fun getCategoryClicks(): Observable<BillCategoryViewModel>
    fun showCategories(viewModels: List<BillCategoryViewModel>)
    fun navigateBack()
    fun navigateToProducts(title: String, productUuids: List<String>)
}
