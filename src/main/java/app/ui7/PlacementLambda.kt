/*
 * Writes updated image-generation counters for an account once its stored DatabaseDetails have
 * been fetched, then passes the outcome to SignInDoneListener. The account node is found under the
 * view model's userStore by the email parsed from second. Both counters are sent in a single
 * updateChildren call.
 */
package app.ui7

import app.account.DatabaseDetails
import app.account.SignInDoneListener
import app.account.SignInViewModel
import app.generation.AppUtils
import com.google.android.gms.tasks.OnCompleteListener

/**
 * index and size act as selectors for the two counters, extra is the callback passed on to the
 * completion listener, and kind is not consulted.
 */
@Suppress("UNCHECKED_CAST")
class PlacementLambda(
    val index: Int,
    val size: Int,
    val kind: Int,
    val first: Any,
    val second: Any,
    val extra: Any,
) : (Any?) -> Unit {
    /**
     * p1 is the fetched DatabaseDetails.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            else -> {
                val detailsFromFetch = p1 as DatabaseDetails
                val repository = first as SignInViewModel
                val document = repository.userStore.child(AppUtils.parseAccountEmail(second as String).email)
                var primaryCount = 0
                // An index of -1 writes 0 for imagesGenerated. Otherwise the fetched count is kept
                // and raised by one when index or size is 1, so 4 with index 0 and size 1 becomes
                // 5.
                if (index != -1) {
                    primaryCount = detailsFromFetch.imagesGenerated
                    if (index == 1 || size == 1) {
                        primaryCount++
                    }
                }
                var secondaryCount = 0
                // fluxImagesGenerated depends on size alone: -1 writes 0, 1 adds one to the
                // fetched count, and any other value keeps it, so 2 with size 1 becomes 3.
                if (size != -1) {
                    secondaryCount = detailsFromFetch.fluxImagesGenerated
                    if (size == 1) {
                        secondaryCount++
                    }
                }
                val task = document.updateChildren(
                    mapOf(
                        "imagesGenerated" to primaryCount,
                        "fluxImagesGenerated" to secondaryCount,
                    ),
                )
                // The listener receives the same fetched details, selectors and callback, so it
                // works with the counts from before this update.
                task.addOnCompleteListener(
                    SignInDoneListener(repository, detailsFromFetch, index, size, extra as () -> Unit) as OnCompleteListener<Void>,
                )
            }
        }
    }
}
