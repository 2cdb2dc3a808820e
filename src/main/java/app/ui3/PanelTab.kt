package app.ui3

/**
 * The prompt panel's tabs under the names renderPanel uses. They are the ImageSource values, so a
 * tab handed on by other code (ImageSource.GENERATE ...) is the same tab; None is the "no tab yet"
 * value of the last-visited tab.
 */
object PanelTab {
    @JvmField val Generate: ImageSource = ImageSource.GENERATE
    @JvmField val Snapshots: ImageSource = ImageSource.SNAPSHOTS
    @JvmField val Gallery: ImageSource = ImageSource.GALLERY
    @JvmField val None: ImageSource = ImageSource("None")
}
