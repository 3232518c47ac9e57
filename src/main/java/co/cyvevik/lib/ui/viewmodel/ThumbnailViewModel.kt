package co.cyvevik.lib.ui.viewmodel

/** ThumbnailView's view model is the items' thumbnail itself. */
typealias ThumbnailViewModel = app.core.ui.model.image.ThumbnailImage
