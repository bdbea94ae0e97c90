package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mall stand-in (backend replacement).
 * Endpoints of the equity (股权, db.guquan; HomeApi answers GET_STOCK): its price by month, buying
 * (from the wallet with the pay password, or handed to WeChat / Alipay / UnionPay, recorded unpaid in
 * db.payments with orderno "gq...") and selling back at the current price. None carries authInfo: the
 * user comes as userInfoIds. Buying and selling need the real-name certification passed
 * (SellerApi.cert(s, ui, "3")); holdings are db.guquan.holders {userinfoids: shares}.
 */
public class StockApi {

    static void routes(MallServer s) {
        // 每月股价: dynamicPrice [{time (yyyy-MM), price}], the last sample of each month, oldest first
        s.route(Data.path("GET_STOCKBYMONTH"), req -> {
            JsonObject g = guquan(s, req);
            Map<String, JsonElement> months = new LinkedHashMap<>();
            for (JsonElement e : MallServer.arr(g, "prices")) {
                String time = Data.s(e.getAsJsonObject(), "time");
                months.put(time.length() > 7 ? time.substring(0, 7) : time, e.getAsJsonObject().get("price"));
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> m : months.entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("time", m.getKey());
                p.add("price", m.getValue());
                list.add(p);
            }
            JsonObject o = MallServer.ok();
            o.add("dynamicPrice", list);
            return o;
        });
        // 购买股权: payType qianbao (password = pay password) | wxpay | alipay | unionpay
        s.route(Data.path("BUY_STOCK"), req -> {
            JsonObject g = guquan(s, req);
            JsonObject user = certified(s, req);
            int number = number(req);
            if (g.get("issale").getAsInt() != 1) {
                throw new MallServer.Refused("99999", "股权暂停出售");
            }
            if (number < g.get("minimumcount").getAsInt()) {
                throw new MallServer.Refused("99999", "最低购买" + g.get("minimumcount").getAsInt() + "股");
            }
            if (number > g.get("remaindercount").getAsInt()) {
                throw new MallServer.Refused("99999", "剩余股数不足");
            }
            BigDecimal amount = amount(g, req, number);
            String payType = req.str("payType");
            if ("qianbao".equals(payType)) {
                Ledger.checkPayPassword(user, req.str("password"));
                Ledger.move(s, user, "amount", amount.negate(), "购买股权", "购买股权" + number + "股", null);
                g.addProperty("remaindercount", g.get("remaindercount").getAsInt() - number);
                hold(g, Data.s(user.getAsJsonObject("user"), "userinfoids"), number);
                return MallServer.ok();
            }
            if (!"wxpay".equals(payType) && !"alipay".equals(payType) && !"unionpay".equals(payType)) {
                throw new MallServer.Refused("99999", "请选择支付方式");
            }
            JsonObject pay = payment(s, user, payType, amount, g, number);
            String tradeno = Data.s(pay, "tradeno");
            JsonObject o = MallServer.ok();
            if ("wxpay".equals(payType)) {
                o.add("paySign", WalletApi.wxSign(tradeno));
            } else if ("unionpay".equals(payType)) {
                o.addProperty("tn", tradeno);
            } else {
                o.addProperty("orderInfo", WalletApi.aliInfo(pay, Data.s(g, "title")));
            }
            return o;
        });
        // 出售股权: with the equity's password, at most the shares held, paid into the wallet
        s.route(Data.path("SALE_STOCK"), req -> {
            JsonObject g = guquan(s, req);
            if (!Data.s(g, "password").equals(req.str("password"))) {
                throw new MallServer.Refused("99999", "密码错误");
            }
            JsonObject user = certified(s, req);
            String me = Data.s(user.getAsJsonObject("user"), "userinfoids");
            int number = number(req);
            if (number > holding(g, me)) {
                throw new MallServer.Refused("99999", "持有股数不足");
            }
            Ledger.move(s, user, "amount", amount(g, req, number), "出售股权", "出售股权" + number + "股", null);
            hold(g, me, -number);
            g.addProperty("remaindercount", g.get("remaindercount").getAsInt() + number);
            return MallServer.ok();
        });
    }

    /** The equity the request names (guquanids). */
    private static JsonObject guquan(MallServer s, MallServer.Req req) {
        JsonObject g = s.db.getAsJsonObject("guquan");
        if (g == null || !Data.s(g, "ids").equals(req.str("guquanids"))) {
            throw new MallServer.Refused("99999", "股权不存在");
        }
        return g;
    }

    /** The user named by userInfoIds, whose real-name certification has passed. */
    private static JsonObject certified(MallServer s, MallServer.Req req) {
        String me = req.str("userInfoIds");
        JsonObject user = Data.user(s, me);
        if (user == null) {
            throw new MallServer.Refused("99999", "用户不存在");
        }
        if (!"1".equals(Data.s(SellerApi.cert(s, me, "3"), "result"))) {
            throw new MallServer.Refused("99999", "请先进行实名认证");
        }
        return user;
    }

    /** The number of shares asked (a positive whole number). */
    private static int number(MallServer.Req req) {
        int n = req.str("number").matches("\\d{1,9}") ? Integer.parseInt(req.str("number")) : 0;
        if (n <= 0) {
            throw new MallServer.Refused("99999", "请输入股数");
        }
        return n;
    }

    /** number shares at the current price; the price the app showed must still be it. */
    private static BigDecimal amount(JsonObject g, MallServer.Req req, int number) {
        BigDecimal price = g.get("price").getAsBigDecimal();
        if (!req.str("price").matches("\\d+(\\.\\d+)?") || price.compareTo(new BigDecimal(req.str("price"))) != 0) {
            throw new MallServer.Refused("99999", "股价已变动，请刷新");
        }
        return price.multiply(BigDecimal.valueOf(number)).setScale(2, RoundingMode.HALF_UP);
    }

    static int holding(JsonObject g, String userinfoids) {
        JsonObject holders = g.getAsJsonObject("holders");
        return holders != null && holders.has(userinfoids) ? holders.get(userinfoids).getAsInt() : 0;
    }

    private static void hold(JsonObject g, String userinfoids, int delta) {
        if (!g.has("holders")) {
            g.add("holders", new JsonObject());
        }
        g.getAsJsonObject("holders").addProperty(userinfoids, holding(g, userinfoids) + delta);
    }

    /** A purchase handed to the billing service: recorded unpaid (no service confirms it here). */
    private static JsonObject payment(MallServer s, JsonObject user, String channel, BigDecimal amount, JsonObject g, int number) {
        JsonObject p = WalletApi.record(s, channel, "gq" + System.currentTimeMillis(), "", Data.s(user.getAsJsonObject("user"), "userinfoids"), amount);
        p.addProperty("guquanids", Data.s(g, "ids"));
        p.addProperty("number", number);
        return p;
    }
}
