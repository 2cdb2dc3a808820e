/*
 * Stand-in for the outside hosts the app talks to: the generation websocket server (Runware-style JSON tasks), the
 * upload host (tmpfiles.org), the image host, the IP echo and the time lookup (timeapi.io), and the HTTP image
 * pipeline. One local server on a loopback port, built on OkHttp's MockWebServer. Each answer is computed from the
 * request: generated images have the requested size and count and a colour taken from the prompt and seed (with a mask,
 * the seed image painted in that colour where the mask is white; without, the seed image moved towards it by the
 * strength); an upscale
 * scales the input image; background removal makes the input's border colour transparent; uploads are stored and
 * served back; time answers come from this machine's clock.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GenerationServer {
    /** Models this server can run: "runware" or "civitai", a number, "@", a version; '+' or ':' between. */
    private static final Pattern MODEL = Pattern.compile("(runware|civitai)[+:]\\d+@\\d+");

    private final MockWebServer server = new MockWebServer();
    /** Stored files (uploads and results) by path, e.g. "/tmpfiles.org/dl/3.png" or "/images/<uuid>.png". */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int uploads;
    /** The websocket tasks received, in order, for the tests to read what the app sent. */
    public final java.util.List<JSONObject> tasks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public GenerationServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        return baseUrl();
    }

    public String baseUrl() {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath() == null ? "/" : request.getPath();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new TaskSocket());
        }
        if ("POST".equals(request.getMethod()) && path.endsWith("/api/v1/upload")) {
            byte[] image = filePart(request.getBody().readByteArray());
            String name = "/tmpfiles.org/" + (++uploads) + ".png";
            // served back under "/dl", where the client looks for it
            files.put(name.replace("tmpfiles.org/", "tmpfiles.org/dl/"), image);
            return json("{\"status\":\"success\",\"data\":{\"url\":\"" + baseUrl() + name + "\"}}");
        }
        // The app keeps each outside host as the first path segment (http://127.0.0.1:port/timeapi.io/api/...).
        String route = path.replaceFirst("^/[^/?]*\\.[^/?]*", "");
        if (route.startsWith("/api/timezone/ip")) {
            return json("{\"timeZone\":\"UTC\",\"currentLocalTime\":\"" + LocalDateTime.now() + "\"}");
        }
        if (route.isEmpty() || route.startsWith("/?") || route.startsWith("/ip")) {
            return json("{\"ip\":\"127.0.0.1\"}");
        }
        byte[] file = files.get(path);
        if (file != null) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(file));
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** The bytes of the first part of a multipart/form-data body. */
    private static byte[] filePart(byte[] body) {
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        return java.util.Arrays.copyOfRange(body, start, end);
    }

    /** The websocket side: one JSON array of tasks per message, one frame back per result. */
    private final class TaskSocket extends WebSocketListener {
        /** Answers the app's close (MainActivity.onDestroy) so the connection ends and shutdown() can finish. */
        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONArray tasks = new JSONArray(text);
                for (int i = 0; i < tasks.length(); i++) {
                    run(socket, tasks.getJSONObject(i));
                }
            } catch (JSONException e) {
                socket.send("{\"errors\":[{\"message\":\"" + e.getMessage() + "\"}]}");
            }
        }

        private void run(WebSocket socket, JSONObject task) {
            String type = task.optString("taskType");
            String id = task.optString("taskUUID");
            tasks.add(task);
            try {
                switch (type) {
                    case "authentication": {
                        String session = task.optString("connectionSessionUUID", UUID.randomUUID().toString());
                        send(socket, new JSONObject().put("taskType", type).put("connectionSessionUUID", session));
                        break;
                    }
                    case "ping":
                        send(socket, new JSONObject().put("taskType", type).put("pong", true));
                        break;
                    case "imageInference": {
                        if (!MODEL.matcher(task.getString("model")).matches()) {
                            throw new IllegalArgumentException("unknown model " + task.getString("model"));
                        }
                        int width = task.getInt("width"), height = task.getInt("height");
                        int count = task.optInt("numberResults", 1);
                        long seed = task.optLong("seed", 0);
                        int rgb = (task.getString("positivePrompt") + "#" + seed).hashCode() & 0xFFFFFF;
                        // In- and outpainting: the seed image, scaled to the size asked, painted in the
                        // prompt's colour where the mask is white. Without a mask, the seed image is moved
                        // towards that colour by the strength (0 keeps it, 1 replaces it).
                        BufferedImage seedImage = task.has("seedImage") ? input(task, "seedImage") : null;
                        double strength = task.optDouble("strength", 1);
                        BufferedImage mask = task.has("maskImage") ? input(task, "maskImage") : null;
                        for (int n = 0; n < count; n++) {
                            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                            if (seedImage != null) image.createGraphics().drawImage(seedImage, 0, 0, width, height, null);
                            for (int y = 0; y < height; y++) {
                                for (int x = 0; x < width; x++) {
                                    if (mask == null && seedImage != null) image.setRGB(x, y, blend(image.getRGB(x, y), rgb, strength));
                                    else if (mask == null || isWhite(mask.getRGB(x * mask.getWidth() / width, y * mask.getHeight() / height))) image.setRGB(x, y, rgb);
                                }
                            }
                            result(socket, type, id, image, seed);
                        }
                        break;
                    }
                    case "photoMaker": {
                        // An image of the size asked in the prompt's colour, with the reference face in its centre.
                        BufferedImage face = input(task, "inputImages");
                        int width = task.getInt("width"), height = task.getInt("height");
                        int rgb = task.getString("positivePrompt").hashCode() & 0xFFFFFF;
                        for (int n = 0; n < task.optInt("numberResults", 1); n++) {
                            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                            for (int y = 0; y < height; y++) {
                                for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
                            }
                            image.createGraphics().drawImage(face, width / 4, height / 4, width / 2, height / 2, null);
                            result(socket, type, id, image, 0);
                        }
                        break;
                    }
                    case "faceSwap": {
                        // The input image with the face image drawn over its centre half.
                        BufferedImage in = input(task), face = input(task, "faceImage");
                        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
                        out.createGraphics().drawImage(in, 0, 0, null);
                        out.createGraphics().drawImage(face, in.getWidth() / 4, in.getHeight() / 4, in.getWidth() / 2, in.getHeight() / 2, null);
                        result(socket, type, id, out, 0);
                        break;
                    }
                    case "imageUpscale": {
                        BufferedImage in = input(task);
                        int f = task.getInt("upscaleFactor");
                        BufferedImage out = new BufferedImage(in.getWidth() * f, in.getHeight() * f, BufferedImage.TYPE_INT_ARGB);
                        out.createGraphics().drawImage(in, 0, 0, out.getWidth(), out.getHeight(), null);
                        result(socket, type, id, out, 0);
                        break;
                    }
                    case "imageBackgroundRemoval": {
                        BufferedImage in = input(task);
                        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
                        int border = in.getRGB(0, 0) & 0xFFFFFF;
                        for (int y = 0; y < in.getHeight(); y++) {
                            for (int x = 0; x < in.getWidth(); x++) {
                                int p = in.getRGB(x, y);
                                out.setRGB(x, y, (p & 0xFFFFFF) == border ? 0 : p | 0xFF000000);
                            }
                        }
                        result(socket, type, id, out, 0);
                        break;
                    }
                    default:
                        throw new IllegalArgumentException("unknown taskType " + type);
                }
            } catch (Exception e) {
                try {
                    socket.send(new JSONObject().put("errors", new JSONArray().put(new JSONObject()
                            .put("taskType", type).put("taskUUID", id).put("message", String.valueOf(e.getMessage())))).toString());
                } catch (JSONException ignored) {
                    // the message above is plain text; it cannot fail to serialise
                }
            }
        }

        /** The image that an upload URL (or any URL of this server) names. */
        private BufferedImage input(JSONObject task) throws Exception {
            return input(task, "inputImage");
        }

        /** The image named by the field key (a URL, or a list of URLs whose first is taken). */
        private BufferedImage input(JSONObject task, String key) throws Exception {
            Object url = task.get(key);
            if (url instanceof JSONArray) url = ((JSONArray) url).get(0);
            Matcher m = Pattern.compile("https?://[^/]+(/.*)").matcher(String.valueOf(url));
            byte[] data = m.matches() ? files.get(m.group(1)) : null;
            if (data == null) throw new IllegalArgumentException("no such input image");
            return ImageIO.read(new ByteArrayInputStream(data));
        }

        /** from moved towards to by the share t, channel by channel. */
        private int blend(int from, int to, double t) {
            int out = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                out |= (int) Math.round((from >> shift & 0xFF) * (1 - t) + (to >> shift & 0xFF) * t) << shift;
            }
            return out;
        }

        private boolean isWhite(int rgb) {
            return ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 > 127;
        }

        private void result(WebSocket socket, String type, String id, BufferedImage image, long seed) throws Exception {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            String imageId = UUID.randomUUID().toString();
            files.put("/images/" + imageId + ".png", png.toByteArray());
            send(socket, new JSONObject().put("taskType", type).put("taskUUID", id).put("imageUUID", imageId)
                    .put("imageURL", baseUrl() + "/images/" + imageId + ".png").put("seed", seed));
        }

        private void send(WebSocket socket, JSONObject data) throws JSONException {
            socket.send(new JSONObject().put("data", new JSONArray().put(data)).toString());
        }
    }

    /** Runs the server alone until killed; prints its base URL. */
    public static void main(String[] args) throws Exception {
        System.out.println(new GenerationServer().start());
        Thread.currentThread().join();
    }

    static {
        System.setProperty("java.awt.headless", "true");
    }
}
