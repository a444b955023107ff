/*
 * Stand-in for the app's backend, which can't be had here. A JDK-only program:
 *   java stubs/server/StandInServer.java [port]      (default port 8765, on 127.0.0.1)
 * It answers the requests of the app's request code from stubs/server/data.json, loaded into memory
 * at start. Replies are computed from that data and the request; writes change the in-memory data,
 * so the next read shows them. "{base}" in the data stands for this server's own address, and
 * /static/NAME.png answers a plain one-colour placeholder image.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInServer {
    static Map<String, Object> data;
    static String base;

    /** One request: its path (no leading slash), its query, form or JSON fields, and its body. */
    record Req(String method, String path, Map<String, String> params, Object body) {
        String get(String name) {
            return params.get(name);
        }

        int getInt(String name, int def) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Route {
        Object handle(Req req);
    }

    static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    // == Launch flow and sign-in ==
    static {
        ROUTES.put("app/config", req -> {
            Object config = map("configs").get(req.get("file_name"));
            return config != null ? config : reply(404, "配置文件不存在", null);
        });
        ROUTES.put("app/start", req -> {
            Map<String, Object> newest = null;
            for (Object page : list("start_pages")) {
                Map<String, Object> p = asMap(page);
                if (newest == null || num(p.get("id")) > num(newest.get("id"))) {
                    newest = p;
                }
            }
            return newest == null ? reply(404, "没有启动页", null) : reply(200, "success", newest);
        });
        ROUTES.put("app/update", req -> {
            Map<String, Object> update = asMap(map("updates").get(req.get("type")));
            if (update == null) {
                return reply(404, "没有该平台的版本", null);
            }
            Map<String, Object> out = new LinkedHashMap<>(update);
            out.remove("msg");
            return reply(200, (String) update.get("msg"), out);
        });
        ROUTES.put("user/login", req -> {
            for (Object m : list("members")) {
                Map<String, Object> member = asMap(m);
                if (member.get("account").equals(req.get("account")) && member.get("password").equals(req.get("password"))) {
                    Map<String, Object> out = new LinkedHashMap<>(member);
                    out.remove("password");
                    return reply(200, "登录成功", out);
                }
            }
            return reply(401, "账号或密码错误", null);
        });
    }

    // == Vertical video player (issue 4): videos, comments, praise, follow, matrix id, scan ==
    // dy_videos: plate_id > 0 for live (plate) videos, 0 for short videos; praised_by lists members.
    // dy_comments: pid 0 for top-level comments, else the comment answered. dy_matrices: owner_member_id, followers.
    static {
        java.util.function.BiFunction<Map<String, Object>, Long, Map<String, Object>> view = (v, member) -> {
            Map<String, Object> out = new LinkedHashMap<>(v);
            Map<String, Object> matrix = find("dy_matrices", "matrix_id", num(v.get("matrix_id")));
            out.remove("praised_by");
            out.put("is_praise", asList(v.get("praised_by")).contains(member) ? 1 : 0);
            out.put("is_follow", matrix != null && asList(matrix.get("followers")).contains(member) ? 1 : 0);
            out.put("matrix_name", matrix == null ? "" : matrix.get("name"));
            out.put("matrix_logo", matrix == null ? "" : matrix.get("logo"));
            return out;
        };
        java.util.function.BiFunction<List<Map<String, Object>>, int[], List<Object>> slice = (all, pageAndSize) -> {
            int from = Math.max(0, (pageAndSize[0] - 1) * pageAndSize[1]);
            return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + pageAndSize[1], all.size())));
        };
        java.util.function.BiFunction<Req, Map<String, Object>, Object> praise = (req, v) -> {
            if (v == null) {
                return reply(404, "视频不存在", null);
            }
            Long member = (long) req.getInt("member_id", 0);
            List<Object> by = asList(v.get("praised_by"));
            if (req.getInt("praise", 1) == 1 && !by.contains(member)) {
                by.add(member);
            } else if (req.getInt("praise", 1) == 0) {
                by.remove(member);
            }
            v.put("thumbs_up_num", (long) by.size());
            return reply(200, "success", view.apply(v, member));
        };
        java.util.function.Function<Long, List<Map<String, Object>>> commentsOf = pid -> {
            List<Map<String, Object>> out = new ArrayList<>();
            list("dy_comments").forEach(c -> out.add(asMap(c)));
            out.removeIf(c -> num(c.get("pid")) != pid);
            return out;
        };
        ROUTES.put("live_video/list", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Object o : list("dy_videos")) {
                Map<String, Object> v = asMap(o);
                String keyword = req.get("keyword");
                if (num(v.get("plate_id")) == req.getInt("plate_id", 0) && num(v.get("status")) == req.getInt("status", 1)
                        && (keyword == null || ((String) v.get("video_title")).contains(keyword))) {
                    all.add(view.apply(v, (long) req.getInt("login_member_id", 0)));
                }
            }
            int size = req.getInt("page_size", 10);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", slice.apply(all, new int[]{req.getInt("index", 1), size}));
            page.put("totalPage", (all.size() + size - 1) / size);
            return reply(200, "success", page);
        });
        // cls 1: the videos of matrix id (else every short video); type > 0: only that media type.
        // Page 1 also carries the clicked video (index_video_id) when it lies past the page.
        ROUTES.put("short_video/list", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            Map<String, Object> clicked = null;
            for (Object o : list("dy_videos")) {
                Map<String, Object> v = view.apply(asMap(o), (long) req.getInt("member_id", 0));
                if (num(v.get("plate_id")) == 0 && (req.getInt("type", 0) == 0 || num(v.get("type")) == req.getInt("type", 0))
                        && (req.getInt("cls", 0) != 1 || num(v.get("matrix_id")) == req.getInt("id", 0))) {
                    all.add(v);
                    clicked = num(v.get("video_id")) == req.getInt("index_video_id", 0) ? v : clicked;
                }
            }
            List<Object> page = slice.apply(all, new int[]{req.getInt("page", 1), req.getInt("page_size", 10)});
            if (req.getInt("page", 1) == 1 && clicked != null && !page.contains(clicked)) {
                page.add(clicked);
            }
            return reply(200, "success", page);
        });
        ROUTES.put("short_video/scan", req -> {
            Map<String, Object> v = find("dy_videos", "video_id", req.getInt("video_id", 0));
            if (v == null) {
                return reply(404, "视频不存在", null);
            }
            v.put("scan_num", num(v.get("scan_num")) + 1);
            return reply(200, "success", null);
        });
        // Live (plate) videos count their plays through the live counter request (id, field).
        Route livesInc = ROUTES.get("live/inc");
        ROUTES.put("live/inc", req -> {
            Map<String, Object> v = find("dy_videos", "video_id", req.getInt("id", 0));
            if (v == null || num(v.get("plate_id")) == 0 || !"scan_num".equals(req.get("field"))) {
                return livesInc != null ? livesInc.handle(req) : reply(404, "视频不存在", null);
            }
            v.put("scan_num", num(v.get("scan_num")) + 1);
            return reply(200, "success", null);
        });
        ROUTES.put("live_video/praise", req -> praise.apply(req, find("dy_videos", "plate_video_id", req.getInt("plate_video_id", 0))));
        ROUTES.put("short_video/praise", req -> praise.apply(req, find("dy_videos", "video_id", req.getInt("video_id", 0))));
        ROUTES.put("live_video/comments", req -> {
            List<Map<String, Object>> all = commentsOf.apply(0L);
            all.removeIf(c -> num(c.get("video_id")) != req.getInt("video_id", 0) || num(c.get("status")) != req.getInt("status", 1));
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", slice.apply(all, new int[]{req.getInt("index", 1), req.getInt("page_size", 10)}));
            return reply(200, "success", page);
        });
        ROUTES.put("video/comments", req -> {
            List<Map<String, Object>> all = commentsOf.apply((long) req.getInt("pid", 0));
            all.removeIf(c -> num(c.get("video_id")) != req.getInt("video_id", 0));
            return reply(200, "success", slice.apply(all, new int[]{req.getInt("page", 1), req.getInt("size", 10)}));
        });
        ROUTES.put("video/comment/add", req -> {
            Map<String, Object> v = find("dy_videos", "video_id", req.getInt("video_id", 0));
            Map<String, Object> member = find("members", "member_id", req.getInt("member_id", 0));
            Map<String, Object> parent = find("dy_comments", "comment_id", req.getInt("pid", 0));
            if (v == null || member == null || (req.getInt("pid", 0) != 0 && parent == null)) {
                return reply(404, "视频、用户或评论不存在", null);
            }
            long id = 1;
            for (Object c : list("dy_comments")) {
                id = Math.max(id, num(asMap(c).get("comment_id")) + 1);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("comment_id", id);
            c.put("video_id", v.get("video_id"));
            c.put("pid", (long) req.getInt("pid", 0));
            c.put("member_id", member.get("member_id"));
            c.put("nickname", member.get("nickname"));
            c.put("head_pic", member.get("head_pic"));
            c.put("content", req.get("content"));
            c.put("create_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            c.put("child_count", 0L);
            c.put("status", 1L);
            list("dy_comments").add(0, c);
            if (parent != null) {
                parent.put("child_count", num(parent.get("child_count")) + 1);
            }
            v.put("comment_num", num(v.get("comment_num")) + 1);
            return reply(200, "评论成功", c);
        });
        // Removes the comment and its replies from the video's count.
        ROUTES.put("video/comment/delete", req -> {
            Map<String, Object> c = find("dy_comments", "comment_id", req.getInt("comment_id", 0));
            if (c == null) {
                return reply(404, "评论不存在", null);
            }
            Map<String, Object> parent = find("dy_comments", "comment_id", num(c.get("pid")));
            Map<String, Object> v = find("dy_videos", "video_id", num(c.get("video_id")));
            list("dy_comments").removeIf(o -> asMap(o) == c || num(asMap(o).get("pid")) == num(c.get("comment_id")));
            if (parent != null) {
                parent.put("child_count", num(parent.get("child_count")) - 1);
            }
            v.put("comment_num", num(v.get("comment_num")) - 1 - num(c.get("child_count")));
            return reply(200, "删除成功", null);
        });
        ROUTES.put("matrix/follow", req -> {
            Map<String, Object> m = find("dy_matrices", "matrix_id", req.getInt("matrix_id", 0));
            Long member = (long) req.getInt("member_id", 0);
            if (m == null || asList(m.get("followers")).contains(member)) {
                return reply(m == null ? 404 : 201, m == null ? "矩阵不存在" : "已关注", null);
            }
            asList(m.get("followers")).add(member);
            return reply(200, "关注成功", null);
        });
        ROUTES.put("matrix/unfollow", req -> {
            Map<String, Object> m = find("dy_matrices", "matrix_id", req.getInt("matrix_id", 0));
            if (m == null || !asList(m.get("followers")).remove((Long) (long) req.getInt("member_id", 0))) {
                return reply(m == null ? 404 : 201, m == null ? "矩阵不存在" : "未关注", null);
            }
            return reply(200, "已取消关注", null);
        });
        ROUTES.put("matrix/mine", req -> {
            Map<String, Object> m = find("dy_matrices", "owner_member_id", req.getInt("member_id", 0));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("matrix_id", m == null || req.getInt("member_id", 0) == 0 ? 0 : m.get("matrix_id"));
            return reply(200, "success", out);
        });
    }

    // ---- helpers for the routes ----

    static Map<String, Object> reply(int code, String msg, Object payload) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", payload);
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> asList(Object o) {
        return (List<Object>) o;
    }

    static Map<String, Object> map(String key) {
        return asMap(data.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>()));
    }

    static List<Object> list(String key) {
        return asList(data.computeIfAbsent(key, k -> new ArrayList<Object>()));
    }

    static long num(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    /** The first element of the named list whose field equals value, or null. */
    static Map<String, Object> find(String listKey, String field, long value) {
        for (Object o : list(listKey)) {
            if (num(asMap(o).get(field)) == value) {
                return asMap(o);
            }
        }
        return null;
    }

    // ---- the server ----

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        data = asMap(new Json(Files.readString(Path.of("stubs/server/data.json"))).value());
        base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::serve);
        server.start();
        System.out.println("stand-in server on " + base);
    }

    static synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("static/")) {
            out = placeholder(path);
            type = "image/png";
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object body = null;
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.contains("json") && !text.isBlank()) {
                body = new Json(text).value();
                if (body instanceof Map<?, ?> m) {
                    m.forEach((k, v) -> params.put((String) k, v instanceof String s ? s : Json.write(v)));
                }
            } else {
                parseForm(text, params);
            }
            Route route = ROUTES.get(path);
            Object reply;
            if (route == null) {
                status = 404;
                reply = reply(404, "no such request: " + path, null);
            } else {
                try {
                    reply = route.handle(new Req(ex.getRequestMethod(), path, params, body));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    reply = reply(500, String.valueOf(e), null);
                }
            }
            out = Json.write(reply).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            System.out.println(ex.getRequestMethod() + " /" + path + " " + params + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A one-colour PNG whose colour follows the name, so that images are told apart. */
    static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A small JSON reader and writer: objects are LinkedHashMaps, numbers Long or Double. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    skip();
                    String k = string();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return true;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return false;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n' -> b.append('\n');
                        case 't' -> b.append('\t');
                        case 'r' -> b.append('\r');
                        case 'b' -> b.append('\b');
                        case 'f' -> b.append('\f');
                        case 'u' -> {
                            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                            i += 4;
                        }
                        default -> b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
            i++;
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object o) {
            if (o == null) {
                return "null";
            }
            if (o instanceof String str) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : str.toCharArray()) {
                    switch (c) {
                        case '"' -> b.append("\\\"");
                        case '\\' -> b.append("\\\\");
                        case '\n' -> b.append("\\n");
                        case '\r' -> b.append("\\r");
                        case '\t' -> b.append("\\t");
                        default -> b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                    }
                }
                return b.append('"').toString();
            }
            if (o instanceof Map<?, ?> m) {
                StringBuilder b = new StringBuilder("{");
                m.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(write(k)).append(':').append(write(v)));
                return b.append('}').toString();
            }
            if (o instanceof List<?> l) {
                StringBuilder b = new StringBuilder("[");
                for (Object v : l) {
                    b.append(b.length() > 1 ? "," : "").append(write(v));
                }
                return b.append(']').toString();
            }
            return String.valueOf(o);
        }
    }
}
