/*
 * Shows the bill-pay categories list and passes its user events to the injected presenter, which
 * drives the screen through the BillPayCategoriesView methods. bindViews creates the toolbar
 * reference and the controller that the click streams read, and both are lateinit, so
 * getToolbarNavigationClicks and getCategoryClicks throw if called before it has run. Category
 * data comes in through showCategories, and a chosen category leads to the products screen.
 */
package co.cyvevik.feature.payment.home.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.core.navigation.navigateTo
import co.cyvevik.lib.ui.navigationClicks
import app.modules.features.payment.databinding.BillPayCategoriesViewBinding
import app.modules.features.payment.screens.categories.BillPayCategoriesPresenter
import app.modules.features.payment.screens.categories.BillPayCategoriesToProducts
import app.modules.features.payment.screens.categories.BillPayCategoriesView
import app.modules.features.payment.viewmodels.BillCategoryViewModel
import co.cyvevik.feature.payment.epoxy.BillCategoriesController
import co.cyvevik.nelo.R
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

internal class BillPayCategoriesFragment : BaseFragment(), BillPayCategoriesView {

  @Inject
  internal lateinit var presenter: BillPayCategoriesPresenter

  private lateinit var toolbar: MaterialToolbar
  private lateinit var billCategoriesController: BillCategoriesController

  override fun bindViews() {
    binding.let {
      // The cast succeeds only while binding holds the BillPayCategoriesViewBinding that
      // createBinding inflates; any other type throws ClassCastException.
      it as BillPayCategoriesViewBinding

      toolbar = it.billPayCategoriesToolbar.uiToolbar
      toolbar.setTitle(R.string.bill_pay)

      // A new controller is built on every bindViews call, and its adapter is what the
      // RecyclerView shows.
      billCategoriesController = BillCategoriesController()
      with(it.billPayCategoriesRecyclerView) {
        adapter = billCategoriesController.adapter
        layoutManager = LinearLayoutManager(context)
      }
    }
  }

  override fun getToolbarNavigationClicks(): Observable<Unit> = toolbar.navigationClicks()

  override fun getCategoryClicks(): Observable<BillCategoryViewModel> = billCategoriesController.itemClicks

  override fun showCategories(viewModels: List<BillCategoryViewModel>) {
    billCategoriesController.setData(viewModels)
  }

  override fun navigateBack() {
    findNavController().navigateUp()
  }

  override fun navigateToProducts(title: String, productUuids: List<String>) {
    // The navigation action takes an array, so the uuid list is copied into one, e.g. ["a","b"]
    // becomes arrayOf("a","b"), with the title passed alongside.
    findNavController().navigateTo(BillPayCategoriesToProducts(productUuids.toTypedArray(), title))
  }

  override fun createPresenter(): ActivityPresenter {
    // Window setup runs before the presenter is returned: the layout is not resized for the
    // keyboard, and the soft keyboard is kept hidden on this screen.
    configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    return presenter
  }

  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedState: Bundle?,
  ): ViewBinding = BillPayCategoriesViewBinding.inflate(inflater, container, false)
}
