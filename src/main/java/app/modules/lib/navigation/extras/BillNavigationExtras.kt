package app.modules.lib.navigation.extras

import android.view.View

/** The views a bill click carries into the next screen, each with its transition name. */
class BillNavigationExtras(val sharedElements: Map<View, String> = emptyMap())
