package app.ui2

import android.text.TextUtils
import androidx.compose.foundation.layout.FillElement
import e8.d_2
import hc.Action
import hc.ClickAction
import ld.EmptyComposerKey
import n1.ImageVector
import o0.Composer
import o0.ComposerImpl
import o0.MutableState
import o0.x2_2
import rb.AppColors
import vb.Dimensions

object UiHelpers {
    @JvmField
    var cachedImageVector: ImageVector? = null

    /**
     * It has zero elements, so one shared instance is never changed through any reference.
     */
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    @JvmField
    val userVerifyingAuthenticatorForCredentialFeature =
        d_2("is_user_verifying_platform_authenticator_available_for_credential", 1L)

    @JvmField
    val userVerifyingAuthenticatorFeature = d_2("is_user_verifying_platform_authenticator_available", 1L)

    @JvmField
    val listCredentialsFeature = d_2("privileged_api_list_credentials", 2L)


    @JvmStatic
    fun checkNotEmpty(message: String?, name: String?) {
        if (TextUtils.isEmpty(name)) throw IllegalArgumentException(message)
    }
}
