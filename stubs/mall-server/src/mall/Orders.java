package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Mall stand-in (backend replacement).
 * Orders of every kind in db.orders, one record per shop and order:
 * {ids, orderno, tranno, type ("0" points mall, "1" shops), productflag/mould (shop kind), state, flag,
 * buyer (userinfoids), buyernames, sellerids, shopid, shopname, paykind ("point" | "amount"),
 * totalamount (points or money, text), postage, createdate, paydate, consumedate, receiver, mobile,
 * address, remark, items [{proids, protable, proname, attr1, value1, attr2, value2, proqty, imagetitle,
 * currentprice, pointprice, originalprice, postage}]}.
 * States as the app shows them: 0 to pay, 1 paid (to ship / to consume), 2 shipped, 3 received (to
 * review), 4 returning, 5 cancelled, 6 finished, 7 returned, 10 payment error, -1 deleted.
 */
public class Orders {

    /** Adds an unpaid order for the buyer with the given fields; orderno and tranno are new unless given. */
    public static JsonObject create(MallServer s, JsonObject buyer, JsonObject fields) {
        JsonArray orders = MallServer.arr(s.db, "orders");
        JsonObject o = fields.deepCopy();
        o.addProperty("ids", Data.nextId(orders, "ids"));
        if (!o.has("orderno")) {
            o.addProperty("orderno", "NO" + System.currentTimeMillis() + o.get("ids").getAsString());
        }
        if (!o.has("tranno")) {
            o.addProperty("tranno", "TR" + o.get("orderno").getAsString().substring(2));
        }
        if (!o.has("state")) {
            o.addProperty("state", "0");
        }
        if (!o.has("flag")) {
            o.addProperty("flag", "0");
        }
        o.addProperty("buyer", Data.s(buyer.getAsJsonObject("user"), "userinfoids"));
        o.addProperty("buyernames", Data.s(buyer.getAsJsonObject("userInfo"), "usernames"));
        o.addProperty("createdate", Ledger.now());
        orders.add(o);
        return o;
    }

    /** The buyer's orders with this order number or trade number. */
    public static JsonArray byNumber(MallServer s, String buyer, String number) {
        JsonArray out = new JsonArray();
        for (JsonElement e : MallServer.arr(s.db, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (buyer.equals(Data.s(o, "buyer")) && !number.isEmpty()
                    && (number.equals(Data.s(o, "orderno")) || number.equals(Data.s(o, "tranno")) || number.equals(Data.s(o, "ids")))) {
                out.add(o);
            }
        }
        return out;
    }

    static void routes(MallServer s) {
        // 积分 / 零钱支付: type 1 pays from the wallet (points for points-mall orders, money otherwise)
        s.route(Data.path("PAY_ORDER"), req -> {
            JsonObject user = req.user();
            String buyer = Data.s(user.getAsJsonObject("user"), "userinfoids");
            JsonArray orders = byNumber(s, buyer, req.str("tranno").isEmpty() ? req.str("orderNo") : req.str("tranno"));
            if (orders.size() == 0) {
                throw new MallServer.Refused("20010", "未找到此订单信息！");
            }
            if (!"1".equals(req.str("type"))) {
                throw new MallServer.Refused("99999", "请选择支付方式");
            }
            Ledger.checkPayPassword(user, req.str("password"));
            BigDecimal money = BigDecimal.ZERO;
            BigDecimal points = BigDecimal.ZERO;
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (!"0".equals(Data.s(o, "state"))) {
                    throw new MallServer.Refused("99999", "订单已支付");
                }
                BigDecimal total = new BigDecimal(Data.s(o, "totalamount"));
                if ("point".equals(Data.s(o, "paykind"))) {
                    points = points.add(total);
                } else {
                    money = money.add(total);
                }
            }
            if (points.signum() > 0 && Ledger.points(user) < points.longValue()) {
                throw new MallServer.Refused("99999", "积分不足");
            }
            if (money.compareTo(Ledger.balance(user)) > 0) {
                throw new MallServer.Refused("99999", "余额不足");
            }
            if (points.signum() > 0) {
                Ledger.move(s, user, "point", points.negate(), "积分支付", "订单支付", null);
            }
            if (money.signum() > 0) {
                Ledger.move(s, user, "amount", money.negate(), "零钱支付", "订单支付", null);
            }
            for (JsonElement e : orders) {
                e.getAsJsonObject().addProperty("state", "1");
                e.getAsJsonObject().addProperty("paydate", Ledger.now());
            }
            JsonObject ok = MallServer.ok();
            ok.addProperty("message", "支付成功");
            return ok;
        });
    }
}
