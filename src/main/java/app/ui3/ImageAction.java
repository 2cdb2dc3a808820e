/*
 * Fixed set of named gallery and image actions, kept as static instances and used like enum
 * constants.
 */
package app.ui3;

public final class ImageAction {
    public static final ImageAction COPY_PROMPT = new ImageAction("copy_prompt");
    public static final ImageAction COPY_STYLE = new ImageAction("copy_style");
    public static final ImageAction COPY_SEED = new ImageAction("copy_seed");
    public static final ImageAction PERMISSION = new ImageAction("permission");
    public static final ImageAction EDIT = new ImageAction("edit");
    public static final ImageAction CLOSE = new ImageAction("close");
    public static final ImageAction REMOVE_BG = new ImageAction("remove_bg");
    public static final ImageAction UPSCALE = new ImageAction("upscale");
    public static final ImageAction OUTPAINT = new ImageAction("outpaint");
    public static final ImageAction REMIX = new ImageAction("remix");
    public static final ImageAction MULTI_SELECT = new ImageAction("multi_select");
    public static final ImageAction CANCEL_MULTI_SELECT = new ImageAction("cancel_multi_select");
    public static final ImageAction OPEN_GENERATE = new ImageAction("open_generate");
    public static final ImageAction PREVIEW_GALLERY = new ImageAction("preview_gallery");

    /**
     * Stores no field for the name, so instances differ only by reference. A new ImageAction built
     * with the name edit never equals EDIT, and comparisons must use the constants themselves.
     */
    public ImageAction(String name) {
    }
}
