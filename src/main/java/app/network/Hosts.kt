package app.network

import java.net.URI

/**
 * Points the HTTP hosts the code names (upload, image API, time lookup) at the server named by the
 * setting generation.server.url, the same setting that points the socket there. The original host
 * stays as the first path segment, so https://tmpfiles.org/api/v1/upload becomes
 * http://127.0.0.1:8080/tmpfiles.org/api/v1/upload. Unset, every URL stays as it is.
 */
object Hosts {
    /** The setting that names the server; GenerationManager opens its socket at this URL. */
    const val SERVER_URL_SETTING = "generation.server.url"

    @JvmStatic
    fun url(original: String): String {
        val server = System.getProperty(SERVER_URL_SETTING) ?: return original
        val target = URI(server)
        val scheme = if (target.scheme == "wss") "https" else "http"
        val port = if (target.port != -1) ":" + target.port else ""
        val source = URI(original)
        val query = if (source.rawQuery != null) "?" + source.rawQuery else ""
        return "$scheme://${target.host}$port/${source.host}${source.rawPath}$query"
    }
}
