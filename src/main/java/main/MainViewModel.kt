package main

import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.MutableLiveData
import app.account.SignInViewModel
import com.calbetix.artgpt.ui.MainActivity
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

/** The Google account picked in the credential sheet. */
data class GoogleAccount(val email: String, val displayName: String)

/**
 * Session state of the sign-in and start screens: the Google sign-in result (resultCodeLive with
 * expectedCode, noAccountsCode or noAccountSelectedCode, and the picked account in accountHolder),
 * the page the app starts on, and the loading flags the splash and loading screens read. Built in
 * MainActivity.onCreate after the credential manager and the SignInViewModel. The splash and
 * loading screens know it as PremiumRepository.
 */
class MainViewModel(
    @JvmField val activity: MainActivity,
    @JvmField val credentialManager: CredentialManager,
    @JvmField val signInViewModel: SignInViewModel,
) {
    @JvmField val expectedCode = 1
    @JvmField val noAccountsCode = 2
    @JvmField val noAccountSelectedCode = 3

    @JvmField val resultCodeLive = MutableLiveData(0)
    @JvmField val accountHolder = MutableLiveData<GoogleAccount?>(null)
    @JvmField val isLoading = MutableLiveData(false)
    /** The same flag as isLoading, under the name ResetLoadingFlag clears. */
    @JvmField val loading = isLoading
    @JvmField val flagState = MutableLiveData(false)
    @JvmField val processing = MutableLiveData(false)
    @JvmField val resultCount = MutableLiveData(0)

    /** True once the user's data has been loaded; userLive is the same value. */
    @JvmField val dataLoaded = MutableLiveData(false)
    @JvmField val userLive = dataLoaded

    @JvmField var signedIn = MutableLiveData(false)
    @JvmField val startPage = "load_splash"
    @JvmField var currentPage = MutableLiveData("splash_screen")

    /**
     * accountStatus is guestStatus while the guest (tester) login is signed in (signedIn, which only
     * that login sets), else 0. The splash screen keeps a guest away from the sign-up page.
     */
    @JvmField val guestStatus = 1
    val accountStatus: MutableLiveData<Int>
        get() = MutableLiveData(if (signedIn.value == true) guestStatus else 0)

    /**
     * Log out (SignInViewModel.deleteAllAccounts): the signed-in session's flags go back to where they start, so the
     * next sign-in in the same run loads the user's data as the first one did.
     */
    fun clearSession() {
        resultCodeLive.value = 0
        accountHolder.value = null
        dataLoaded.value = false
        signedIn.value = false
    }

    /** The web client id the google-services plugin writes as a string resource. */
    fun serverClientId(): String {
        val id = activity.resources.getIdentifier("default_web_client_id", "string", activity.packageName)
        return if (id != 0) activity.getString(id) else activity.packageName
    }
}

/**
 * Asks the credential manager for a Google account. The account goes to accountHolder with
 * expectedCode; no account on the device gives noAccountsCode, a dismissed sheet
 * noAccountSelectedCode. SignInCoroutine2 acts on the code.
 */
suspend fun SetupTask(viewModel: MainViewModel) {
    val request = GetCredentialRequest.Builder()
        .addCredentialOption(
            GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(viewModel.serverClientId())
                .build()
        )
        .build()
    try {
        val credential = viewModel.credentialManager.getCredential(viewModel.activity, request).credential
        if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            val google = GoogleIdTokenCredential.createFrom(credential.data)
            viewModel.accountHolder.value = GoogleAccount(google.id, google.displayName ?: google.id)
            viewModel.resultCodeLive.value = viewModel.expectedCode
        } else {
            viewModel.resultCodeLive.value = viewModel.noAccountsCode
        }
    } catch (e: NoCredentialException) {
        viewModel.resultCodeLive.value = viewModel.noAccountsCode
    } catch (e: GetCredentialCancellationException) {
        viewModel.resultCodeLive.value = viewModel.noAccountSelectedCode
    } catch (e: GetCredentialException) {
        e.printStackTrace()
        viewModel.resultCodeLive.value = viewModel.noAccountSelectedCode
    } finally {
        viewModel.isLoading.value = false
    }
}
