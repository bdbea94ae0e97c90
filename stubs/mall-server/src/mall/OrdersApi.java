package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Mall stand-in (backend replacement).
 * The buyer's orders (db.orders, Orders.java): the list by state tab, the search, the points-mall and
 * shop order details, cancel (refunding a paid order through Ledger and giving the goods back to
 * stock), reminding the seller (a db.messages row for the seller), reviews (db.comments; the order
 * then is finished, state 6) and return applications (db.returns; the order is returning, state 4).
 * Also the order details the seller's screens open (GET_ORDERDETAILS_BY_ORDERIDS). UPDATE_ORDERSTATE
 * (confirm receipt, delete) is SellerApi's.
 * <p>
 * A row's flag is "1" once the order has been paid (paydate). db.returns[]: {ids, orderids, buyerids,
 * sellerids, reason, desc, images [url], state "0" applied, createdate}. db.returnReasons: [names].
 */
public class OrdersApi {

    /** The states the 退货单 tab lists: returning and returned. */
    private static final List<String> RETURNS = Arrays.asList("4", "7");

    static void routes(MallServer s) {
        // 我的订单: the user's orders of the state tab ("" all, "4" returns), newest first
        s.route(Data.path("GET_ORDER_LIST"), req -> {
            String me = Data.me(req);
            String state = Data.s(req.page(), "_query.state");
            JsonArray rows = new JsonArray();
            JsonArray all = MallServer.arr(s.db, "orders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                String st = Data.s(o, "state");
                if (me.equals(Data.s(o, "buyer")) && !st.equals("-1")
                        && (state.isEmpty() || state.equals(st) || (state.equals("4") && RETURNS.contains(st)))) {
                    rows.add(row(o));
                }
            }
            return Data.page(req, rows, "orderlist");
        });
        // 订单搜索: the user's orders whose number, shop or product name holds the keyword
        s.route(Data.path("BUYERR_SEARCH_MYORDER"), req -> {
            String me = Data.me(req);
            String key = req.str("keyword").trim();
            JsonArray rows = new JsonArray();
            JsonArray all = MallServer.arr(s.db, "orders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                boolean match = Data.s(o, "orderno").contains(key) || Data.s(o, "shopname").contains(key);
                for (JsonElement it : MallServer.arr(o, "items")) {
                    match |= Data.s(it.getAsJsonObject(), "proname").contains(key);
                }
                if (match && me.equals(Data.s(o, "buyer")) && !Data.s(o, "state").equals("-1")) {
                    rows.add(row(o));
                }
            }
            JsonObject ok = MallServer.ok();
            ok.add("order", rows);
            return ok;
        });
        // 积分商城订单详情: orderNo carries the order's ids (or its number)
        s.route(Data.path("GET_ORDER_INFO"), req -> {
            JsonArray orders = Orders.byNumber(s, Data.me(req), req.str("orderNo"));
            if (orders.size() == 0) {
                throw new MallServer.Refused("99999", "未找到此订单信息！");
            }
            JsonArray list = new JsonArray();
            JsonArray detail = new JsonArray();
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                list.add(Data.copy(new JsonObject(), o, "orderno", "receiver", "mobile", "address", "totalamount", "createdate", "shopname", "state", "expname", "expressnumber"));
                boolean points = "point".equals(Data.s(o, "paykind"));
                for (JsonElement it : MallServer.arr(o, "items")) {
                    JsonObject item = it.getAsJsonObject();
                    JsonObject d = Data.copy(new JsonObject(), item, "proname", "attr1", "value1", "attr2", "value2", "proqty", "imagetitle", "proids", "protable", "postage");
                    d.addProperty("paypoint", points ? num(Data.s(item, "pointprice")).multiply(num(Data.s(item, "proqty"))).toPlainString() : "0");
                    detail.add(d);
                }
            }
            JsonObject orderlist = new JsonObject();
            orderlist.add("orderList", list);
            orderlist.add("orderDetail", detail);
            JsonObject ok = MallServer.ok();
            ok.add("orderlist", orderlist);
            return ok;
        });
        // 商家订单详情 (buyer): orderids carries the order's number
        s.route(Data.path("GET_ORDERLIST_BY_USERINFOIDS"), req -> {
            JsonObject user = req.user();
            JsonArray found = Orders.byNumber(s, Data.s(user.getAsJsonObject("user"), "userinfoids"), req.str("orderids"));
            if (found.size() == 0) {
                throw new MallServer.Refused("99999", "未找到此订单信息！");
            }
            JsonObject o = found.get(0).getAsJsonObject();
            JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", Data.s(o, "shopid"));
            JsonArray record = new JsonArray();
            for (JsonElement it : MallServer.arr(o, "items")) {
                JsonObject item = it.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("state", Data.s(o, "state"));
                r.addProperty("shopnames", Data.s(o, "shopname"));
                r.addProperty("createdate", Data.s(o, "createdate"));
                r.addProperty("totalamount", Data.s(o, "totalamount"));
                r.addProperty("productflag", Data.s(shop, "roottypeflag"));
                r.addProperty("mould", Data.s(shop, "mould"));
                r.addProperty("shopid", Data.s(o, "shopid"));
                r.addProperty("proname", Data.s(item, "proname"));
                r.addProperty("proqty", num(Data.s(item, "proqty")).intValue());
                r.addProperty("currentprice", Data.s(item, "currentprice"));
                r.addProperty("payamount", num(Data.s(item, "currentprice")).multiply(num(Data.s(item, "proqty"))).toPlainString());
                record.add(r);
            }
            JsonObject info = new JsonObject();
            info.addProperty("buyernames", Data.s(o, "buyernames"));
            info.addProperty("sellermobile", sellerMobile(shop));
            JsonObject orderlist = new JsonObject();
            orderlist.add("record", record);
            orderlist.addProperty("shoplogo", Data.s(shop, "logo"));
            orderlist.addProperty("address", Data.s(shop, "shopaddress"));
            orderlist.addProperty("tel", Data.s(o, "mobile").isEmpty() ? Data.s(user.getAsJsonObject("userInfo"), "mobile") : Data.s(o, "mobile"));
            orderlist.addProperty("hide", hide(shop));
            orderlist.add("info", info);
            orderlist.add("order", order(s, o, shop));
            JsonObject ok = MallServer.ok();
            ok.add("orderlist", orderlist);
            return ok;
        });
        // 订单详情 of the seller's screens (or the buyer): ids
        s.route(Data.path("GET_ORDERDETAILS_BY_ORDERIDS"), req -> {
            String me = Data.me(req);
            JsonObject o = Data.find(MallServer.arr(s.db, "orders"), "ids", req.str("ids"));
            if (o == null || !(me.equals(Data.s(o, "sellerids")) || me.equals(Data.s(o, "buyer")))) {
                throw new MallServer.Refused("99999", "未找到此订单信息！");
            }
            JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", Data.s(o, "shopid"));
            JsonObject buyer = Data.user(s, Data.s(o, "buyer"));
            JsonObject l = new JsonObject();
            l.addProperty("orderIds", Data.s(o, "orderno"));
            l.addProperty("totalAmount", Data.s(o, "totalamount"));
            l.addProperty("username", Data.s(o, "buyernames"));
            l.addProperty("mobile", Data.s(o, "mobile").isEmpty() && buyer != null ? Data.s(buyer.getAsJsonObject("userInfo"), "mobile") : Data.s(o, "mobile"));
            l.addProperty("address", Data.s(o, "address"));
            l.addProperty("createDate", Data.s(o, "createdate"));
            l.addProperty("shopAddress", Data.s(shop, "shopaddress"));
            l.addProperty("shopImg", Data.s(shop, "logo"));
            l.addProperty("state", Data.s(o, "state"));
            l.addProperty("sellermobile", sellerMobile(shop));
            l.addProperty("hide", hide(shop));
            JsonObject order = order(s, o, shop);
            order.addProperty("shopname", Data.s(o, "shopname"));
            order.addProperty("productflag", Data.s(shop, "roottypeflag"));
            l.add("order", order);
            JsonArray details = new JsonArray();
            for (JsonElement it : MallServer.arr(o, "items")) {
                JsonObject item = it.getAsJsonObject();
                JsonObject d = Data.copy(new JsonObject(), item, "proname", "proqty", "currentprice", "pointprice", "postage", "imagetitle", "attr1", "value1", "attr2", "value2");
                d.addProperty("originalprice", Data.s(item, "originalprice").isEmpty() ? Data.s(item, "currentprice") : Data.s(item, "originalprice"));
                details.add(d);
            }
            l.add("orderDetails", details);
            JsonObject ok = MallServer.ok();
            ok.add("orderlist", l);
            return ok;
        });
        // 取消订单: unpaid, or paid and not yet shipped or consumed (refunded)
        s.route(Data.path("HTTP_CANCEL_ORDER"), req -> {
            JsonObject user = req.user();
            JsonObject o = mine(s, user, req.str("orderids"));
            String state = Data.s(o, "state");
            if (!state.equals("0") && !state.equals("1")) {
                throw new MallServer.Refused("99999", "订单状态不能取消");
            }
            if (state.equals("1")) {
                String kind = "point".equals(Data.s(o, "paykind")) ? "point" : "amount";
                Ledger.move(s, user, kind, num(Data.s(o, "totalamount")), "退款", "订单取消退款", null);
            }
            restock(s, o);
            o.addProperty("state", "5");
            o.addProperty("canceldate", Ledger.now());
            JsonObject ok = MallServer.ok();
            ok.addProperty("message", "取消成功");
            return ok;
        });
        // 提醒发货: a message to the seller of a paid order
        s.route(Data.path("SEND_PRODUCT_MESSAGE"), req -> {
            JsonObject o = mine(s, req.user(), req.str("orderids"));
            if (!Data.s(o, "state").equals("1")) {
                throw new MallServer.Refused("99999", "订单不是待发货状态");
            }
            JsonArray messages = MallServer.arr(s.db, "messages");
            JsonObject m = new JsonObject();
            m.addProperty("ids", Data.nextId(messages, "ids"));
            m.addProperty("userinfoids", Data.s(o, "sellerids"));
            m.addProperty("title", "提醒发货");
            m.addProperty("content", "买家" + Data.s(o, "buyernames") + "提醒您发货，订单号：" + Data.s(o, "orderno"));
            m.addProperty("type", "订单消息");
            m.addProperty("addtime", Ledger.now());
            m.addProperty("state", "0");
            messages.add(m);
            return MallServer.ok();
        });
        // 发表评价 (multipart, photos file0..): the order to review becomes finished
        s.route(Data.path("SUBMINT_COMMENT"), req -> {
            JsonObject user = req.user();
            JsonObject o = mine(s, user, req.str("orderids"));
            if (!Data.s(o, "state").equals("3")) {
                throw new MallServer.Refused("99999", "订单不是待评价状态");
            }
            if (req.str("content").trim().length() < 10) {
                throw new MallServer.Refused("99999", "至少需要10个字才能发表评价");
            }
            JsonArray comments = MallServer.arr(s.db, "comments");
            JsonArray items = MallServer.arr(o, "items");
            JsonObject c = new JsonObject();
            c.addProperty("ids", Data.nextId(comments, "ids"));
            c.addProperty("userinfoids", Data.s(o, "buyer"));
            c.addProperty("userinfonames", Data.s(user.getAsJsonObject("userInfo"), "usernames"));
            c.addProperty("orderids", Data.s(o, "ids"));
            c.addProperty("businessids", req.str("businessIds").isEmpty() ? Data.s(o, "shopid") : req.str("businessIds"));
            c.addProperty("proids", items.size() == 0 ? "" : Data.s(items.get(0).getAsJsonObject(), "proids"));
            c.addProperty("score", Math.max(1, Math.min(5, req.num("score", 5))));
            c.addProperty("content", req.str("content").trim());
            c.addProperty("anonymity", "1".equals(req.str("anonymity")) ? "1" : "0");
            c.addProperty("createdate", Ledger.now());
            c.add("images", store(s, req, "comment"));
            comments.add(c);
            JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", Data.s(c, "businessids"));
            if (shop != null) {
                shop.addProperty("zone", String.valueOf(num(Data.s(shop, "zone")).intValue() + 1));
            }
            o.addProperty("state", "6");
            return MallServer.ok();
        });
        // 退货原因
        s.route(Data.path("GET_RETURN_REASON"), req -> {
            req.user();
            JsonArray order = new JsonArray();
            for (JsonElement e : MallServer.arr(s.db, "returnReasons")) {
                JsonObject r = new JsonObject();
                r.addProperty("names", e.getAsString());
                order.add(r);
            }
            JsonObject ok = MallServer.ok();
            ok.add("order", order);
            return ok;
        });
        // 申请退货 (multipart, photos file0..): a received order becomes returning
        s.route(Data.path("RETURN_APPLY"), req -> {
            JsonObject o = mine(s, req.user(), req.str("orderids"));
            if (!Data.s(o, "state").equals("2")) {
                throw new MallServer.Refused("99999", "订单不能申请退货");
            }
            if (req.str("reason").trim().isEmpty() || req.str("desc").trim().isEmpty()) {
                throw new MallServer.Refused("99999", "请输入退货原因和描述");
            }
            JsonArray returns = MallServer.arr(s.db, "returns");
            JsonObject r = new JsonObject();
            r.addProperty("ids", Data.nextId(returns, "ids"));
            r.addProperty("orderids", Data.s(o, "ids"));
            r.addProperty("buyerids", Data.s(o, "buyer"));
            r.addProperty("sellerids", Data.s(o, "sellerids"));
            r.addProperty("reason", req.str("reason").trim());
            r.addProperty("desc", req.str("desc").trim());
            r.add("images", store(s, req, "return"));
            r.addProperty("state", "0");
            r.addProperty("createdate", Ledger.now());
            returns.add(r);
            o.addProperty("state", "4");
            return MallServer.ok();
        });
    }

    /** An order as the list and the search read it. */
    private static JsonObject row(JsonObject o) {
        JsonObject r = Data.copy(new JsonObject(), o, "ids", "orderno", "tranno", "type", "state", "shopname", "shopid", "sellerids", "totalamount");
        r.addProperty("flag", Data.s(o, "paydate").isEmpty() ? Data.s(o, "flag") : "1");
        JsonArray detail = new JsonArray();
        for (JsonElement it : MallServer.arr(o, "items")) {
            detail.add(Data.copy(new JsonObject(), it.getAsJsonObject(), "proname", "attr1", "value1", "attr2", "value2", "imagetitle"));
        }
        r.add("detail", detail);
        return r;
    }

    /** The order's delivery and consume time: receiver, mobile, address, consumedate, dissipate (the product's period). */
    private static JsonObject order(MallServer s, JsonObject o, JsonObject shop) {
        JsonObject r = Data.copy(new JsonObject(), o, "receiver", "mobile", "address", "consumedate");
        JsonArray items = MallServer.arr(o, "items");
        JsonObject p = items.size() == 0 ? null
                : Data.find(MallServer.arr(s.db, "shopProducts"), "ids", Data.s(items.get(0).getAsJsonObject(), "proids"));
        r.addProperty("dissipate", hide(shop) == 1 ? Data.s(p, "period") : "");
        return r;
    }

    /** 1 when the shop sells by the day and hour (KTV and bar): the consume time shows. */
    private static int hide(JsonObject shop) {
        String flag = Data.s(shop, "roottypeflag");
        return flag.equals("ktv") || flag.equals("bar_ktv") ? 1 : 0;
    }

    private static String sellerMobile(JsonObject shop) {
        return Data.s(shop, "mobile").isEmpty() ? Data.s(shop, "phone") : Data.s(shop, "mobile");
    }

    /** The user's order with these ids; refuses another's or an unknown one. */
    private static JsonObject mine(MallServer s, JsonObject user, String ids) {
        JsonObject o = Data.find(MallServer.arr(s.db, "orders"), "ids", ids);
        if (o == null || !Data.s(user.getAsJsonObject("user"), "userinfoids").equals(Data.s(o, "buyer"))) {
            throw new MallServer.Refused("99999", "未找到此订单信息！");
        }
        return o;
    }

    /** Gives a cancelled order's goods back to the stock of their spec (points mall and clothes shops). */
    private static void restock(MallServer s, JsonObject o) {
        boolean mall = "0".equals(Data.s(o, "type"));
        for (JsonElement it : MallServer.arr(o, "items")) {
            JsonObject item = it.getAsJsonObject();
            JsonObject p = mall ? Data.find(MallServer.arr(s.db, "products"), "proid", Data.s(item, "proids"))
                    : Data.find(MallServer.arr(s.db, "shopProducts"), "ids", Data.s(item, "proids"));
            if (p == null || !(mall || p.has("skus"))) {
                continue;
            }
            JsonObject sku = ShoppingApi.sku(p, Data.s(item, "value1"), Data.s(item, "value2"));
            sku.addProperty("stock", String.valueOf(num(Data.s(sku, "stock")).intValue() + num(Data.s(item, "proqty")).intValue()));
            if (sku != p && p.has("stock")) {
                p.addProperty("stock", String.valueOf(ShoppingApi.stock(p)));
            }
        }
    }

    /** Keeps the request's uploaded photos; gives their URLs. */
    private static JsonArray store(MallServer s, MallServer.Req req, String kind) {
        JsonArray urls = new JsonArray();
        for (byte[] file : req.files.values()) {
            urls.add(Data.store(s, kind, file));
        }
        return urls;
    }

    /** A number of the stored records (Data.num), 0 when it is no number. */
    private static BigDecimal num(String s) {
        try {
            return Data.num(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
