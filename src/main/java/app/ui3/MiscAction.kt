package app.ui3

/**
 * The prompt panel's own actions, handed to renderPanel's onMiscAction: the Generate button, the
 * top bar's buttons and the pickers and image controls of the Generate tab. Each stands for the
 * screen action (UiAction) it triggers, or null where the screen handles it itself.
 */
enum class MiscAction(val uiAction: UiAction?) {
    Generate(UiAction.GENERATE),
    OpenSettings(null),
    OpenSubscription(UiAction.SUBSCRIPTIONS),
    OpenProfile(UiAction.SHOW_MENU),
    ShowModels(UiAction.SHOW_MODELS),
    ShowLoraModels(UiAction.SHOW_LORA_MODELS),
    PickStyle(UiAction.PICK_STYLE),
    OtherOptions(UiAction.OTHER_OPTIONS),
    FeaturedEdits(UiAction.SHOW_FEATURED_EDITS),
    PickImage(UiAction.PICK_IMAGE),
    RemoveImage(UiAction.REMOVE_IMAGE),
    Reset(UiAction.RESET);

    companion object {
        /**
         * The edit panel's (UiHelpers.showImageEditPanel) numbers: 0 all edit options, 1 the image,
         * 2 change image, 3 remove image, 4 pick an image.
         */
        @JvmStatic
        fun ofEditPanel(index: Int): MiscAction = when (index) {
            0 -> FeaturedEdits
            3 -> RemoveImage
            else -> PickImage
        }
    }
}
