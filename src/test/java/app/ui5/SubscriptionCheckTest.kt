/*
 * Invoking a SubscriptionCheck with true hands the value 7 to its callback and shows no toast;
 * with false the callback gets null and a "Subscription required" toast appears.
 */
package app.ui5

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionCheckTest {
    @Test
    fun aSubscriberGetsTheValueAndOthersGetNullAndAToast() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val seen = mutableListOf<Int?>()
        SubscriptionCheck(true, { seen += it }, 7, context)()
        assertEquals(listOf<Int?>(7), seen)
        assertNull(ShadowToast.getLatestToast())

        // seen still holds the first call's 7, so this call must append exactly one null after it.
        SubscriptionCheck(false, { seen += it }, 7, context)()
        assertEquals(listOf(7, null), seen)
        assertEquals("Subscription required", ShadowToast.getTextOfLatestToast())
    }
}
