/*
 * Runs one of several fixed contact actions picked by index, then calls onDone. Indices 0, 1, 3
 * and 4 open a fixed web page through ACTION_VIEW. Index 2 copies a support address to the
 * clipboard through AppUtils. Any other index, including negatives, opens the same page as index
 * 1.
 */
package app.ui3

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.generation.AppUtils

class OpenLinkAction(private val context: Context, private val onDone: () -> Unit, private val index: Int) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                // If no app can handle the link, startActivity throws and onDone is not reached.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/example_dev")
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
                onDone()
            }

            1 -> {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://discord.gg/exampleinvite")
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
                onDone()
            }

            2 -> {
                // No activity is started here; onDone follows the copy directly.
                AppUtils.copyToClipboard("Support Email", "support@mail.example", context)
                onDone()
            }

            3 -> {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.imageapp")
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
                onDone()
            }

            4 -> {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/example_app")
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
                onDone()
            }

            else -> {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://discord.gg/exampleinvite")
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
                onDone()
            }
        }
    }
}
