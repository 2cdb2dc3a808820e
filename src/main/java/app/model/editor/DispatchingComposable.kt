/*
 * Packs the arguments of one of two composable calls into a single object that Compose can invoke
 * as a (Composer, Int) restart lambda. Each constructor fixes type and spreads its arguments over
 * the same shared fields. render then reads type and casts the fields back to what that
 * constructor stored before calling ShowCloseHeader or ShowCloseDialog.
 */
package app.model.editor

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.account.GalleryManager
import app.ui5.ModelData
import app.upload.ShowCloseDialog
import app.watchdog.ComposerUtils

// Restart block shared by two composables; `type` selects which one is recomposed
class DispatchingComposable : (Composer, Int) -> Unit {
    /**
     * 0 comes from the list/header constructor and 1 from the message/dialog constructor; render
     * treats any value other than 0 as the dialog.
     */
    private val type: Int
    private val payload: Any
    private val firstFlag: Boolean
    private val secondFlag: Boolean
    private val target: Any
    /**
     * For type 0 this holds content, and for type 1 it holds onError, while callback holds onClick
     * or button; the two constructors fill these two slots crosswise.
     */
    private val secondaryCallback: Function<Unit>
    private val callback: (Composer, Int) -> Unit
    /**
     * These flags are captured from the call site; render sets bit 0 on them and passes the result
     * through updateChangedFlags on every call.
     */
    private val changed: Int

    constructor(
        models: List<*>,
        model: ModelData,
        showRestore: Boolean,
        showProgressBar: Boolean,
        onClick: (Composer, Int) -> Unit,
        content: (Composer, Int) -> Unit,
        changed: Int
    ) {
        this.type = 0
        this.payload = models
        this.target = model
        this.firstFlag = showRestore
        this.secondFlag = showProgressBar
        this.callback = onClick
        this.secondaryCallback = content
        this.changed = changed
    }

    constructor(
        message: String,
        showCloseButton: Boolean,
        autoClose: Boolean,
        onClose: GalleryManager,
        onError: (Any?, Any?, Any?) -> Unit,
        button: (Composer, Int) -> Unit,
        changed: Int
    ) {
        this.type = 1
        this.payload = message
        this.firstFlag = showCloseButton
        this.secondFlag = autoClose
        this.target = onClose
        this.secondaryCallback = onError
        this.callback = button
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    fun render(composer: Composer, changedFlags: Int) {
        if (type == 0) {
            ComposerUtils.ShowCloseHeader(
                payload as List<*>,
                target as ModelData,
                firstFlag,
                secondFlag,
                callback,
                secondaryCallback as (Composer, Int) -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
        } else {
            // These unchecked casts hold only because the type 1 constructor stored a String, a
            // GalleryManager and a three-argument function in these slots.
            ShowCloseDialog(
                payload as String,
                firstFlag,
                secondFlag,
                target as GalleryManager,
                secondaryCallback as (Any?, Any?, Any?) -> Unit,
                callback,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        render(composer, changedFlags)
    }
}
