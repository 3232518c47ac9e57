/*
 * A navigation action from the category list to a category's products. The bundle keys must match
 * the argument names the products screen reads, and the array keeps the order it was given.
 */
package app.modules.features.payment.screens.categories

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.nelo.R

/** To the services of a category: [productUuids] in their order, under [title]. */
data class BillPayCategoriesToProducts(val productUuids: Array<String>, val title: String) : NavDirections {
    override fun getActionId() = R.id.action_billPayCategoriesFragment_to_billPayProductsFragment
    override fun getArguments(): Bundle = bundleOf("productUuids" to productUuids, "title" to title)
}
