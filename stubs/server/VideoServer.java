// Stand-in for the app's API server (http://videohub.example/adminpanel/), which can't be had here.
// Run: java stubs/server/VideoServer.java PORT [PAGE_SIZE]; point http.proxyHost/http.proxyPort at it.
// Serves the videos of videos.tsv (vid, cat_id, title, url, thumbnail, likes, views, downloads) a page at a
// time, counts likes and views per video, and draws each thumbnail as a solid-colour PNG.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class VideoServer {

    static final List<String[]> videos = new ArrayList<>();
    static int pageSize;

    public static void main(String[] args) throws Exception {
        pageSize = args.length > 1 ? Integer.parseInt(args[1]) : 3;
        for (String line : Files.readAllLines(Path.of("stubs/server/videos.tsv"))) {
            if (!line.isBlank()) videos.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", VideoServer::handle);
        server.start();
        System.out.println("VideoServer on port " + args[0] + ", page size " + pageSize);
    }

    static void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.equals("/adminpanel/api/videos_by_category")) {
            body = list(query.get("cat_id"), Integer.parseInt(query.getOrDefault("page", "1")));
        } else if (path.equals("/adminpanel/api/video_like_count")) {
            body = count(query.get("video_id"), 5, "likes");
        } else if (path.equals("/adminpanel/api/video_view_count")) {
            body = count(query.get("video_id"), 6, "views");
        } else if (path.startsWith("/adminpanel/images/")) {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < 160; x++) for (int y = 0; y < 90; y++) image.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else {
            status = 404;
            body = "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static byte[] list(String categoryId, int page) {
        List<String[]> inCategory = new ArrayList<>();
        for (String[] v : videos) if (v[1].equals(categoryId)) inCategory.add(v);
        int totalPages = (inCategory.size() + pageSize - 1) / pageSize;
        StringBuilder json = new StringBuilder("{\"total_pages\":" + totalPages + ",\"ALL_IN_ONE_VIDEO\":[");
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(page * pageSize, inCategory.size()); i++) {
            String[] v = inCategory.get(i);
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"vid\":\"").append(v[0]).append("\",\"video_title\":\"").append(escape(v[2]))
                    .append("\",\"video_url\":\"").append(escape(v[3])).append("\",\"video_thumbnail\":\"").append(escape(v[4]))
                    .append("\",\"likes\":").append(v[5]).append(",\"view\":").append(v[6]).append(",\"down\":").append(v[7]).append('}');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Adds one to column `column` of the video and answers the new count. */
    static synchronized byte[] count(String videoId, int column, String what) {
        String status = "0", message = "No video with id " + escape(String.valueOf(videoId)), count = "0";
        for (String[] v : videos) {
            if (v[0].equals(videoId)) {
                count = v[column] = String.valueOf(Integer.parseInt(v[column]) + 1);
                status = "1";
                message = escape(v[2]) + ": " + count + " " + what;
            }
        }
        return ("{\"ALL_IN_ONE_VIDEO\":[{\"count\":\"" + count + "\",\"likes\":\"" + count + "\",\"status\":\"" + status
                + "\",\"message\":\"" + message + "\"}]}").getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
