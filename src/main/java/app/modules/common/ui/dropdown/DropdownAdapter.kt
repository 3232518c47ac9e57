/*
 * Adapter type for dropdowns: a platform ArrayAdapter holding plain strings.
 */
package app.modules.common.ui.dropdown

import android.widget.ArrayAdapter

typealias DropdownAdapter = ArrayAdapter<String>
