/*
 * Binds a gallery and a kind to onSelect; invoking sends MULTI_SELECT for kind 1 and
 * PREVIEW_GALLERY for every other kind, including 0.
 */
package app.ui5

import app.account.LoadedGallery
import app.ui3.ImageAction

/**
 * A utility helper to encapsulate gallery action propagation.
 */
class ModeDispatch(
    val onSelect : (ImageAction,LoadedGallery) -> Unit,
    val viewModel : LoadedGallery,
    val kind : Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> onSelect(ImageAction.PREVIEW_GALLERY,viewModel)
            1 -> onSelect(ImageAction.MULTI_SELECT,viewModel)
            else -> onSelect(ImageAction.PREVIEW_GALLERY,viewModel)
        }
    }
}
