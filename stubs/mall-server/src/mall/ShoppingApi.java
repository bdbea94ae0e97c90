package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mall stand-in (backend replacement).
 * The points mall: product lists, filters and details, specs with price and stock per spec pair,
 * comments, collections, the cart (db.carts {ids, userinfoids, proids, protable, proname, shopid,
 * shopname, sellerids, price, integral, proqty, attr1, value1, attr2, value2, imagetitle, addtime})
 * and its orders (type "0"). Products (db.products) may carry shopids (db.mallShops), brand,
 * salesvolume, createdate, stock, postage, paykind ("amount": sold for money, else for points),
 * pics, attrs, and spec1/spec2 [{attr1code, attr1names, attr1value, imageurl}] with
 * skus [{attr1, attr2 (codes), price, integral, stock}].
 */
public class ShoppingApi {

    /** Points per yuan, as the clearing page reports it. */
    private static final int POINTS_PER_YUAN = 10;

    static void routes(MallServer s) {
        s.route(Data.path("GET_PRODUCT_BY_CATOGERYID"), req -> {
            JsonObject page = req.page();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                boolean match = Data.s(p, "treeflag").startsWith(req.str("flag"));
                for (Map.Entry<String, JsonElement> q : page.entrySet()) {
                    String field = q.getKey().startsWith("_query.") ? q.getKey().substring(7) : "";
                    String value = q.getValue().getAsString();
                    match &= field.isEmpty() || value.isEmpty() || value.equals(Data.s(p, field));
                }
                if (match) {
                    rows.add(listRow(p));
                }
            }
            String column = Data.s(page, "orderColunm");
            Comparator<JsonObject> order = "createDate".equals(column) ? Comparator.comparing(r -> Data.s(r, "createdate"))
                    : "salesVolume".equals(column) ? Comparator.comparing(r -> Data.num(Data.s(r, "salesvolume")))
                    : "price".equals(column) ? Comparator.comparing(r -> Data.num(Data.s(r, "price"))) : null;
            if (order != null) {
                rows.sort("desc".equals(Data.s(page, "orderMode")) ? order.reversed() : order);
            }
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            return Data.page(req, list, "list");
        });
        // 筛选条件: the brands of the category's products
        s.route(Data.path("GET_CONDITIONS"), req -> {
            JsonArray brands = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                String brand = Data.s(p, "brand");
                if (Data.s(p, "treeflag").startsWith(req.str("flag")) && !brand.isEmpty() && !seen.contains(brand)) {
                    seen.add(brand);
                    JsonObject c = new JsonObject();
                    c.addProperty("icon", "");
                    c.addProperty("id", String.valueOf(seen.size()));
                    c.addProperty("isParent", false);
                    c.addProperty("name", brand);
                    c.addProperty("val", brand);
                    brands.add(c);
                }
            }
            JsonObject group = new JsonObject();
            group.add("brand", brands);
            JsonObject conditions = new JsonObject();
            conditions.add("品牌", group);
            JsonObject o = MallServer.ok();
            o.add("conditions", conditions);
            return o;
        });
        s.route(Data.path("GET_PRODUCT_INFO_BY_ID_AND_FLAG"), req -> {
            JsonObject p = product(s, req.str("proids"));
            JsonObject shop = shop(s, p);
            JsonObject info = listRow(p);
            for (String key : new String[]{"procontent", "provincename", "cityname", "service", "retreat"}) {
                info.addProperty(key, p.has(key) ? Data.s(p, key) : Data.s(shop, key));
            }
            info.addProperty("shopids", Data.s(shop, "ids"));
            info.addProperty("sellerids", Data.s(shop, "sellerids"));
            info.addProperty("shopname", Data.s(shop, "names"));
            info.addProperty("postagename", Data.num(Data.s(info, "postage")).signum() == 0 ? "包邮" : "快递 ¥" + Data.s(info, "postage"));
            JsonArray images = new JsonArray();
            JsonArray pics = p.has("pics") ? p.getAsJsonArray("pics") : new JsonArray();
            for (int i = 0; i < pics.size(); i++) {
                JsonObject img = new JsonObject();
                img.addProperty("ids", String.valueOf(i + 1));
                img.addProperty("proids", Data.s(p, "proid"));
                img.addProperty("sequenceid", i + 1);
                img.addProperty("url", pics.get(i).getAsString());
                images.add(img);
            }
            JsonObject productInfo = new JsonObject();
            productInfo.addProperty("shop", Data.s(shop, "names"));
            productInfo.add("proInfo", info);
            productInfo.add("alternateImageList", images);
            productInfo.add("attrList", p.has("attrs") ? p.getAsJsonArray("attrs") : new JsonArray());
            JsonObject o = MallServer.ok();
            o.addProperty("getProductInfoUrl", s.url() + "/img/detail" + Data.s(p, "proid") + ".png");
            o.add("productInfo", productInfo);
            return o;
        });
        s.route(Data.path("GET_SPECIFICATION_PARAM"), req -> {
            JsonObject p = product(s, req.str("proids"));
            JsonObject conditions = new JsonObject();
            conditions.add("attr1", p.has("spec1") ? p.getAsJsonArray("spec1") : new JsonArray());
            conditions.add("attr2", p.has("spec2") ? p.getAsJsonArray("spec2") : new JsonArray());
            JsonObject o = MallServer.ok();
            o.add("conditions", conditions);
            return o;
        });
        s.route(Data.path("GET_PRODUCT_PRICE"), req -> {
            JsonObject sku = sku(product(s, req.str("proids")), req.str("attr1"), req.str("attr2"));
            JsonObject c = new JsonObject();
            c.addProperty("stock", Data.num(Data.s(sku, "stock")).intValue());
            c.addProperty("price", Data.num(Data.s(sku, "price")).intValue());
            c.addProperty("integral", Data.num(Data.s(sku, "integral")).intValue());
            JsonArray conditions = new JsonArray();
            conditions.add(c);
            JsonObject o = MallServer.ok();
            o.add("conditions", conditions);
            return o;
        });
        s.route(Data.path("GET_ALL_COMMENT"), req -> {
            String proids = Data.s(req.page(), "_query.proIds");
            JsonArray rows = new JsonArray();
            JsonArray all = MallServer.arr(s.db, "comments");
            // newest first
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (!proids.equals(Data.s(c, "proids"))) {
                    continue;
                }
                JsonObject row = c.deepCopy();
                row.addProperty("imaget", Data.s(Data.info(s, Data.s(c, "userinfoids")), "userimagetitle"));
                row.add("commentimages", Data.urls(c.has("images") ? c.getAsJsonArray("images") : new JsonArray()));
                rows.add(row);
            }
            return Data.page(req, rows, "conditions");
        });
        // 是否收藏 (sent without authInfo: the user is the one named)
        s.route(Data.path("CHECK_COLLECTION"), req -> collected(s, req.str("userinfoids"), req.str("proids"), false));
        // 收藏 / 取消收藏
        // (a shop's clothes, db.shopProducts, are collected the same way)
        s.route(Data.path("GET_IS_COLLECTION"), req -> collected(s, Data.me(req), Data.find(MallServer.arr(s.db, "shopProducts"), "ids", req.str("proids")) != null
                ? req.str("proids") : product(s, req.str("proids")).get("proid").getAsString(), true));
        s.route(Data.path("ADD_TO_CAT"), req -> {
            String me = Data.me(req);
            JsonObject in = req.content.getAsJsonObject("ordCart");
            JsonObject p = product(s, Data.s(in, "proIds"));
            JsonObject sku = sku(p, Data.s(in, "value1"), Data.s(in, "value2"));
            int qty = Data.num(Data.s(in, "proQty")).intValue();
            JsonObject cart = null;
            for (JsonElement e : Data.mine(s, "carts", me)) {
                JsonObject c = e.getAsJsonObject();
                if (Data.s(c, "proids").equals(Data.s(p, "proid")) && Data.s(c, "value1").equals(Data.s(in, "value1"))
                        && Data.s(c, "value2").equals(Data.s(in, "value2"))) {
                    cart = c;
                }
            }
            int total = qty + (cart == null ? 0 : Data.num(Data.s(cart, "proqty")).intValue());
            if (qty < 1 || total > Data.num(Data.s(sku, "stock")).intValue()) {
                throw new MallServer.Refused("99999", "库存不足");
            }
            if (cart == null) {
                JsonObject shop = shop(s, p);
                cart = new JsonObject();
                cart.addProperty("ids", Data.nextId(MallServer.arr(s.db, "carts"), "ids"));
                cart.addProperty("userinfoids", me);
                cart.addProperty("proids", Data.s(p, "proid"));
                cart.addProperty("protable", Data.s(p, "treeflag"));
                cart.addProperty("proname", Data.s(p, "names"));
                cart.addProperty("shopid", Data.s(shop, "ids"));
                cart.addProperty("shopname", Data.s(shop, "names"));
                cart.addProperty("sellerids", Data.s(shop, "sellerids"));
                cart.addProperty("price", Data.s(sku, "price"));
                cart.addProperty("integral", Data.s(sku, "integral"));
                Data.copy(cart, in, "attr1", "value1", "attr2", "value2");
                cart.addProperty("imagetitle", Data.s(in, "imageTitle").isEmpty() ? Data.s(p, "imagetitle") : Data.s(in, "imageTitle"));
                cart.addProperty("addtime", Ledger.now());
                MallServer.arr(s.db, "carts").add(cart);
            }
            cart.addProperty("proqty", String.valueOf(total));
            JsonObject o = MallServer.ok();
            o.addProperty("message", "添加购物车成功");
            return o;
        });
        s.route(Data.path("CAR"), req -> {
            Map<String, JsonObject> shops = new LinkedHashMap<>();
            for (JsonElement e : Data.mine(s, "carts", Data.me(req))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject group = shops.computeIfAbsent(Data.s(c, "shopid"), k -> {
                    JsonObject g = new JsonObject();
                    g.addProperty("shopid", k);
                    g.addProperty("shopname", Data.s(c, "shopname"));
                    g.addProperty("shopPrice", "0");
                    g.addProperty("postage", "0");
                    g.add("list", new JsonArray());
                    return g;
                });
                JsonObject p = Data.find(s.db.getAsJsonArray("products"), "proid", Data.s(c, "proids"));
                group.addProperty("shopPrice", Data.num(Data.s(group, "shopPrice")).add(Data.num(Data.s(c, "integral")).multiply(Data.num(Data.s(c, "proqty")))).toPlainString());
                group.addProperty("postage", Data.num(Data.s(group, "postage")).add(Data.num(Data.s(p, "postage"))).toPlainString());
                group.getAsJsonArray("list").add(c);
            }
            JsonArray list = new JsonArray();
            shops.values().forEach(list::add);
            JsonObject o = MallServer.ok();
            o.add("list", list);
            return o;
        });
        s.route(Data.path("CHANGE_QTY"), req -> {
            JsonObject in = req.content.getAsJsonObject("cart");
            JsonObject c = owned(s, Data.me(req), Data.s(in, "ids"));
            int qty = Data.num(Data.s(in, "proQty")).intValue();
            if (qty < 1) {
                throw new MallServer.Refused("99999", "数量不能小于1");
            }
            if (qty > Data.num(Data.s(sku(product(s, Data.s(c, "proids")), Data.s(c, "value1"), Data.s(c, "value2")), "stock")).intValue()) {
                throw new MallServer.Refused("99999", "库存不足");
            }
            c.addProperty("proqty", String.valueOf(qty));
            JsonObject o = MallServer.ok();
            o.addProperty("state", "1");
            return o;
        });
        s.route(Data.path("DELETE_CAR_BY_ID"), req -> {
            String me = Data.me(req);
            for (String ids : req.str("cartids").split(",")) {
                MallServer.arr(s.db, "carts").remove(owned(s, me, ids.trim()));
            }
            JsonObject o = MallServer.ok();
            o.addProperty("message", "删除成功");
            return o;
        });
        // 结算页: the chosen cart items by shop, with the user's points
        s.route(Data.path("POST_ORDER_PAGE"), req -> {
            JsonObject user = req.user();
            String me = Data.s(user.getAsJsonObject("user"), "userinfoids");
            Map<String, JsonObject> shops = new LinkedHashMap<>();
            BigDecimal sumIntegral = BigDecimal.ZERO;
            BigDecimal sumPrice = BigDecimal.ZERO;
            BigDecimal sumPostage = BigDecimal.ZERO;
            JsonArray data = req.content.has("data") ? req.content.getAsJsonArray("data") : new JsonArray();
            if (data.size() == 0) {
                throw new MallServer.Refused("99999", "请选择至少一件商品");
            }
            for (JsonElement e : data) {
                JsonObject c = owned(s, me, Data.s(e.getAsJsonObject(), "ids"));
                JsonObject p = product(s, Data.s(c, "proids"));
                JsonObject group = shops.computeIfAbsent(Data.s(c, "shopid"), k -> {
                    JsonObject g = new JsonObject();
                    g.addProperty("shopid", k);
                    g.addProperty("shopname", Data.s(c, "shopname"));
                    g.addProperty("shopPrice", 0);
                    g.addProperty("postage", 0);
                    g.add("list", new JsonArray());
                    return g;
                });
                BigDecimal qty = Data.num(Data.s(c, "proqty"));
                BigDecimal price = Data.num(Data.s(c, "price")).multiply(qty);
                BigDecimal postage = Data.num(Data.s(p, "postage"));
                JsonObject row = c.deepCopy();
                row.addProperty("proqty", qty.intValue());
                row.addProperty("price", Data.num(Data.s(c, "price")));
                row.addProperty("integral", Data.num(Data.s(c, "integral")));
                // shopPrice: the shop's points total (本店合计积分)
                group.addProperty("shopPrice", group.get("shopPrice").getAsBigDecimal().add(Data.num(Data.s(c, "integral")).multiply(qty)));
                group.addProperty("postage", group.get("postage").getAsBigDecimal().add(postage));
                group.getAsJsonArray("list").add(row);
                sumIntegral = sumIntegral.add(Data.num(Data.s(c, "integral")).multiply(qty));
                sumPrice = sumPrice.add(price);
                sumPostage = sumPostage.add(postage);
            }
            JsonObject o = MallServer.ok();
            o.addProperty("point", Ledger.points(user));
            o.addProperty("sumIntegral", sumIntegral);
            o.addProperty("sumPrice", sumPrice);
            o.addProperty("sumPostage", sumPostage);
            o.addProperty("integralparitie", POINTS_PER_YUAN);
            o.addProperty("integralparities", String.valueOf(POINTS_PER_YUAN));
            o.addProperty("ordsize", data.size());
            JsonArray carts = new JsonArray();
            shops.values().forEach(carts::add);
            o.add("carts", carts);
            return o;
        });
        // 提交购物车订单: one order per shop and pay kind, all under one trade number
        s.route(Data.path("POST_ORDER"), req -> {
            JsonObject user = req.user();
            String me = Data.s(user.getAsJsonObject("user"), "userinfoids");
            String tranno = "TR" + System.currentTimeMillis();
            List<JsonObject> orders = new ArrayList<>();
            List<JsonObject> bought = new ArrayList<>();
            Map<JsonObject, Integer> taken = new IdentityHashMap<>();
            for (JsonElement e : req.content.getAsJsonArray("data")) {
                JsonObject shopOrder = e.getAsJsonObject();
                JsonObject address = AddressApi.owned(s, me, Data.s(shopOrder, "useraddress"));
                Map<String, JsonObject> byKind = new LinkedHashMap<>();
                for (JsonElement ce : shopOrder.getAsJsonArray("carts")) {
                    JsonObject c = owned(s, me, Data.s(ce.getAsJsonObject(), "cartids"));
                    JsonObject p = product(s, Data.s(c, "proids"));
                    String kind = "amount".equals(Data.s(p, "paykind")) ? "amount" : "point";
                    JsonObject order = byKind.computeIfAbsent(kind, k -> order(k, c, address, Data.s(shopOrder, "remark"), tranno));
                    taken.merge(sku(p, Data.s(c, "value1"), Data.s(c, "value2")), Data.num(Data.s(c, "proqty")).intValue(), Integer::sum);
                    addItem(order, c, p, Data.num(Data.s(c, "proqty")).intValue());
                    bought.add(c);
                }
                orders.addAll(byKind.values());
            }
            if (orders.isEmpty()) {
                throw new MallServer.Refused("99999", "请选择至少一件商品");
            }
            taken.forEach((sku, qty) -> take(sku, qty, false));
            taken.forEach((sku, qty) -> take(sku, qty, true));
            BigDecimal points = BigDecimal.ZERO;
            BigDecimal money = BigDecimal.ZERO;
            for (JsonObject order : orders) {
                Orders.create(s, user, order);
                if ("point".equals(Data.s(order, "paykind"))) {
                    points = points.add(Data.num(Data.s(order, "totalamount")));
                } else {
                    money = money.add(Data.num(Data.s(order, "totalamount")));
                }
            }
            bought.forEach(c -> MallServer.arr(s.db, "carts").remove(c));
            JsonObject date = new JsonObject();
            date.addProperty("orderNo", tranno);
            JsonObject map = new JsonObject();
            if (money.signum() > 0) {
                // 非积分商品: paid on the payment page
                map.addProperty("code", "888888");
                map.addProperty("message", "请选择支付方式");
                map.addProperty("userMoney", Ledger.balance(user));
                date.addProperty("totalMoney", money.setScale(0, RoundingMode.UP).intValue());
            } else {
                map.addProperty("code", "10000");
                map.addProperty("message", "请输入支付密码");
                map.addProperty("point", points);
            }
            map.add("date", date);
            JsonObject o = MallServer.ok();
            o.add("map", map);
            return o;
        });
        // 立即兑换: may the user exchange this product (enough points)?
        s.route(Data.path("GO_EXCHANGER"), req -> {
            JsonObject user = req.user();
            JsonObject p = product(s, req.str("proids"));
            JsonObject content = new JsonObject();
            boolean enough = "amount".equals(Data.s(p, "paykind")) || Ledger.points(user) >= Data.num(req.str("integral")).doubleValue();
            content.addProperty("code", enough ? "10000" : "99999");
            content.addProperty("message", enough ? "可以兑换" : "积分不足");
            JsonObject o = MallServer.ok();
            o.add("content", content);
            return o;
        });
        // 兑换一件商品: the order, paid next with points (111111) or on the payment page (888888)
        s.route(Data.path("SUB_MITORDER"), req -> {
            JsonObject user = req.user();
            String me = Data.s(user.getAsJsonObject("user"), "userinfoids");
            JsonObject in = req.content.getAsJsonObject("order");
            JsonObject detail = req.content.getAsJsonObject("orderdetail");
            JsonObject address = AddressApi.owned(s, me, Data.s(in, "buyerIds"));
            JsonObject p = product(s, Data.s(detail, "proIds"));
            int qty = Data.num(Data.s(detail, "proQty")).intValue();
            JsonObject item = Data.copy(new JsonObject(), detail, "attr1", "value1", "attr2", "value2");
            item.addProperty("imagetitle", Data.s(detail, "imageTitle").isEmpty() ? Data.s(p, "imagetitle") : Data.s(detail, "imageTitle"));
            JsonObject sku = sku(p, Data.s(detail, "value1"), Data.s(detail, "value2"));
            item.addProperty("price", Data.s(sku, "price"));
            item.addProperty("integral", Data.s(sku, "integral"));
            JsonObject shop = shop(s, p);
            item.addProperty("shopid", Data.s(shop, "ids"));
            item.addProperty("shopname", Data.s(shop, "names"));
            item.addProperty("sellerids", Data.s(shop, "sellerids"));
            String kind = "amount".equals(Data.s(p, "paykind")) ? "amount" : "point";
            JsonObject order = order(kind, item, address, Data.s(in, "remark"), null);
            take(sku, qty, true);
            addItem(order, item, p, qty);
            order = Orders.create(s, user, order);
            JsonObject content = new JsonObject();
            if ("amount".equals(kind)) {
                JsonObject data = new JsonObject();
                data.addProperty("userMoney", Ledger.balance(user).toPlainString());
                data.addProperty("totalMoney", Data.s(order, "totalamount"));
                data.addProperty("orderNo", Data.s(order, "orderno"));
                content.addProperty("code", "888888");
                content.add("data", data);
            } else {
                content.addProperty("code", "111111");
                content.addProperty("orderNo", Data.s(order, "orderno"));
            }
            JsonObject o = MallServer.ok();
            o.add("content", content);
            return o;
        });
    }

    /** A product by its proid; refuses an unknown one. */
    public static JsonObject product(MallServer s, String proid) {
        JsonObject p = Data.find(s.db.getAsJsonArray("products"), "proid", proid);
        if (p == null) {
            throw new MallServer.Refused("99999", "商品不存在");
        }
        return p;
    }

    /**
     * The spec pair of the product with these values (attr1value of spec1 and spec2, "" for a kind
     * it has not): its sku {price, integral, stock}, or the product itself when it has no specs.
     */
    public static JsonObject sku(JsonObject p, String value1, String value2) {
        if (!p.has("skus")) {
            return p;
        }
        String code1 = code(p, "spec1", value1);
        String code2 = code(p, "spec2", value2);
        for (JsonElement e : p.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            if (code1.equals(Data.s(sku, "attr1")) && code2.equals(Data.s(sku, "attr2"))) {
                return sku;
            }
        }
        throw new MallServer.Refused("99999", "请选择商品规格");
    }

    private static String code(JsonObject p, String spec, String value) {
        for (JsonElement e : p.has(spec) ? p.getAsJsonArray(spec) : new JsonArray()) {
            if (value.equals(Data.s(e.getAsJsonObject(), "attr1value"))) {
                return Data.s(e.getAsJsonObject(), "attr1code");
            }
        }
        return "";
    }

    /** Refuses when the sku (or product) has less than qty in stock; else takes it from the stock when apply. */
    private static void take(JsonObject sku, int qty, boolean apply) {
        int stock = Data.num(Data.s(sku, "stock")).intValue();
        if (qty < 1 || qty > stock) {
            throw new MallServer.Refused("99999", "库存不足");
        }
        if (apply) {
            sku.addProperty("stock", String.valueOf(stock - qty));
        }
    }

    /** The product's stock: its own, or the sum of its skus'. */
    static int stock(JsonObject p) {
        if (!p.has("skus")) {
            return Data.num(Data.s(p, "stock")).intValue();
        }
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("skus")) {
            n += Data.num(Data.s(e.getAsJsonObject(), "stock")).intValue();
        }
        return n;
    }

    /** The product's shop in db.mallShops (the first when it names none). */
    private static JsonObject shop(MallServer s, JsonObject p) {
        JsonArray shops = MallServer.arr(s.db, "mallShops");
        JsonObject shop = Data.find(shops, "ids", Data.s(p, "shopids"));
        return shop != null ? shop : shops.size() > 0 ? shops.get(0).getAsJsonObject() : new JsonObject();
    }

    /** A product as the app's list beans read it. */
    private static JsonObject listRow(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("ids", Data.s(p, "proid"));
        Data.copy(row, p, "names", "imagetitle", "treeflag", "createdate", "width", "height");
        row.addProperty("price", Data.num(Data.s(p, "price")));
        row.addProperty("integral", Data.num(Data.s(p, "integral")));
        row.addProperty("salesvolume", p.has("salesvolume") ? Data.s(p, "salesvolume") : "0");
        row.addProperty("stock", String.valueOf(stock(p)));
        row.addProperty("postage", p.has("postage") ? Data.s(p, "postage") : "0.00");
        row.addProperty("isplatform", "1");
        row.addProperty("state", "1");
        return row;
    }

    /** A new order of the kind for the shop of the item, with the address; items and totals follow. */
    private static JsonObject order(String kind, JsonObject item, JsonObject address, String remark, String tranno) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "0");
        o.addProperty("paykind", kind);
        o.addProperty("totalamount", "0");
        o.addProperty("postage", "0");
        o.addProperty("sellerids", Data.s(item, "sellerids"));
        o.addProperty("shopid", Data.s(item, "shopid"));
        o.addProperty("shopname", Data.s(item, "shopname"));
        o.addProperty("receiver", Data.s(address, "receiver"));
        o.addProperty("mobile", Data.s(address, "mobile"));
        o.addProperty("address", Data.s(address, "provice") + Data.s(address, "city") + Data.s(address, "address"));
        o.addProperty("remark", remark);
        if (tranno != null) {
            o.addProperty("tranno", tranno);
        }
        o.add("items", new JsonArray());
        return o;
    }

    /** Adds qty of the item (cart row or chosen spec) to the order and its total (points, or money with postage). */
    private static void addItem(JsonObject order, JsonObject item, JsonObject p, int qty) {
        JsonObject line = new JsonObject();
        line.addProperty("proids", Data.s(p, "proid"));
        line.addProperty("protable", Data.s(p, "treeflag"));
        line.addProperty("proname", Data.s(p, "names"));
        Data.copy(line, item, "attr1", "value1", "attr2", "value2", "imagetitle");
        line.addProperty("proqty", String.valueOf(qty));
        line.addProperty("currentprice", Data.s(item, "price"));
        line.addProperty("pointprice", Data.s(item, "integral"));
        line.addProperty("originalprice", Data.s(p, "price"));
        line.addProperty("postage", p.has("postage") ? Data.s(p, "postage") : "0.00");
        order.getAsJsonArray("items").add(line);
        BigDecimal postage = Data.num(Data.s(order, "postage")).add(Data.num(Data.s(line, "postage")));
        order.addProperty("postage", postage.toPlainString());
        BigDecimal total = Data.num(Data.s(order, "totalamount"));
        if ("point".equals(Data.s(order, "paykind"))) {
            total = total.add(Data.num(Data.s(item, "integral")).multiply(BigDecimal.valueOf(qty)));
            order.addProperty("totalamount", total.toBigInteger().toString());
        } else {
            total = total.add(Data.num(Data.s(item, "price")).multiply(BigDecimal.valueOf(qty))).add(Data.num(Data.s(line, "postage")));
            order.addProperty("totalamount", Ledger.money(total));
        }
    }

    /** Answers whether the user has collected the product, after adding or removing it when toggle. */
    private static JsonObject collected(MallServer s, String userinfoids, String proid, boolean toggle) {
        JsonObject mine = toggle ? MeApi.toggleCollect(s, userinfoids, "1", proid) : MeApi.collect(s, userinfoids, "1", proid);
        JsonObject o = MallServer.ok();
        o.addProperty("collect", String.valueOf(mine != null));
        return o;
    }

    /** The user's cart row with the ids; refuses an unknown one or another user's. */
    private static JsonObject owned(MallServer s, String userinfoids, String ids) {
        return Data.owned(s, "carts", userinfoids, ids, "购物车中没有此商品");
    }
}
