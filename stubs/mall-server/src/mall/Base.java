/*
 * Registers each area's endpoint handlers on the server and answers the start-up calls from the
 * in-memory db: clock, version record, banners, paged products, the nearest city to a coordinate,
 * the count of the user's messages whose state is not "1", and categories.
 */
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Mall stand-in (backend replacement): endpoints the app's start reaches: server clock, version,
 * banner, products, city, categories.
 */
public class Base {

    /** Registers every area's endpoints. */
    static void register(MallServer s) {
        routes(s);
        UserApi.routes(s);
        FriendsApi.routes(s);
        AddressApi.routes(s);
        MeApi.routes(s);
        Orders.routes(s);
        OrdersApi.routes(s);
        SellerApi.routes(s);
        HomeApi.routes(s);
        ShoppingApi.routes(s);
        ShopsApi.routes(s);
        WalletApi.routes(s);
        StockApi.routes(s);
    }

    static void routes(MallServer s) {
        s.route(Data.path("CURTIME"), req -> {
            JsonObject o = MallServer.ok();
            o.addProperty("timestamp", System.currentTimeMillis());
            return o;
        });
        s.route(Data.path("GET_VERSION_IN_FO"), req -> {
            JsonObject o = s.db.getAsJsonObject("version").deepCopy();
            o.addProperty("resultcode", "10000");
            return o;
        });
        s.route(Data.path("GET_AD_IMAGE"), req -> {
            JsonObject o = MallServer.ok();
            o.add("data", s.db.getAsJsonArray("banners"));
            return o;
        });
        s.route(Data.path("GET_PRODUCT_INFO"), req -> Data.page(req, s.db.getAsJsonArray("products"), "productlist"));
        s.route(Data.path("GET_CITY_BY_NUMBER"), req -> {
            double lng = Double.parseDouble(req.str("jd"));
            double lat = Double.parseDouble(req.str("wd"));
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonElement e : s.db.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                double d = Math.hypot(c.get("jd").getAsDouble() - lng, c.get("wd").getAsDouble() - lat);
                if (d < bestD) {
                    bestD = d;
                    best = c;
                }
            }
            // farther than about 100 km from every city: no city for this place
            if (best == null || bestD > 1.0) {
                throw new MallServer.Refused("99999", "定位失败");
            }
            JsonObject o = MallServer.ok();
            o.addProperty("data", Data.s(best, "name"));
            o.addProperty("id", Data.s(best, "id"));
            return o;
        });
        s.route(Data.path("GET_NOT_VIEWED"), req -> {
            int size = 0;
            for (JsonElement e : Data.mine(s, "messages", Data.me(req))) {
                size += "1".equals(Data.s(e.getAsJsonObject(), "state")) ? 0 : 1;
            }
            JsonObject o = MallServer.ok();
            o.addProperty("size", size);
            return o;
        });
        s.route(Data.path("GET_CATOGERY"), req -> {
            String flag = req.str("flag");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.db.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (flag.isEmpty()) {
                    JsonObject top = c.deepCopy();
                    top.remove("children");
                    list.add(top);
                } else if (flag.equals(Data.s(c, "flag"))) {
                    list = c.getAsJsonArray("children");
                }
            }
            JsonObject o = MallServer.ok();
            o.add("list", list);
            return o;
        });
    }
}
