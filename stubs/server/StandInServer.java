/*
 * Stand-in for the app's backend, which can't be had here. A JDK-only program:
 *   java stubs/server/StandInServer.java [port]      (default port 8765, on 127.0.0.1)
 * It answers the requests of the app's request code from stubs/server/data.json, loaded into memory
 * at start. Replies are computed from that data and the request; writes change the in-memory data,
 * so the next read shows them. "{base}" in the data stands for this server's own address, and
 * /static/NAME.png answers a plain one-colour placeholder image.
 */

import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.joining;

@SuppressWarnings("unchecked")
public class StandInServer {
    static Map<String, Object> data;
    static String base;

    /** One request's query, form or JSON fields. */
    static class Req extends LinkedHashMap<String, String> {
        int getInt(String name, int def) {
            return toInt(() -> get(name), def);
        }

        /** Page pageKey (from 1, default 1) of sizeKey (default 10) elements of all. */
        List<Object> page(List<Object> all, String pageKey, String sizeKey) {
            int page = getInt(pageKey, 1), size = getInt(sizeKey, 10);
            return slice(all, (page - 1) * size, page * size);
        }

        void parseForm(String raw) {
            for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
            }
        }
    }

    static final Map<String, Function<Req, Object>> ROUTES = new LinkedHashMap<>();

    // == Launch flow and sign-in ==
    static {
        ROUTES.put("app/config", req -> map("configs").getOrDefault(req.get("file_name"), reply(404, "配置文件不存在", null)));
        ROUTES.put("app/start", req -> list("start_pages").stream().map(StandInServer::asMap)
                .max(Comparator.comparingLong(p -> num(p.get("id"))))
                .map(StandInServer::success).orElse(reply(404, "没有启动页", null)));
        ROUTES.put("app/update", req -> {
            Object update = map("updates").get(req.get("type"));
            return update == null ? reply(404, "没有该平台的版本", null) : reply(200, (String) asMap(update).get("msg"), without(update, "msg"));
        });
        ROUTES.put("user/login", req -> list("members").stream().map(StandInServer::asMap)
                .filter(m -> m.get("account").equals(req.get("account")) && m.get("password").equals(req.get("password")))
                .findFirst().map(m -> reply(200, "登录成功", without(m, "password")))
                .orElse(reply(401, "账号或密码错误", null)));
    }

    // == Live list: plate index, a plate's pages, reservations, counters ==
    static {
        ROUTES.put("live/plate_index", req -> success(where("live_plates", p -> num(p.get("index_id")) == req.getInt("plate_id", 0)).stream().map(o -> {
                    var template = without(o, "index_id");
                    int limit = toInt(() -> asMap(template.get("templateConf")).get("limit"), 10); // not a number: 10
                    return Map.of("template", template, "details", livePage(num(template.get("id")), 1, limit < 1 ? 10 : limit));
                }).toList()));
        // total: the plate's page count
        ROUTES.put("live/plate_more", req -> {
            long plate = req.getInt("plate_id", 0);
            int size = Math.max(1, req.getInt("page_size", 10));
            var out = success(livePage(plate, req.getInt("page", 1), size));
            out.put("total", (livePage(plate, 1, Integer.MAX_VALUE).size() + size - 1) / size);
            return out;
        });
        ROUTES.put("live/reserve", req -> {
            var live = find("lives", "id", req.getInt("live_id", 0));
            long member = req.getInt("member_id", 0);
            if (live == null || find("members", "member_id", member) == null) {
                return reply(404, live == null ? "直播不存在" : "请先登录", null);
            }
            var r = Map.of("live_id", live.get("id"), "member_id", member);
            if (list("live_reservations").contains(r)) {
                return reply(200, "您已预约过该直播", null);
            }
            list("live_reservations").add(r);
            return reply(200, "预约成功", null);
        });
        // +1 to scan_num or forward_num of a live (by id) or else of a video in any list (by video_id)
        ROUTES.put("live/inc", req -> {
            int id = req.getInt("id", 0);
            var item = find("lives", "id", id);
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
            return success(item.get(field));
        });
    }

    /** Page (from 1) of a plate's lives. */
    static List<Object> livePage(long plate, int page, int size) {
        long from = (long) (Math.max(1, page) - 1) * size;
        return slice(where("lives", l -> num(l.get("plate_id")) == plate), from, from + size);
    }

    // == News module start: its settings and the app's start count ==
    static {
        ROUTES.put("news/setting", req -> success(list("news_settings")));
        ROUTES.put("news/count", req -> {
            String app = req.get("app");
            if (app == null || app.isEmpty()) {
                return reply(400, "缺少app", null);
            }
            long count = num(map("news_counts").get(app)) + 1;
            map("news_counts").put(app, count);
            return success(ordered("app", app, "count", count));
        });
    }

    // == Plates: the recommended matrices and following them ==
    static {
        ROUTES.put("matrix/recommend", req -> success(list("matrices").stream().map(m -> matrixFor(m, req.getInt("user_id", 0))).toList()));
        // matrix/follow and matrix/unfollow. The matrix grid sends the matrix's current state in
        // "follow" (1 unfollows, anything else follows) and the user as user_id; the video player
        // sends member_id. Already in the asked state: 201.
        for (String action : new String[]{"follow", "unfollow"}) {
            ROUTES.put("matrix/" + action, req -> {
                long user = req.getInt("user_id", req.getInt("member_id", 0));
                var matrix = find("matrices", "matrix_id", req.getInt("matrix_id", 0));
                if (user == 0 || matrix == null) {
                    return user == 0 ? reply(401, "请先登录", null) : reply(404, "该矩阵号不存在", null);
                }
                boolean follow = req.get("follow") != null ? req.getInt("follow", 0) != 1 : action.equals("follow");
                var followers = asList(matrix.get("followers"));
                boolean already = followers.contains(user) == follow;
                followers.remove(user);
                if (follow) {
                    followers.add(user);
                }
                String msg = follow ? (already ? "已关注" : "关注成功") : (already ? "未关注" : "已取消关注");
                return reply(already ? 201 : 200, msg, matrixFor(matrix, user));
            });
        }
    }

    /** A copy of the matrix with follow 1 when the user follows it. */
    static Map<String, Object> matrixFor(Object matrix, long user) {
        var out = without(matrix, "followers");
        out.put("follow", flag(asMap(matrix).get("followers"), user));
        return out;
    }

    // == Vertical video player: videos, comments, praise, follow, matrix id, scan ==
    // dy_videos: plate_id > 0 for live (plate) videos, 0 for short ones; a live video's plays are
    // counted by the live list's "live/inc" (id = video_id). dy_comments: pid 0 for a top-level
    // comment, else the one it answers. Videos belong to the plates' "matrices".
    static {
        BiFunction<Object, Req, Map<String, Object>> view = (o, req) -> {
            long member = req.getInt("member_id", req.getInt("login_member_id", 0));
            var out = without(o, "praised_by");
            var matrix = find("matrices", "matrix_id", num(out.get("matrix_id")));
            String file = "{base}static/video_" + out.get("video_id");
            out.putAll(ordered("is_praise", flag(asMap(o).get("praised_by"), member), "is_follow", flag(matrix.get("followers"), member),
                    "matrix_name", matrix.get("matrix_name"), "thumbnail", file + ".png", "video_url", file + ".mp4"));
            return out;
        };
        // Praise (praise 1 or 0) or one more play of the video whose field matches.
        BiFunction<Req, String, Object> count = (req, field) -> {
            var v = find("dy_videos", field, req.getInt(field, 0));
            var by = asList(v.get("praised_by"));
            Long member = (long) req.getInt("member_id", 0);
            if (req.get("praise") != null) {
                by.remove(member);
                if (req.getInt("praise", 0) == 1) {
                    by.add(member);
                }
                v.put("thumbs_up_num", (long) by.size());
            } else {
                v.put("scan_num", num(v.get("scan_num")) + 1);
            }
            return success(view.apply(v, req));
        };
        BiFunction<Req, Integer, List<Object>> comments = (req, pid) -> where("dy_comments",
                c -> num(c.get("pid")) == pid && num(c.get("video_id")) == req.getInt("video_id", 0));
        // A comment added (delta 1) or removed with its replies: its parent's and video's counts follow.
        BiConsumer<Map<String, Object>, Long> bump = (c, delta) -> {
            var parent = find("dy_comments", "comment_id", num(c.get("pid")));
            if (parent != null) {
                parent.put("child_count", num(parent.get("child_count")) + Long.signum(delta));
            }
            var v = find("dy_videos", "video_id", num(c.get("video_id")));
            v.put("comment_num", num(v.get("comment_num")) + delta);
        };
        ROUTES.put("live_video/list", req -> {
            var all = where("dy_videos", v -> num(v.get("plate_id")) == req.getInt("plate_id", 0));
            all.replaceAll(v -> view.apply(v, req));
            int size = req.getInt("page_size", 10);
            return success(Map.of("list", req.page(all, "index", "page_size"), "totalPage", (all.size() + size - 1) / size));
        });
        // Short videos: cls 1 gives those of matrix id, else all; type > 0 only that media type.
        // Page 1 also carries the clicked video (index_video_id) when it lies past the page.
        ROUTES.put("short_video/list", req -> {
            int type = req.getInt("type", 0);
            var all = where("dy_videos", v -> num(v.get("plate_id")) == 0 && (type <= 0 || num(v.get("type")) == type)
                    && (req.getInt("cls", 0) != 1 || num(v.get("matrix_id")) == req.getInt("id", 0)));
            all.replaceAll(v -> view.apply(v, req));
            var page = req.page(all, "page", "page_size");
            all.removeIf(v -> page.contains(v) || req.getInt("page", 1) > 1 || num(asMap(v).get("video_id")) != req.getInt("index_video_id", 0));
            page.addAll(all);
            return success(page);
        });
        ROUTES.put("short_video/scan", req -> count.apply(req, "video_id"));
        ROUTES.put("live_video/praise", req -> count.apply(req, "plate_video_id"));
        ROUTES.put("short_video/praise", ROUTES.get("short_video/scan"));
        ROUTES.put("live_video/comments", req -> success(Map.of("list", req.page(comments.apply(req, 0), "index", "page_size"))));
        ROUTES.put("video/comments", req -> success(req.page(comments.apply(req, req.getInt("pid", 0)), "page", "size")));
        ROUTES.put("video/comment/add", req -> {
            var member = find("members", "member_id", req.getInt("member_id", 0));
            long id = num(data.get("dy_next_comment_id"));
            data.put("dy_next_comment_id", id + 1);
            var c = ordered("video_id", (long) req.getInt("video_id", 0), "pid", (long) req.getInt("pid", 0),
                    "member_id", (long) req.getInt("member_id", 0), "comment_id", id, "nickname", member.get("nickname"),
                    "content", req.get("content"), "child_count", 0L);
            list("dy_comments").add(0, c);
            bump.accept(c, 1L);
            return reply(200, "评论成功", c);
        });
        ROUTES.put("video/comment/delete", req -> {
            var c = find("dy_comments", "comment_id", req.getInt("comment_id", 0));
            list("dy_comments").removeIf(o -> o == c || num(asMap(o).get("pid")) == num(c.get("comment_id")));
            bump.accept(c, -1 - num(c.get("child_count")));
            return reply(200, "删除成功", null);
        });
        ROUTES.put("matrix/mine", req -> {
            var m = find("matrices", "owner_member_id", req.getInt("member_id", -1));
            return success(Map.of("matrix_id", m == null ? 0 : m.get("matrix_id")));
        });
    }

    static Map<String, Object> reply(int code, String msg, Object payload) {
        return ordered("code", code, "msg", msg, "data", payload);
    }

    static Map<String, Object> success(Object payload) {
        return reply(200, "success", payload);
    }

    /** A map of the given keys and values, in that order. */
    static Map<String, Object> ordered(Object... keysAndValues) {
        var out = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    /** A copy of the map without the key. */
    static Map<String, Object> without(Object map, String key) {
        var out = new LinkedHashMap<String, Object>(asMap(map));
        out.remove(key);
        return out;
    }

    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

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

    /** 1 when the list holds the member, else 0. */
    static int flag(Object list, long member) {
        return asList(list).contains(member) ? 1 : 0;
    }

    /** The whole number in the string that value gives, or def when it gives none. */
    static int toInt(Supplier<Object> value, int def) {
        try {
            return Integer.parseInt((String) value.get());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The elements of the named list that pass the test, in a new list. */
    static List<Object> where(String listKey, Predicate<Map<String, Object>> test) {
        var out = new ArrayList<Object>(list(listKey));
        out.removeIf(o -> !test.test(asMap(o)));
        return out;
    }

    /** The first element of the named list whose field equals value, or null. */
    static Map<String, Object> find(String listKey, String field, long value) {
        var found = where(listKey, m -> num(m.get(field)) == value);
        return found.isEmpty() ? null : asMap(found.get(0));
    }

    /** Elements from..to of all, both cut to its size. */
    static List<Object> slice(List<Object> all, long from, long to) {
        return new ArrayList<>(all.subList((int) Math.min(from, all.size()), (int) Math.min(to, all.size())));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        data = asMap(new Json(Files.readString(Path.of("stubs/server/data.json"))).value());
        base = "http://127.0.0.1:" + port + "/";
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::serve);
        server.start();
        System.out.println("stand-in server on " + base);
    }

    static synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        boolean image = path.startsWith("static/");
        int status = image || ROUTES.containsKey(path) ? 200 : 404;
        byte[] out = image ? placeholder(path) : null;
        if (!image) {
            var req = new Req();
            req.parseForm(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json") || text.isBlank()) {
                req.parseForm(text);
            } else if (new Json(text).value() instanceof Map<?, ?> m) {
                m.forEach((k, v) -> req.put((String) k, v instanceof String s ? s : Json.write(v)));
            }
            Object reply = reply(404, "no such request: " + path, null);
            try {
                reply = status == 404 ? reply : ROUTES.get(path).apply(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = reply(500, String.valueOf(e), null);
            }
            out = Json.write(reply).replace("{base}", base).getBytes(UTF_8);
            System.out.println(ex.getRequestMethod() + " /" + path + " " + req + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (var os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A one-colour PNG whose colour follows the name, so that images are told apart. */
    static byte[] placeholder(String name) throws IOException {
        var image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 180];
        Arrays.fill(pixels, Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f).getRGB());
        image.setRGB(0, 0, 320, 180, pixels, 0, 320);
        var out = new ByteArrayOutputStream();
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
            char c = skip();
            if (c == '"') {
                return string();
            }
            if (c == '{' || c == '[') {
                var m = new LinkedHashMap<String, Object>();
                var l = new ArrayList<Object>();
                i++;
                if (skip() == c + 2) { // the closing '}' or ']'
                    i++;
                } else {
                    do {
                        if (c == '[') {
                            l.add(value());
                        } else {
                            String k = string();
                            skip();
                            i++; // ':'
                            m.put(k, value());
                        }
                        skip();
                    } while (s.charAt(i++) == ',');
                }
                return c == '{' ? m : l;
            }
            for (Object literal : new Object[]{true, false, null}) {
                if (s.startsWith(String.valueOf(literal), i)) {
                    i += String.valueOf(literal).length();
                    return literal;
                }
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
            skip();
            i++; // opening quote
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("ntrbf".indexOf(c) >= 0) {
                        c = "\n\t\r\b\f".charAt("ntrbf".indexOf(c));
                    }
                }
                b.append(c);
            }
            i++;
            return b.toString();
        }

        /** Skips whitespace; the character after it. */
        private char skip() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return s.charAt(i);
        }

        static String write(Object o) {
            if (o instanceof String str) {
                return str.chars().mapToObj(c -> c == '"' || c == '\\' ? "\\" + (char) c : c == '\n' ? "\\n" : c == '\r' ? "\\r" : c == '\t' ? "\\t"
                        : c < 0x20 ? String.format("\\u%04x", c) : Character.toString(c)).collect(joining("", "\"", "\""));
            }
            if (o instanceof Map<?, ?> m) {
                return m.entrySet().stream().map(e -> write(e.getKey()) + ":" + write(e.getValue())).collect(joining(",", "{", "}"));
            }
            if (o instanceof List<?> l) {
                return l.stream().map(Json::write).collect(joining(",", "[", "]"));
            }
            return String.valueOf(o);
        }
    }
}
