/*
 * Navigates to a destination or action id with arguments and options, run through navigateOrLog.
 */
package app.common.ui.identity

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import co.cyvevik.core.navigation.navigateOrLog

fun NavController.navigateById(@IdRes id: Int, args: Bundle?, navOptions: NavOptions?) =
    navigateOrLog { navigate(id, args, navOptions) }
