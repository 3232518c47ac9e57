package app.common.feature.payment.viewmodel

typealias BillCategoryViewModel = app.modules.features.payment.viewmodels.BillCategoryViewModel
