package app.ui5

import android.content.Context
import android.text.TextUtils
import app.generation.AppUtils
import java.io.File

/**
 * Kind 0 passes up to 15 digits taken from the clipboard text to the callback;
 * any other kind writes the policies file and reports true.
 */
class PhoneAndPolicyTask(
    val context : Context,
    val callback : (Any?) -> Unit,
    val kind : Int
) : () -> Unit {

    override fun invoke() {

        when (kind) {
            0 -> {
                var phone = ""
                val raw = AppUtils.pasteFromClipboard(context)

                // Keeps ASCII digits only, e.g. "+1 (23) 45" becomes "12345".
                raw?.forEach { c ->
                    if ("0123456789".contains(c.toString())) {
                        phone += c
                    }
                }

                // Null or digit-free clipboard text skips the callback; longer digit runs are cut
                // to 15.
                if (phone.isNotEmpty() && TextUtils.isDigitsOnly(phone)) {
                    if (phone.length > 15) phone = phone.substring(0, 15)
                    callback(phone)
                }
            }

            else -> {
                // The content written is always the same; true is reported once writeTextToFile
                // returns.
                val file = File(AppUtils.getOtherDataDir(context), "/policiesFile.txt")
                AppUtils.writeTextToFile(file, "redundant")
                callback(true)
            }
        }
    }
}
