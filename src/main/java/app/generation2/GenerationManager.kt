package app.generation2

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.generation.GenerationCallback2
import app.network.Hosts
import app.ui3.PendingDownloadImageData
import app.ui3.PendingFetchImageData
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject

/**
 * The generation server connection and the request registry, shared by the whole app.
 *
 * The socket speaks the generation server's JSON protocol: every message sent is a JSON array of
 * task objects, and every frame received carries "data":[{...}] or "errors":[{...}]
 * (WsMessageHandler). On open the socket authenticates with the API key, passing the last
 * connectionSessionUUID when there is one, so a reconnect resumes the same session.
 *
 * Requests live in activeRequests (by task UUID) until all their images arrived, then in
 * downloadStatuses until they are saved. The state of an entry is 0 to 2 while generating, 0, -1
 * or -2 while downloading and 3 when it failed (AppUtils.getStatusLabel).
 */
object GenerationManager {

    /** The socket address used when the setting generation.server.url is not set. */
    const val DEFAULT_SERVER_URL = "wss://ws-api.runware.ai/v1"

    /** The setting that points the socket (and, through Hosts, the other hosts) at another server. */
    const val SERVER_URL_SETTING = Hosts.SERVER_URL_SETTING

    /** The setting that holds the socket API key. */
    const val API_KEY_SETTING = "generation.api.key"

    /** The setting that holds the key of the HTTP generation API (mode 4). */
    const val PIPELINE_KEY_SETTING = "generation.pipeline.key"

    @JvmStatic
    val serverUrl: String
        get() = System.getProperty(SERVER_URL_SETTING) ?: DEFAULT_SERVER_URL

    private val apiKey: String
        get() = System.getProperty(API_KEY_SETTING) ?: ""

    private val pipelineKey: String
        get() = System.getProperty(PIPELINE_KEY_SETTING) ?: ""

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Set by connect; used for the style lookups while building requests. */
    lateinit var context: Context

    /** Put before the user's negative words of every request that has no style. */
    @JvmField
    var negativePrompt = "lowres, bad anatomy, bad hands, blurry, watermark, text,"

    /** The open socket; MainActivity closes it on destroy while errorState is TRUE. */
    lateinit var webSocket: WebSocket

    /** TRUE while the socket is open. */
    @JvmField
    val errorState = MutableLiveData(false)

    /** TRUE once the server accepted the authentication; pings are sent only then. */
    @JvmField
    val loadingState = MutableLiveData(false)

    /** TRUE while a ping waits for its pong. */
    @JvmField
    val cancelState = MutableLiveData(false)

    @JvmField
    val pingTaskBody: Map<String, Any?> = mapOf("taskType" to "ping", "ping" to true)

    /**
     * Requests sent and not yet complete, by task UUID. A value posted from another thread is read at once, before
     * the main thread sets it, so a request listed by the generation task (on the IO dispatcher) counts as listed
     * before its input file is uploaded (ResumeDownloadsJob deletes the input files whenever no request is listed).
     */
    @JvmField
    val activeRequests: MutableLiveData<Map<String, PendingFetchImageData>> = Registry(LinkedHashMap())

    /**
     * A MutableLiveData whose value is the last one set or posted, from any thread. A posted value is handed to the
     * main thread before it is read, so whoever reads it knows the main thread will set it.
     */
    class Registry<T>(value: T) : MutableLiveData<T>(value) {
        @Volatile
        private var latest: T? = value

        override fun getValue(): T? = latest

        override fun setValue(value: T) {
            latest = value
            super.setValue(value)
        }

        override fun postValue(value: T) {
            synchronized(this) {
                super.postValue(value)
                latest = value
            }
        }
    }

    /** GenerationProcess' name for activeRequests. */
    val cache = ActiveRequests()

    class ActiveRequests {
        var value: Map<String, PendingFetchImageData>?
            get() = activeRequests.value
            // The Java tasks change the map in place, so it is kept as a mutable copy.
            set(value) = update(activeRequests, LinkedHashMap(value!!))
    }

    /**
     * Completed requests whose images are being downloaded, by task UUID. Read at once like activeRequests, so that
     * ResumeDownloadsJob, on IO, sees the -1 it marked on a download it started and doesn't start it again.
     */
    @JvmField
    val downloadStatuses: MutableLiveData<Map<String, PendingDownloadImageData>> = Registry(LinkedHashMap())

    /** Ticks each active request has waited (PendingRequestsJob gives up at 100). */
    @JvmField
    var pendingTimeouts = MutableLiveData<Map<String, Int>>(LinkedHashMap())

    /** Failures in a row (ConsecutiveFailHandler acts at 3). */
    @JvmField
    var requestMap = MutableLiveData<Map<String, Int>>(LinkedHashMap())

    /** Task UUIDs whose images are already listed in the gallery. */
    @JvmField
    var imagesCount = MutableLiveData<List<String>>(ArrayList())

    /** Opens the socket; SocketListener authenticates once it is open. */
    @JvmStatic
    fun connect(context: Context) {
        this.context = context
        open()
    }

    private fun open() {
        Log.d("", "SignInProcess: connecting to $serverUrl")
        val request = Request.Builder().url(serverUrl).build()
        webSocket = client.newWebSocket(request, SocketListener())
    }

    /** Authenticates the socket; a known session UUID asks the server to resume that session. */
    @JvmStatic
    fun authenticate(connectionSessionUuid: String?) {
        val task = mutableMapOf<String, Any?>("taskType" to "authentication", "apiKey" to apiKey)
        if (connectionSessionUuid != null) {
            task["connectionSessionUUID"] = connectionSessionUuid
        }
        sendWebSocketRequest(task)
    }

    /**
     * Drops the current socket and opens a new one. The listener of the new socket authenticates
     * with SocketListener.connectionSessionUuid, which is the session UUID passed here.
     */
    @JvmStatic
    fun reconnect(connectionSessionUuid: String?) {
        Log.d("", "SignInProcess: reconnecting session $connectionSessionUuid")
        SocketListener.connectionSessionUuid = connectionSessionUuid
        loadingState.postValue(false)
        webSocket.cancel()
        open()
    }

    /** Sends one task as the JSON array the server expects. */
    @JvmStatic
    fun sendWebSocketRequest(task: Map<String, Any?>) {
        val message = JSONArray().put(JSONObject(task)).toString()
        Log.d("", "miscWSLog: sending ${task["taskType"]}")
        webSocket.send(message)
    }

    /**
     * Sets the state of the request taskId, whether it is still active or already downloading.
     * Status 3 marks it failed.
     */
    @JvmStatic
    fun markDownloadStatus(status: Int, taskId: String) {
        val downloads = LinkedHashMap(downloadStatuses.value!!)
        val download = downloads[taskId]
        if (download != null) {
            downloads[taskId] = PendingDownloadImageData(
                download.urls, download.samplesDownloaded, download.pendingFetchImageData, status
            )
            update(downloadStatuses, downloads)
        }
        val active = activeRequests.value!!
        val request = active[taskId]
        if (request != null) {
            request.state = status
            update(activeRequests, LinkedHashMap(active))
        }
        Log.d("", "GenerationProcess: status of $taskId is now $status")
    }

    @JvmStatic
    fun removePendingTimeout(key: String) {
        val timeouts = LinkedHashMap(pendingTimeouts.value!!)
        timeouts.remove(key)
        update(pendingTimeouts, timeouts)
    }

    /**
     * Posts a request to the HTTP generation API (url). The reply, or null when the call fails,
     * reaches callback through GenerationCallback2.
     */
    @JvmStatic
    fun postGenerationRequest(params: Map<String, Any?>, url: String, callback: (Any?) -> Unit) {
        val body = JSONObject(params).toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url(Hosts.url(url))
            .addHeader("Content-Type", "application/json")
            .addHeader("x-api-key", pipelineKey)
            .post(body)
            .build()
        client.newCall(request).enqueue(GenerationCallback2(1, callback))
    }

    /**
     * Asks the HTTP generation API for the status of the queued request requestId, whose reply
     * reaches callback like the one of postGenerationRequest. attempt counts the asks so far;
     * none is made once it reaches maxAttempts.
     */
    @JvmStatic
    fun pollGenerationStatus(
        maxAttempts: Int,
        attempt: Int,
        params: Map<String, Any?>?,
        key: String,
        requestId: String,
        callback: (Any?) -> Unit
    ) {
        if (attempt >= maxAttempts) return
        Log.d("", "PendingRequests: polling $key ($requestId), attempt $attempt, $params")
        val request = Request.Builder()
            .url(Hosts.url("https://api.imagepipeline.io/sdxl/controlnet/v1/status/$requestId"))
            .addHeader("x-api-key", pipelineKey)
            .get()
            .build()
        client.newCall(request).enqueue(GenerationCallback2(1, callback))
    }

    // LiveData may only be set on the main thread; other threads post the value.
    private fun <T> update(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}
