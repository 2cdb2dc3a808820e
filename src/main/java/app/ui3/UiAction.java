/*
 * Defines a fixed set of named constants for user actions in the UI.
 */
package app.ui3;

public final class UiAction {

    /**
     * Sixteen shared instances; the class keeps no fields, so an action's name cannot be read back
     * from the object.
     */
    public static final UiAction GENERATE = new UiAction("generate");
    public static final UiAction PICK_IMAGE = new UiAction("pick_image");
    public static final UiAction PICK_STYLE = new UiAction("pick_style");
    public static final UiAction REMOVE_IMAGE = new UiAction("remove_image");
    public static final UiAction PERMISSION = new UiAction("permission");
    public static final UiAction SHOW_MENU = new UiAction("show_menu");
    public static final UiAction SUBSCRIPTIONS = new UiAction("subscriptions");
    public static final UiAction VERSION = new UiAction("version");
    public static final UiAction IMAGE_LABEL = new UiAction("image_label");
    public static final UiAction OTHER_OPTIONS = new UiAction("other_options");
    public static final UiAction RESET = new UiAction("reset");
    public static final UiAction SHOW_MODELS = new UiAction("show_models");
    public static final UiAction SHOW_LORA_MODELS = new UiAction("show_lora_models");
    public static final UiAction SHOW_FEATURED_EDITS = new UiAction("show_featured_edits");
    public static final UiAction GALLERY = new UiAction("gallery");
    public static final UiAction SAVE_IMAGE = new UiAction("save_image");

    /**
     * The name argument is discarded, so constants differ only by identity. Compare them with ==;
     * a new UiAction("generate") never equals GENERATE, because equals is not overridden.
     */
    public UiAction(String name) {}
}
