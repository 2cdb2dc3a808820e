/*
 * Builds, for each element, a multipart form and a new OkHttp client with 30-second connect, read
 * and write timeouts, then enqueues the call asynchronously. Every UploadCallback gets the same
 * uploadedUrls list, the full images list, onAllDone and callbacks, so the collected URLs and the
 * completion signal are handled there. An exception while building or enqueueing ends the loop and
 * calls onAllDone at once.
 */
package app.upload

import android.util.Log
import app.account.UploadCallback
import app.generation.DispatchLauncher
import app.network.Hosts
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Uploads input images to the file host, one multipart POST per image, and reports the download
 * URLs of all of them at once.
 */
class ImageUploader() {

    fun uploadImages(
        images: List<*>,
        callbacks: (List<String>) -> Unit,
        onAllDone: DispatchLauncher
    ) {

        Log.d("", "GenerationProcess: starting image upload")
        // One list shared by every UploadCallback of this call.
        val uploadedUrls = ArrayList<String>()

        try {
            for (image in images) {
                // Each element must be a File; any other type throws, which reaches the catch
                // after earlier uploads may already be enqueued.
                val imageFile = image as File

                val multipartBuilder = MultipartBody.Builder()
                multipartBuilder.setType(MultipartBody.FORM)
                // The file host reads the upload from the form field "file".
                multipartBuilder.addFormDataPart("file", imageFile.name, imageFile.asRequestBody(null))
                val requestBody = multipartBuilder.build()

                val requestBuilder = Request.Builder()
                requestBuilder.url(Hosts.url("https://tmpfiles.org/api/v1/upload"))
                requestBuilder.method("POST", requestBody)
                val request: Request = requestBuilder.build()

                val clientBuilder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                clientBuilder.connectTimeout(30, unit)
                clientBuilder.readTimeout(30, unit)
                clientBuilder.writeTimeout(30, unit)

                // enqueue returns at once; the response or failure arrives later in
                // UploadCallback.
                clientBuilder.build().newCall(request).enqueue(
                    UploadCallback(onAllDone, this, uploadedUrls, images, callbacks)
                )
            }
        } catch (e: Exception) {
            Log.d("", "GenerationProcess: failed to upload")
            e.printStackTrace()
            // Only onAllDone runs here; callbacks is not called with any URLs on this path.
            onAllDone.invoke()
        }
    }
}
