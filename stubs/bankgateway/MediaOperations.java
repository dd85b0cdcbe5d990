/* Stand-in for the bank's media server beside the gateway: the pictures the app uploads (AppConstants.PIC_UPLOAD_URL + /upMedia/..., multipart with a "file" part), kept in a work folder and served back under /files/uploads/, and the customer managers' pictures (AppConstants.PIC_URL + /downMedia/downManagePicImg/<imageUrl>) from the data file's folder managers/. */
package bankgateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaOperations {
    /** Where the app uploads its pictures (ID cards, the teller's signature). */
    static final String UPLOAD = "/upload/";
    /** Where the uploaded pictures are served back. */
    static final String UPLOADS = AccountOperations.FILES + "uploads/";
    /** Where the app downloads a customer manager's picture, by the manager's imageUrl. */
    static final String MANAGER_PICTURES = "/pic/downMedia/downManagePicImg/";

    private static final Logger LOG = Logger.getLogger("BankGateway");
    private static final Pattern EXTENSION = Pattern.compile("\\.[A-Za-z0-9]{1,5}$");

    /** The work folder of this run's uploads, made at the first upload. */
    private static File uploads;

    private MediaOperations() {
    }

    /**
     * A multipart upload: its "file" part is kept under a new name and answered, as the callers
     * read it, in data.resultList[0] (path, and kfURL for the teller's signature); an upload without
     * a file is refused with a message.
     */
    static void upload(HttpExchange exchange) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            byte[] file = null;
            String name = "";
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if ("POST".equals(exchange.getRequestMethod()) && boundary.find()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
                for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
                    int end = part.indexOf("\r\n\r\n");
                    Matcher filename = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
                    if (filename.find() && part.endsWith("\r\n")) {
                        file = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                        name = new String(filename.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    }
                }
            }
            if (file == null || file.length == 0) {
                answer.put("code", "10011");
                answer.put("msg", "未收到上传的图片");
            } else {
                Matcher extension = EXTENSION.matcher(name);
                String kept = UUID.randomUUID().toString().replace("-", "") + (extension.find() ? extension.group() : "");
                synchronized (MediaOperations.class) {
                    if (uploads == null) {
                        uploads = Files.createTempDirectory("bank-uploads").toFile();
                    }
                    Files.write(new File(uploads, kept).toPath(), file);
                }
                String url = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + UPLOADS + kept;
                JSONObject result = new JSONObject();
                result.put("path", url);
                result.put("kfURL", url);
                result.put("fileName", name);
                JSONArray resultList = new JSONArray();
                resultList.add(result);
                JSONObject data = new JSONObject();
                data.put("resultList", resultList);
                answer.put("code", "200");
                answer.put("msg", "上传成功");
                answer.put("data", data);
            }
            LOG.info("upload " + name + " -> " + answer.getString("code") + " " + answer.getString("msg"));
            BankGateway.sendJson(exchange, JSON.toJSONString(answer));
        } finally {
            exchange.close();
        }
    }

    /** An uploaded picture, by the name its upload answered. */
    static void uploaded(HttpExchange exchange) throws IOException {
        File folder;
        synchronized (MediaOperations.class) {
            folder = uploads;
        }
        serve(exchange, folder, exchange.getRequestURI().getPath().substring(UPLOADS.length()));
    }

    /** A manager's picture from the data file's folder managers/, by the manager's imageUrl. */
    static void managerPicture(HttpExchange exchange) throws IOException {
        serve(exchange, new File(BankGateway.dataFolder(), "managers"), exchange.getRequestURI().getPath().substring(MANAGER_PICTURES.length()));
    }

    /** A plain file of the folder by its name; 404 for anything else. */
    private static void serve(HttpExchange exchange, File folder, String name) throws IOException {
        try {
            File file = folder == null || name.isEmpty() || name.contains("/") || name.contains("\\") ? null : new File(folder, name);
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    /** Forgets this run's uploads and removes their folder. */
    static synchronized void clear() {
        if (uploads != null) {
            File[] files = uploads.listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
            uploads.delete();
            uploads = null;
        }
    }
}
