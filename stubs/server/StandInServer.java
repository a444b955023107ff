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

    // == Live list (issue 3): plate index, a plate's pages, reservations, counters ==
    static {
        ROUTES.put("live/plate_index", req -> {
            List<Object> out = new ArrayList<>();
            for (Object o : list("live_plates")) {
                Map<String, Object> template = new LinkedHashMap<>(asMap(o));
                if (num(template.remove("index_id")) == req.getInt("plate_id", 0)) {
                    int limit = 10;
                    try {
                        limit = Integer.parseInt((String) asMap(template.get("templateConf")).get("limit"));
                    } catch (RuntimeException e) {
                        // not a number: 10
                    }
                    out.add(Map.of("template", template, "details", livePage(num(template.get("id")), 1, limit < 1 ? 10 : limit)));
                }
            }
            return reply(200, "success", out);
        });
        // total: the plate's page count
        ROUTES.put("live/plate_more", req -> {
            long plate = req.getInt("plate_id", 0);
            int size = Math.max(1, req.getInt("page_size", 10));
            Map<String, Object> out = reply(200, "success", livePage(plate, req.getInt("page", 1), size));
            out.put("total", (livePage(plate, 1, Integer.MAX_VALUE).size() + size - 1) / size);
            return out;
        });
        ROUTES.put("live/reserve", req -> {
            Map<String, Object> live = find("lives", "id", req.getInt("live_id", 0));
            long member = req.getInt("member_id", 0);
            if (live == null || find("members", "member_id", member) == null) {
                return reply(404, live == null ? "直播不存在" : "请先登录", null);
            }
            Map<String, Object> r = Map.of("live_id", live.get("id"), "member_id", member);
            if (list("live_reservations").contains(r)) {
                return reply(200, "您已预约过该直播", null);
            }
            list("live_reservations").add(r);
            return reply(200, "预约成功", null);
        });
        // +1 to scan_num or forward_num of a live (by id) or else of a video in any list (by video_id)
        ROUTES.put("live/inc", req -> {
            int id = req.getInt("id", 0);
            Map<String, Object> item = find("lives", "id", id);
            for (Object l : data.values()) {
                for (Object o : l instanceof List<?> items && item == null ? items : List.of()) {
                    if (o instanceof Map<?, ?> m && m.containsKey("video_id") && num(m.get("video_id")) == id) {
                        item = asMap(o);
                    }
                }
            }
            String field = req.get("field");
            if (item == null || !"scan_num".equals(field) && !"forward_num".equals(field)) {
                return reply(404, "没有该内容或计数", null);
            }
            item.put(field, num(item.get(field)) + 1);
            return reply(200, "success", item.get(field));
        });
    }

    /** Page (from 1) of a plate's lives. */
    static List<Object> livePage(long plate, int page, int size) {
        List<Object> all = new ArrayList<>();
        for (Object o : list("lives")) {
            if (num(asMap(o).get("plate_id")) == plate) {
                all.add(o);
            }
        }
        int from = (int) Math.min(all.size(), (long) (Math.max(1, page) - 1) * size);
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), (long) from + size)));
    }

    // == News module start (issue 8): its settings and the app's start count ==
    static {
        ROUTES.put("news/setting", req -> reply(200, "success", list("news_settings")));
        ROUTES.put("news/count", req -> {
            String app = req.get("app");
            if (app == null || app.isEmpty()) {
                return reply(400, "缺少app", null);
            }
            Map<String, Object> counts = map("news_counts");
            long count = num(counts.get(app)) + 1;
            counts.put(app, count);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("app", app);
            out.put("count", count);
            return reply(200, "success", out);
        });
    }

    // == Plates (issue 7): the recommended matrices and following them ==
    static {
        ROUTES.put("matrix/recommend", req -> {
            long user = req.getInt("user_id", 0);
            List<Object> out = new ArrayList<>();
            for (Object m : list("matrices")) {
                out.add(matrixFor(asMap(m), user));
            }
            return reply(200, "success", out);
        });
        // matrix/follow and matrix/unfollow. The matrix grid sends the matrix's current state in
        // "follow" (1 unfollows, anything else follows) and the user as user_id; the video player
        // sends member_id. Already in the asked state: 201.
        for (String action : new String[]{"follow", "unfollow"}) {
            ROUTES.put("matrix/" + action, req -> {
                long user = req.getInt("user_id", req.getInt("member_id", 0));
                Map<String, Object> matrix = find("matrices", "matrix_id", req.getInt("matrix_id", 0));
                if (user == 0) {
                    return reply(401, "请先登录", null);
                }
                if (matrix == null) {
                    return reply(404, "该矩阵号不存在", null);
                }
                boolean follow = req.get("follow") != null ? req.getInt("follow", 0) != 1 : action.equals("follow");
                List<Object> followers = asList(matrix.get("followers"));
                if (followers.contains(user) == follow) {
                    return reply(201, follow ? "已关注" : "未关注", matrixFor(matrix, user));
                }
                if (follow) {
                    followers.add(user);
                } else {
                    followers.remove(user);
                }
                return reply(200, follow ? "关注成功" : "已取消关注", matrixFor(matrix, user));
            });
        }
    }

    /** A copy of the matrix with follow 1 when the user follows it. */
    static Map<String, Object> matrixFor(Map<String, Object> matrix, long user) {
        Map<String, Object> out = new LinkedHashMap<>(matrix);
        out.put("follow", asList(out.remove("followers")).contains(user) ? 1 : 0);
        return out;
    }

    // == Vertical video player (issue 4): videos, comments, praise, follow, matrix id, scan ==
    // dy_videos: plate_id > 0 for live (plate) videos, 0 for short ones; a live video's plays are
    // counted by the live list's "live/inc" (id = video_id). dy_comments: pid 0 for a top-level
    // comment, else the one it answers. Videos belong to the plates' "matrices".
    static {
        java.util.function.BiFunction<Object, Req, Map<String, Object>> view = (o, req) -> {
            long member = req.getInt("member_id", req.getInt("login_member_id", 0));
            Map<String, Object> out = new LinkedHashMap<>(asMap(o));
            Map<String, Object> matrix = find("matrices", "matrix_id", num(out.get("matrix_id")));
            out.put("is_praise", asList(out.remove("praised_by")).contains(member) ? 1 : 0);
            out.put("is_follow", asList(matrix.get("followers")).contains(member) ? 1 : 0);
            out.put("matrix_name", matrix.get("matrix_name"));
            out.put("thumbnail", "{base}static/video_" + out.get("video_id") + ".png");
            out.put("video_url", "{base}static/video_" + out.get("video_id") + ".mp4");
            return out;
        };
        java.util.function.BiFunction<List<?>, int[], List<Object>> slice = (all, ps) -> new ArrayList<>(
                all.subList(Math.min((ps[0] - 1) * ps[1], all.size()), Math.min(ps[0] * ps[1], all.size())));
        // Praise (praise 1 or 0) or one more play of the video whose field matches.
        java.util.function.BiFunction<Req, String, Object> count = (req, field) -> {
            Map<String, Object> v = find("dy_videos", field, req.getInt(field, 0));
            List<Object> by = asList(v.get("praised_by"));
            if (req.get("praise") != null) {
                by.remove((Object) (long) req.getInt("member_id", 0));
                if (req.getInt("praise", 0) == 1) {
                    by.add((long) req.getInt("member_id", 0));
                }
                v.put("thumbs_up_num", (long) by.size());
            } else {
                v.put("scan_num", num(v.get("scan_num")) + 1);
            }
            return reply(200, "success", view.apply(v, req));
        };
        java.util.function.BiFunction<Req, Integer, List<Object>> comments = (req, pid) -> {
            List<Object> out = new ArrayList<>(list("dy_comments"));
            out.removeIf(c -> num(asMap(c).get("pid")) != pid || num(asMap(c).get("video_id")) != req.getInt("video_id", 0));
            return out;
        };
        // A comment added (delta 1) or removed with its replies: its parent's and video's counts follow.
        java.util.function.BiConsumer<Map<String, Object>, Long> bump = (c, delta) -> {
            Map<String, Object> parent = find("dy_comments", "comment_id", num(c.get("pid")));
            if (parent != null) {
                parent.put("child_count", num(parent.get("child_count")) + Long.signum(delta));
            }
            Map<String, Object> v = find("dy_videos", "video_id", num(c.get("video_id")));
            v.put("comment_num", num(v.get("comment_num")) + delta);
        };
        ROUTES.put("live_video/list", req -> {
            List<Object> all = new ArrayList<>(list("dy_videos"));
            all.removeIf(v -> num(asMap(v).get("plate_id")) != req.getInt("plate_id", 0));
            all.replaceAll(v -> view.apply(v, req));
            int size = req.getInt("page_size", 10);
            return reply(200, "success", Map.of("list", slice.apply(all, new int[]{req.getInt("index", 1), size}),
                    "totalPage", (all.size() + size - 1) / size));
        });
        // Short videos: cls 1 gives those of matrix id, else all; type > 0 only that media type.
        // Page 1 also carries the clicked video (index_video_id) when it lies past the page.
        ROUTES.put("short_video/list", req -> {
            List<Object> all = new ArrayList<>(list("dy_videos"));
            all.removeIf(o -> num(asMap(o).get("plate_id")) != 0 || (req.getInt("type", 0) > 0 && num(asMap(o).get("type")) != req.getInt("type", 0))
                    || (req.getInt("cls", 0) == 1 && num(asMap(o).get("matrix_id")) != req.getInt("id", 0)));
            all.replaceAll(v -> view.apply(v, req));
            List<Object> page = slice.apply(all, new int[]{req.getInt("page", 1), req.getInt("page_size", 10)});
            all.removeIf(v -> page.contains(v) || req.getInt("page", 1) > 1 || num(asMap(v).get("video_id")) != req.getInt("index_video_id", 0));
            page.addAll(all);
            return reply(200, "success", page);
        });
        ROUTES.put("short_video/scan", req -> count.apply(req, "video_id"));
        ROUTES.put("live_video/praise", req -> count.apply(req, "plate_video_id"));
        ROUTES.put("short_video/praise", req -> count.apply(req, "video_id"));
        ROUTES.put("live_video/comments", req -> reply(200, "success",
                Map.of("list", slice.apply(comments.apply(req, 0), new int[]{req.getInt("index", 1), req.getInt("page_size", 10)}))));
        ROUTES.put("video/comments", req -> reply(200, "success",
                slice.apply(comments.apply(req, req.getInt("pid", 0)), new int[]{req.getInt("page", 1), req.getInt("size", 10)})));
        ROUTES.put("video/comment/add", req -> {
            Map<String, Object> member = find("members", "member_id", req.getInt("member_id", 0));
            Map<String, Object> c = new LinkedHashMap<>();
            for (String k : new String[]{"video_id", "pid", "member_id"}) {
                c.put(k, (long) req.getInt(k, 0));
            }
            c.put("comment_id", num(data.get("dy_next_comment_id")));
            data.put("dy_next_comment_id", num(c.get("comment_id")) + 1);
            c.put("nickname", member.get("nickname"));
            c.put("content", req.get("content"));
            c.put("child_count", 0L);
            list("dy_comments").add(0, c);
            bump.accept(c, 1L);
            return reply(200, "评论成功", c);
        });
        ROUTES.put("video/comment/delete", req -> {
            Map<String, Object> c = find("dy_comments", "comment_id", req.getInt("comment_id", 0));
            list("dy_comments").removeIf(o -> o == c || num(asMap(o).get("pid")) == num(c.get("comment_id")));
            bump.accept(c, -1 - num(c.get("child_count")));
            return reply(200, "删除成功", null);
        });
        ROUTES.put("matrix/mine", req -> {
            Map<String, Object> m = find("matrices", "owner_member_id", req.getInt("member_id", -1));
            return reply(200, "success", Map.of("matrix_id", m == null ? 0 : m.get("matrix_id")));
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
