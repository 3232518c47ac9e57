/*
 * Base for top-level bill catalogue entries; getItemUuid returns uuid unless a subclass overrides
 * it.
 */
package app.bills.data.model

import co.cyvevik.lib.networkingmodels.TopLevelBillServiceType

/**
 * An entry of the bill catalogue's top level: an alias of a category or a menu of categories. The
 * JSON carries the kind under "serviceType".
 */
abstract class TopLevelBillCategory(val serviceType: TopLevelBillServiceType, open val uuid: String) {
    open fun getItemUuid(): String = uuid
}
