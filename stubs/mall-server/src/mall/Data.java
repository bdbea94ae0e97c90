package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Helpers of the mall stand-in: endpoint paths, field access, paging, generated images. */
public class Data {

    private static Map<String, String> paths;

    /** The path of an HttpUrl constant below PATH, read from the app's HttpUrl.java. */
    public static synchronized String path(String constant) {
        if (paths == null) {
            paths = new HashMap<>();
            try {
                String src = new String(Files.readAllBytes(Paths.get(System.getProperty("mall.urls",
                        "src/main/java/com/telvaro/zhongshan_ecommerce/common/http/HttpUrl.java"))), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("static String (\\w+)\\s*=\\s*(\\w+)\\s*\\+\\s*\"([^\"]*)\"").matcher(src);
                while (m.find()) {
                    String base = "PATH".equals(m.group(2)) ? "" : paths.get(m.group(2));
                    paths.put(m.group(1), base + m.group(3));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String p = paths.get(constant);
        if (p == null) {
            throw new IllegalArgumentException("HttpUrl has no " + constant);
        }
        return p;
    }

    /** A field as text, "" when absent. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The first element of the array whose field equals the value, or null. */
    public static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The request's user's userinfoids (authInfo checked). */
    public static String me(MallServer.Req req) {
        return s(req.user().getAsJsonObject("user"), "userinfoids");
    }

    /** The user record whose user.userinfoids is the given one, or null. */
    public static JsonObject user(MallServer m, String userinfoids) {
        for (JsonElement e : m.db.getAsJsonArray("users")) {
            if (userinfoids.equals(s(e.getAsJsonObject().getAsJsonObject("user"), "userinfoids"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The userInfo of the user with these userinfoids, or null. */
    public static JsonObject info(MallServer m, String userinfoids) {
        JsonObject u = user(m, userinfoids);
        return u == null ? null : u.getAsJsonObject("userInfo");
    }

    /** The user record whose userInfo.mobile is the given one, or null. */
    public static JsonObject byMobile(MallServer m, String mobile) {
        for (JsonElement e : m.db.getAsJsonArray("users")) {
            if (!mobile.isEmpty() && mobile.equals(s(e.getAsJsonObject().getAsJsonObject("userInfo"), "mobile"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The records of db[key] whose userinfoids is the user's. */
    public static JsonArray mine(MallServer m, String key, String userinfoids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : MallServer.arr(m.db, key)) {
            if (userinfoids.equals(s(e.getAsJsonObject(), "userinfoids"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The user's record of db[key] with the ids; refuses an unknown one or another user's with the message. */
    public static JsonObject owned(MallServer m, String key, String userinfoids, String ids, String missing) {
        JsonObject row = find(MallServer.arr(m.db, key), "ids", ids);
        if (row == null || !userinfoids.equals(s(row, "userinfoids"))) {
            throw new MallServer.Refused("99999", missing);
        }
        return row;
    }

    /** Adds the keys' fields of the record to the row as text; gives the row. */
    public static JsonObject copy(JsonObject row, JsonObject from, String... keys) {
        for (String k : keys) {
            row.addProperty(k, s(from, k));
        }
        return row;
    }

    /** Image URLs as the app's lists read them: [{url}]. */
    public static JsonArray urls(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject u = new JsonObject();
            u.add("url", e);
            out.add(u);
        }
        return out;
    }

    /** A number field as text: 0 when empty (NumberFormatException when it is no number). */
    public static BigDecimal num(String text) {
        return text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    /** Keeps an uploaded file in mall.uploads under the name and gives its URL. */
    static String upload(MallServer m, String name, byte[] file) {
        m.uploads.put(name, file);
        return m.url() + "/files/" + name;
    }

    /** Keeps an uploaded photo under a new name of its kind and gives its URL. */
    static String store(MallServer m, String kind, byte[] file) {
        return upload(m, kind + "-" + System.nanoTime() + ".jpg", file);
    }

    /** The next free number for the array's key, as text. */
    public static String nextId(JsonArray a, String key) {
        long max = 0;
        for (JsonElement e : a) {
            try {
                max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /**
     * One page of the rows as the app's splitPage asks for it: the page under listKey and the
     * "splitPage" object (totalPage, totalRow, pageNumber, pageSize, isFirst, isLast).
     */
    public static JsonObject page(MallServer.Req req, JsonArray rows, String listKey) {
        JsonObject p = req.page();
        int number = p.has("pageNumber") ? p.get("pageNumber").getAsInt() : req.num("pageNumber", 1);
        int size = p.has("pageSize") ? p.get("pageSize").getAsInt() : req.num("pageSize", 10);
        number = Math.max(1, number);
        size = Math.max(1, size);
        JsonArray out = new JsonArray();
        for (int i = (number - 1) * size; i < rows.size() && i < number * size; i++) {
            out.add(rows.get(i));
        }
        int totalPage = (rows.size() + size - 1) / size;
        JsonObject split = new JsonObject();
        split.addProperty("totalPage", totalPage);
        split.addProperty("totalRow", rows.size());
        split.addProperty("pageNumber", number);
        split.addProperty("pageSize", size);
        split.addProperty("isFirst", number == 1);
        split.addProperty("isLast", number >= totalPage);
        JsonObject o = MallServer.ok();
        o.add(listKey, out);
        o.add("splitPage", split);
        return o;
    }

    /** A small square image in a colour taken from its path, for image URLs of the data. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
