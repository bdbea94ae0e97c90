package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Mall stand-in (backend replacement).
 * Endpoints of the home tab: the global search (db.products; db.shops by city or area; db.shopProducts
 * on sale), the user's notifications (db.messages) and the equity behind the 股权 menu (db.guquan).
 * <p>
 * db.guquan: {ids, title, content, price, totalcount, remaindercount, minimumcount, creattime, issale,
 * password (asked on the home menu), prices [{time, price}] (newest last), holders {userinfoids: shares}}.
 */
public class HomeApi {

    static void routes(MallServer s) {
        // 搜索: type 1 积分产品, 2 商铺 (of the city when cityCode is given), 3 商铺产品
        s.route(Data.path("SEARCH_LUCENE"), req -> {
            String key = req.str("keyword").trim();
            String city = req.str("cityCode");
            JsonArray rows = new JsonArray();
            int type = req.num("type", 1);
            if (type == 1) {
                for (JsonElement e : s.db.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (Data.s(p, "names").contains(key)) {
                        JsonObject r = new JsonObject();
                        r.addProperty("ids", Data.s(p, "proid"));
                        r.addProperty("names", Data.s(p, "names"));
                        r.addProperty("integral", Data.s(p, "integral"));
                        r.addProperty("treeflag", Data.s(p, "treeflag"));
                        rows.add(r);
                    }
                }
            } else if (type == 2) {
                for (JsonElement e : MallServer.arr(s.db, "shops")) {
                    JsonObject shop = e.getAsJsonObject();
                    if (inCity(s, shop, city) && Data.s(shop, "names").contains(key)) {
                        rows.add(Data.copy(new JsonObject(), shop, "ids", "names", "remark", "mould", "roottypeflag"));
                    }
                }
            } else {
                // goods on sale: KTV and food kinds are named snames, clothes names
                for (JsonElement e : MallServer.arr(s.db, "shopProducts")) {
                    JsonObject p = e.getAsJsonObject();
                    String names = p.has("snames") ? Data.s(p, "snames") : Data.s(p, "names");
                    JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", Data.s(p, "shopids"));
                    if ("1".equals(Data.s(p, "state")) && shop != null && names.contains(key)) {
                        JsonObject r = new JsonObject();
                        r.addProperty("ids", Data.s(p, "ids"));
                        r.addProperty("names", names);
                        r.addProperty("width", Data.s(shop, "names"));
                        r.addProperty("sdesc", names);
                        r.addProperty("shopids", Data.s(shop, "ids"));
                        r.addProperty("treeflag", p.has("treeflag") ? Data.s(p, "treeflag") : Data.s(shop, "roottypeflag"));
                        rows.add(r);
                    }
                }
            }
            return Data.page(req, rows, "list");
        });
        // 消息通知: the user's messages, newest first
        s.route(Data.path("GET_FIND_MEGALL"), req -> {
            List<JsonObject> mine = messagesOf(s, req);
            mine.sort((a, b) -> Data.s(b, "addtime").compareTo(Data.s(a, "addtime")));
            JsonArray rows = new JsonArray();
            mine.forEach(rows::add);
            return Data.page(req, rows, "messages");
        });
        s.route(Data.path("GET_ALL_MARKREAD"), req -> {
            for (JsonObject m : messagesOf(s, req)) {
                m.addProperty("state", "1");
            }
            return MallServer.ok();
        });
        // 消息详情: reading a message marks it read
        s.route(Data.path("GET_SELECT_MEG"), req -> {
            JsonObject m = null;
            for (JsonObject x : messagesOf(s, req)) {
                if (req.str("msgids").equals(Data.s(x, "ids"))) {
                    m = x;
                }
            }
            if (m == null) {
                throw new MallServer.Refused("99999", "消息不存在");
            }
            m.addProperty("state", "1");
            JsonObject o = MallServer.ok();
            o.add("messages", m);
            return o;
        });
        // 股权详情: asked with the equity's password (no authInfo; the user comes as userInfoIds)
        s.route(Data.path("GET_STOCK"), req -> {
            JsonObject g = s.db.getAsJsonObject("guquan");
            String me = req.str("userInfoIds");
            if (g == null || !Data.s(g, "password").equals(req.str("password"))) {
                throw new MallServer.Refused("99999", "密码错误");
            }
            JsonObject guquan = g.deepCopy();
            for (String k : new String[]{"password", "prices", "holders"}) {
                guquan.remove(k);
            }
            int count = StockApi.holding(g, me);
            JsonObject mine = new JsonObject();
            mine.addProperty("totlecount", count);
            mine.addProperty("totleAmount", Ledger.money(g.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(count))));
            JsonObject o = MallServer.ok();
            o.add("guquan", guquan);
            o.add("userGuquan", mine);
            o.add("dynamicPrice", g.getAsJsonArray("prices"));
            // 实名认证通过 (SellerApi's real-name certification) lets the user buy and sell
            o.addProperty("userInfo", "1".equals(Data.s(SellerApi.cert(s, me, "3"), "result")));
            return o;
        });
    }

    /** True when the code is empty, the shop's city or one of its areas. */
    private static boolean inCity(MallServer s, JsonObject shop, String code) {
        JsonObject city = Data.find(s.db.getAsJsonArray("cities"), "id", Data.s(shop, "city"));
        return code.isEmpty() || code.equals(Data.s(shop, "city"))
                || city != null && Data.find(city.getAsJsonArray("cityinfochild"), "id", code) != null;
    }

    /** The messages of the request's user (authInfo checked). */
    private static List<JsonObject> messagesOf(MallServer s, MallServer.Req req) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : Data.mine(s, "messages", Data.me(req))) {
            mine.add(e.getAsJsonObject());
        }
        return mine;
    }
}
