package app.modules.core.ui.lists

import app.modules.lib.navigation.extras.BillNavigationExtras

/** Where a list item was clicked: its views for a shared-element transition. */
typealias ItemClickSource = BillNavigationExtras
