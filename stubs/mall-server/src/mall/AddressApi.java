package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Mall stand-in (backend replacement).
 * Receipt addresses of the users in db.addresses {ids, userinfoids, receiver, mobile, provice, city,
 * address (the detail), zipcode, isdefault ("1" | "0")}; each user has at most one default.
 * The app reads them as {ids, receiver, mobile, provice, city, location, zipcode, defaultadd (number)},
 * the default first.
 */
public class AddressApi {

    static void routes(MallServer s) {
        s.route(Data.path("ADDRESS_LIST"), req -> list(s, Data.me(req)));
        s.route(Data.path("ADD_ADDRESS"), req -> {
            String me = Data.me(req);
            JsonObject in = userAddress(req);
            JsonObject a = new JsonObject();
            a.addProperty("ids", Data.nextId(all(s), "ids"));
            a.addProperty("userinfoids", me);
            a.addProperty("isdefault", "0");
            set(a, in);
            a.addProperty("provice", Data.s(in, "provice"));
            a.addProperty("city", Data.s(in, "city"));
            all(s).add(a);
            if ("1".equals(Data.s(in, "defaultAdd")) || Data.mine(s, "addresses", me).size() == 1) {
                makeDefault(s, a);
            }
            JsonObject o = list(s, me);
            o.addProperty("message", "添加成功");
            return o;
        });
        s.route(Data.path("EDIT_ADDRESS"), req -> {
            String me = Data.me(req);
            JsonObject in = userAddress(req);
            JsonObject a = owned(s, me, Data.s(in, "ids"));
            set(a, in);
            // province and city change only when sent (the form sends them after a new pick)
            for (String key : new String[]{"provice", "city"}) {
                if (in.has(key)) {
                    a.addProperty(key, Data.s(in, key));
                }
            }
            if ("1".equals(Data.s(in, "defaultAdd"))) {
                makeDefault(s, a);
            }
            JsonObject o = list(s, me);
            o.addProperty("message", "修改成功");
            return o;
        });
        s.route(Data.path("DELETE_USER_ADDRESS"), req -> {
            String me = Data.me(req);
            JsonObject a = owned(s, me, req.str("ids"));
            all(s).remove(a);
            JsonArray rest = Data.mine(s, "addresses", me);
            if ("1".equals(Data.s(a, "isdefault")) && rest.size() > 0) {
                makeDefault(s, rest.get(0).getAsJsonObject());
            }
            JsonObject o = MallServer.ok();
            o.addProperty("message", "删除成功");
            return o;
        });
    }

    /** The user's address with the ids; refuses an unknown one or another user's. */
    public static JsonObject owned(MallServer s, String userinfoids, String ids) {
        return Data.owned(s, "addresses", userinfoids, ids, "收货地址不存在");
    }

    private static JsonArray all(MallServer s) {
        return MallServer.arr(s.db, "addresses");
    }

    /** The request's userAddress object; refuses one without receiver, mobile or detail. */
    private static JsonObject userAddress(MallServer.Req req) {
        JsonElement e = req.content.get("userAddress");
        JsonObject in = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        if (Data.s(in, "receiver").trim().isEmpty() || Data.s(in, "mobile").trim().isEmpty() || Data.s(in, "location").trim().isEmpty()) {
            throw new MallServer.Refused("99999", "请填写完整的收货地址");
        }
        return in;
    }

    private static void set(JsonObject a, JsonObject in) {
        a.addProperty("receiver", Data.s(in, "receiver"));
        a.addProperty("mobile", Data.s(in, "mobile"));
        a.addProperty("address", Data.s(in, "location"));
        a.addProperty("zipcode", in.has("zipcode") ? Data.s(in, "zipcode") : Data.s(a, "zipcode"));
    }

    private static void makeDefault(MallServer s, JsonObject a) {
        for (JsonElement e : Data.mine(s, "addresses", Data.s(a, "userinfoids"))) {
            e.getAsJsonObject().addProperty("isdefault", e.getAsJsonObject() == a ? "1" : "0");
        }
    }

    /** The user's addresses as the app reads them, the default first. */
    private static JsonObject list(MallServer s, String userinfoids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.mine(s, "addresses", userinfoids)) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = Data.copy(new JsonObject(), a, "ids", "userinfoids", "receiver", "mobile", "provice", "city", "zipcode");
            row.addProperty("location", Data.s(a, "address"));
            boolean isDefault = "1".equals(Data.s(a, "isdefault"));
            row.addProperty("defaultadd", isDefault ? 1 : 0);
            if (isDefault) {
                JsonArray front = new JsonArray();
                front.add(row);
                front.addAll(out);
                out = front;
            } else {
                out.add(row);
            }
        }
        JsonObject o = MallServer.ok();
        o.add("address", out);
        return o;
    }
}
