package app.generation2

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.ui3.PendingFetchImageData
import org.json.JSONObject

/**
 * Handles the reply of an HTTP generation request (GenerationManager.postGenerationRequest and
 * pollGenerationStatus) for the request data. A reply with "download_urls" completes the task the
 * same way a socket result does: the URLs go into SocketListener.tasks in state 1, where
 * MoveCompletedTasks picks them up. A reply that only carries an "id" is still queued; the id is
 * kept as the request's requestID, which PendingRequestCoercer polls. Anything else, and a failed
 * call (null), marks the request with failureStatus.
 */
class ResultHandler(
    private val manager: GenerationManager,
    private val data: PendingFetchImageData,
    private val failureStatus: Int
) : (Any?) -> Unit {
    override fun invoke(reply: Any?) {
        val json = (reply as String?)?.let { runCatching { JSONObject(it) }.getOrNull() }
        val downloadUrls = json?.optJSONArray("download_urls")
        if (downloadUrls != null && downloadUrls.length() > 0) {
            val urls = (0 until downloadUrls.length()).map { downloadUrls.getString(it) }
            val tasks = LinkedHashMap(SocketListener.tasks.value as Map<String, MessageAndUuid>)
            tasks[data.key] = MessageAndUuid(data.key, 1, urls)
            SocketListener.tasks = MutableLiveData(tasks)
        } else if (json != null && json.has("id")) {
            data.requestID = json.get("id").toString()
            Log.d("", "GenerationProcess: ${data.key} queued as ${data.requestID}")
        } else {
            manager.markDownloadStatus(failureStatus, data.key)
        }
    }
}
