package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Mall stand-in (backend replacement).
 * Shops (db.shops): categories and lists by distance or city, the food shop's menu and per-user carts
 * (db.shopCarts), KTV-kind shops with their products and rooms by date, clothes shops with specs and
 * stock, shop comments (db.comments with businessids = the shop), shop collections (db.collects type
 * "2"), contacting the seller, and the shops' orders (Orders.create, type "1", paid in money).
 */
public class ShopsApi {

    /** Order states that hold a KTV room on their day (not cancelled, returned, deleted or failed). */
    private static final List<String> HOLDING = Arrays.asList("0", "1", "2", "3", "6");

    static void routes(MallServer s) {
        // 商家分类: data {data [{ids, names, numbers, imagetitle}], distance {key: metres}}
        s.route(Data.path("GET_SHOP"), req -> {
            JsonObject data = new JsonObject();
            data.add("data", MallServer.arr(s.db, "shopCategories"));
            JsonObject distance = new JsonObject();
            JsonArray metres = MallServer.arr(s.db, "shopDistances");
            for (int i = 0; i < metres.size(); i++) {
                distance.add("d" + (i + 1), metres.get(i));
            }
            data.add("distance", distance);
            JsonObject o = MallServer.ok();
            o.add("data", data);
            return o;
        });
        // 附近商家: shops of the category within _query.distance metres of _query.lat/lng, nearest first
        s.route(Data.path("GET_SHOP_FOR_AROUND"), req -> {
            JsonObject q = req.page();
            double[] me = position(Data.s(q, "_query.lat"), Data.s(q, "_query.lng"));
            if (me == null) {
                throw new MallServer.Refused("99999", "无法获取您的位置");
            }
            double within = Double.parseDouble(Data.s(q, "_query.distance").isEmpty() ? "10000" : Data.s(q, "_query.distance"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : MallServer.arr(s.db, "shops")) {
                JsonObject shop = e.getAsJsonObject();
                double d = distance(me, shop);
                if (Data.s(shop, "type").equals(Data.s(q, "_query.type")) && d <= within) {
                    rows.add(listRow(shop, d));
                }
            }
            rows.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
            return listPage(req, rows);
        });
        // 门店: shops of the category in the city
        s.route(Data.path("GET_SHOP_FOR_CITY"), req -> {
            JsonObject q = req.page();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : MallServer.arr(s.db, "shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (Data.s(shop, "type").equals(Data.s(q, "_query.type")) && Data.s(shop, "city").equals(Data.s(q, "_query.city"))) {
                    rows.add(listRow(shop, 0));
                }
            }
            return listPage(req, rows);
        });
        // 点餐: the shop, its menus and under each menu's ids its goods with the buyer's count in the cart
        s.route(Data.path("GET_STORE_INFO"), req -> {
            JsonObject shop = shop(s, req.str("shopids"));
            JsonObject info = new JsonObject();
            JsonObject head = Data.copy(new JsonObject(), shop, "ids", "names", "logo", "lat", "lng", "mobile", "phone", "mould", "remark", "roottypeflag",
                    "shopaddress", "userinfoids", "username", "zone", "city");
            head.addProperty("score", num(Data.s(shop, "score")).intValue());
            info.add("shop", head);
            JsonArray menus = new JsonArray();
            for (JsonElement m : MallServer.arr(shop, "menus")) {
                JsonObject menu = m.getAsJsonObject().deepCopy();
                menu.addProperty("count", 0);
                menus.add(menu);
                JsonArray goods = new JsonArray();
                for (JsonObject p : goods(s, shop)) {
                    if (Data.s(p, "menuids").equals(Data.s(menu, "ids"))) {
                        JsonObject g = new JsonObject();
                        g.addProperty("productids", Data.s(p, "ids"));
                        Data.copy(g, p, "snames", "currentprice", "originalcost", "imagetitle", "alreadysold", "sdesc");
                        JsonObject row = cartRow(s, shop, req.str("buyerids"), Data.s(p, "ids"));
                        g.addProperty("count", row == null ? "" : Data.s(row, "proqty"));
                        goods.add(g);
                    }
                }
                info.add(Data.s(menu, "ids"), goods);
            }
            info.add("storeMenu", menus);
            JsonObject o = MallServer.ok();
            o.add("info", info);
            return o;
        });
        // 加入购物车: proqty is the new count of the product in the buyer's cart of this shop
        s.route(Data.path("ADD_TO_CART"), req -> {
            String me = Data.me(req);
            JsonObject shop = shop(s, req.str("shopids"));
            JsonObject p = good(s, shop, req.str("productids"));
            int qty = req.num("proqty", -1);
            if (!me.equals(req.str("buyerids")) || qty < 0) {
                throw new MallServer.Refused("99999", "请重新操作");
            }
            JsonObject row = cartRow(s, shop, me, Data.s(p, "ids"));
            if (row == null && qty > 0) {
                row = new JsonObject();
                row.addProperty("shopids", Data.s(shop, "ids"));
                row.addProperty("buyerids", me);
                row.addProperty("productids", Data.s(p, "ids"));
                MallServer.arr(s.db, "shopCarts").add(row);
            }
            if (qty == 0 && row != null) {
                MallServer.arr(s.db, "shopCarts").remove(row);
            } else if (row != null) {
                row.addProperty("proqty", qty);
            }
            return MallServer.ok();
        });
        s.route(Data.path("CLEAR_CART"), req -> {
            String me = Data.me(req);
            clearCart(s, shop(s, req.str("shopids")), me);
            return MallServer.ok();
        });
        // 门店信息: info {distance (metres from lat/lng, when given), lat, lng, mobile}
        s.route(Data.path("GET_STORE_SIMPLE_INFO"), req -> {
            JsonObject shop = shop(s, req.str("shopids"));
            JsonObject info = new JsonObject();
            double[] me = position(req.str("lat"), req.str("lng"));
            if (me != null) {
                info.addProperty("distance", Math.round(distance(me, shop)));
            }
            Data.copy(info, shop, "lat", "lng", "mobile");
            JsonObject o = MallServer.ok();
            o.add("info", info);
            return o;
        });
        // 门店评论 (点餐): list with splitPage
        s.route(Data.path("GET_STORE_COMMENT"), req -> commentList(s, req, "businessids"));
        // KTV 类商家主页: banner, shop (zone = metres from lat/lng), 3 best-selling products, 3 latest comments, nearby shops
        s.route(Data.path("GET_SHOP_INFO"), req -> {
            JsonObject shop = shop(s, req.str("shopids"));
            JsonObject data = new JsonObject();
            data.add("shopPic", Data.urls(MallServer.arr(shop, "pics")));
            JsonObject head = Data.copy(new JsonObject(), shop, "names", "userinfoids", "shopaddress", "lat", "lng", "username", "logo", "phone", "mobile");
            head.addProperty("score", num(Data.s(shop, "score")).intValue());
            double[] me = position(req.str("lat"), req.str("lng"));
            head.addProperty("zone", me == null ? 0 : Math.round(distance(me, shop)));
            data.add("shop", head);
            List<JsonObject> goods = goods(s, shop);
            goods.sort(Comparator.comparingInt((JsonObject p) -> num(Data.s(p, "alreadysold")).intValue()).reversed());
            JsonArray product = new JsonArray();
            for (JsonObject p : goods.subList(0, Math.min(3, goods.size()))) {
                product.add(ktvRow(p, shop));
            }
            data.add("product", product);
            JsonArray comment = new JsonArray();
            for (JsonObject c : comments(s, "businessids", Data.s(shop, "ids"), false)) {
                if (comment.size() < 3) {
                    comment.add(commentRow(s, c));
                }
            }
            data.add("comment", comment);
            // other shops within 5 km of this one, nearest first
            double[] here = position(Data.s(shop, "lat"), Data.s(shop, "lng"));
            List<JsonObject> around = new ArrayList<>();
            for (JsonElement e : MallServer.arr(s.db, "shops")) {
                JsonObject other = e.getAsJsonObject();
                double d = distance(here, other);
                if (other != shop && d <= 5000) {
                    around.add(listRow(other, d));
                }
            }
            around.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
            JsonArray aroundShop = new JsonArray();
            around.subList(0, Math.min(3, around.size())).forEach(aroundShop::add);
            data.add("aroundShop", aroundShop);
            JsonObject o = MallServer.ok();
            o.add("data", data);
            return o;
        });
        // 全部商品 (KTV 类): data [products], paged
        s.route(Data.path("GET_PRODUCT_LIST"), req -> {
            JsonObject shop = shop(s, req.str("shopids"));
            JsonArray rows = new JsonArray();
            for (JsonObject p : goods(s, shop)) {
                rows.add(ktvRow(p, shop));
            }
            return Data.page(req, rows, "data");
        });
        // 评论: of the shop (shopids) or of the product (proids); type 1 only those with photos
        s.route(Data.path("GET_SHOP_COMMENT"), req -> commentPage(s, req, "businessids", req.str("shopids")));
        s.route(Data.path("GET_PRODUCT_COMMENT"), req -> commentPage(s, req, "proids", req.str("proids")));
        // KTV 类商品详情
        s.route(Data.path("GET_SHOP_PRODUCT_INFO"), req -> {
            JsonObject p = Data.find(MallServer.arr(s.db, "shopProducts"), "ids", req.str("ids"));
            if (p == null) {
                throw new MallServer.Refused("99999", "商品不存在");
            }
            JsonObject shop = shop(s, Data.s(p, "shopids"));
            List<JsonObject> comments = comments(s, "proids", Data.s(p, "ids"), false);
            int score = 0;
            for (JsonObject c : comments) {
                score += num(Data.s(c, "score")).intValue();
            }
            JsonObject ktv = ktvRow(p, shop);
            Data.copy(ktv, p, "period", "notice", "usingrule", "indate", "state", "shopids");
            ktv.addProperty("city", Data.s(shop, "cityname"));
            ktv.addProperty("province", Data.s(shop, "provincename"));
            ktv.addProperty("commentnum", String.valueOf(comments.size()));
            ktv.addProperty("averagescore", comments.isEmpty() ? 0 : score / comments.size());
            JsonObject data = new JsonObject();
            data.add("ktv", ktv);
            data.addProperty("count", comments.size());
            data.add("combo", MallServer.arr(p.deepCopy(), "combo"));
            JsonArray comment = new JsonArray();
            for (JsonObject c : comments.subList(0, Math.min(3, comments.size()))) {
                comment.add(commentRow(s, c));
            }
            data.add("comment", comment);
            data.add("productPic", Data.urls(MallServer.arr(p, "pics")));
            data.addProperty("picInfo", Data.s(p, "imagetitle"));
            JsonObject o = MallServer.ok();
            o.add("data", data);
            return o;
        });
        // 剩余房间: data [rooms left on that day, as text]
        s.route(Data.path("GET_PRODUCT_NUMBER"), req -> {
            JsonObject p = Data.find(MallServer.arr(s.db, "shopProducts"), "ids", req.str("ktvids"));
            if (p == null) {
                throw new MallServer.Refused("99999", "商品不存在");
            }
            JsonArray data = new JsonArray();
            data.add(String.valueOf(roomsLeft(s, p, req.str("date"))));
            JsonObject o = MallServer.ok();
            o.add("data", data);
            return o;
        });
        s.route(Data.path("REFER_ORDER"), req -> order(s, req, "1"));
        s.route(Data.path("CATE_REFE_RORDER"), req -> order(s, req, "2"));
        s.route(Data.path("DRESS_GET_REFER_ORDER"), req -> order(s, req, "3"));
        // 服装店铺主页: isnew "0" the new ones, isdiscount "0" the discounted ones, neither all
        s.route(Data.path("GET_STORE_INFO_CLOTHES"), req -> {
            JsonObject q = req.page();
            JsonObject shop = shop(s, Data.s(q, "shopids"));
            JsonArray rows = new JsonArray();
            int fresh = 0;
            int discount = 0;
            List<JsonObject> goods = goods(s, shop);
            for (JsonObject p : goods) {
                fresh += "0".equals(Data.s(p, "isnew")) ? 1 : 0;
                discount += "0".equals(Data.s(p, "isdiscount")) ? 1 : 0;
                if ((!q.has("_query.isnew") || Data.s(q, "_query.isnew").equals(Data.s(p, "isnew")))
                        && (!q.has("_query.isdiscount") || Data.s(q, "_query.isdiscount").equals(Data.s(p, "isdiscount")))) {
                    JsonObject r = Data.copy(new JsonObject(), p, "ids", "treeflag", "names", "price", "imagetitle", "salesvolume");
                    rows.add(r);
                }
            }
            JsonObject page = Data.page(req, rows, "list");
            JsonObject info = new JsonObject();
            JsonObject head = Data.copy(new JsonObject(), shop, "logo", "username", "shopaddress", "userinfoids", "ids", "roottypeflag", "names");
            info.add("shop", head);
            info.addProperty("countall", String.valueOf(goods.size()));
            info.addProperty("countnew", String.valueOf(fresh));
            info.addProperty("countdiscount", String.valueOf(discount));
            info.add("list", page.remove("list"));
            page.add("info", info);
            return page;
        });
        s.route(Data.path("DRESS_GET_ALTIMAGE"), req -> {
            JsonObject o = MallServer.ok();
            o.add("list", Data.urls(MallServer.arr(dress(s, req.str("productids")).deepCopy(), "pics")));
            return o;
        });
        s.route(Data.path("DRESS_GETPRODUCTINFO"), req -> {
            JsonObject p = dress(s, req.str("productids"));
            JsonObject shop = shop(s, Data.s(p, "shopids"));
            JsonObject info = Data.copy(new JsonObject(), p, "ids", "names", "price", "imagetitle", "treeflag", "stock");
            info.addProperty("postage", Data.s(shop, "postage"));
            info.addProperty("province", Data.s(shop, "provincename"));
            info.addProperty("city", Data.s(shop, "cityname"));
            JsonObject o = MallServer.ok();
            o.add("info", info);
            o.addProperty("getProductInfoUrl", Data.s(p, "imagetitle"));
            return o;
        });
        s.route(Data.path("DRESS_GET_PRODUCT_SPEC"), req -> {
            JsonObject p = dress(s, req.str("productids")).deepCopy();
            JsonObject conditions = new JsonObject();
            conditions.add("attr1", MallServer.arr(p, "spec1"));
            conditions.add("attr2", MallServer.arr(p, "spec2"));
            JsonObject o = MallServer.ok();
            o.add("conditions", conditions);
            return o;
        });
        s.route(Data.path("DRESS_GET_COMMEN"), req -> commentList(s, req, "proids"));
        s.route(Data.path("DRESS_GET_ATTRS"), req -> {
            JsonObject o = MallServer.ok();
            o.add("list", MallServer.arr(dress(s, req.str("productids")).deepCopy(), "attrs"));
            return o;
        });
        // 店铺的发货地、邮费、售后
        s.route(Data.path("GET_SHOP_IN_FO"), req -> {
            JsonObject shop = shop(s, req.str("shopids"));
            JsonObject head = Data.copy(new JsonObject(), shop, "provincename", "cityname", "shopaddress", "retreat", "service", "postage", "logo");
            JsonObject o = MallServer.ok();
            o.add("shop", head);
            return o;
        });
        // 规格价格: conditions [{price, stock}] of the chosen values
        s.route(Data.path("DRESS_GET_SPECPRICE"), req -> {
            JsonObject sku = ShoppingApi.sku(dress(s, req.str("productids")), req.str("attr1"), req.str("attr2"));
            JsonObject c = new JsonObject();
            c.addProperty("price", Data.s(sku, "price"));
            c.addProperty("stock", Data.s(sku, "stock"));
            JsonArray conditions = new JsonArray();
            conditions.add(c);
            JsonObject o = MallServer.ok();
            o.add("conditions", conditions);
            return o;
        });
        // 是否收藏了店铺 (productids = the shop's ids)
        s.route(Data.path("DRESS_ISCOLLECT"), req -> {
            String me = Data.me(req);
            JsonObject o = MallServer.ok();
            o.addProperty("isCollect", String.valueOf(MeApi.collect(s, me, "2", req.str("productids")) != null));
            return o;
        });
        // 收藏 / 取消收藏 (the same request toggles)
        s.route(Data.path("APP_USER_COLLECT"), req -> {
            String me = Data.me(req);
            JsonObject in = req.content.getAsJsonObject("collect");
            JsonObject shop = shop(s, Data.s(in, "targeids"));
            JsonObject o = MallServer.ok();
            o.addProperty("message", MeApi.toggleCollect(s, me, "2", Data.s(shop, "ids")) == null ? "已取消" : "收藏成功");
            return o;
        });
        // 是否好友: "1" friends, "2" not yet, "0" the seller is the user
        s.route(Data.path("JUDGE_IS_FRIEND"), req -> {
            String me = Data.me(req);
            String seller = req.str("shopuserinfoids");
            JsonObject o = MallServer.ok();
            o.addProperty("isFriend", me.equals(seller) ? "0" : FriendsApi.isFriend(s, me, seller) ? "1" : "2");
            return o;
        });
        // 联系卖家: the seller as a chat partner
        s.route(Data.path("CONTACT_SELLER"), req -> {
            Data.me(req);
            JsonObject seller = Data.user(s, Data.s(shop(s, req.str("shopids")), "userinfoids"));
            JsonObject map = new JsonObject();
            map.addProperty("userids2", Data.s(seller.getAsJsonObject("user"), "ids"));
            map.addProperty("username2", Data.s(seller.getAsJsonObject("userInfo"), "usernames"));
            map.addProperty("userimagetitle2", Data.s(seller.getAsJsonObject("userInfo"), "userimagetitle"));
            JsonObject o = MallServer.ok();
            o.add("map", map);
            return o;
        });
        // 添加卖家为好友: a friend request to the seller, as APPLY_FRIEND makes it
        s.route(Data.path("ADD_CONTACT_SELLER"), req -> {
            JsonObject o = MallServer.ok();
            // 已成为好友 when the seller had asked first
            o.addProperty("message", FriendsApi.apply(s, Data.me(req), req.str("shopuserinfoids")) ? "已成为好友" : "已经申请 待对方确认");
            return o;
        });
    }

    /** Creates the orders of a KTV ("1"), food ("2") or clothes ("3") shop and answers data.code "111111". */
    private static JsonObject order(MallServer s, MallServer.Req req, String mould) {
        JsonObject user = req.user();
        String me = Data.s(user.getAsJsonObject("user"), "userinfoids");
        JsonArray in = req.content.getAsJsonArray("order");
        if (in == null || in.size() == 0) {
            throw new MallServer.Refused("99999", "订单为空");
        }
        List<JsonObject> made = new ArrayList<>();
        List<Runnable> effects = new ArrayList<>();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            JsonObject shop = shop(s, Data.s(o, "shopid"));
            if (!mould.equals(Data.s(shop, "mould"))) {
                throw new MallServer.Refused("99999", "店铺类型不符");
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("type", "1");
            fields.addProperty("paykind", "amount");
            fields.addProperty("productflag", mould);
            fields.addProperty("mould", mould);
            fields.addProperty("sellerids", Data.s(shop, "userinfoids"));
            fields.addProperty("shopid", Data.s(shop, "ids"));
            fields.addProperty("shopname", Data.s(shop, "names"));
            fields.addProperty("consumedate", Data.s(o, "consumedate"));
            fields.addProperty("remark", Data.s(o, "remark"));
            fields.addProperty("receiver", Data.s(o, "receiver"));
            fields.addProperty("mobile", Data.s(o, "mobile"));
            fields.addProperty("address", "");
            // the delivery address: clothes always, takeaway food by addressId
            String addressIds = "3".equals(mould) ? Data.s(o, "addressids") : req.str("addressId");
            if ("3".equals(mould) || "waimai_cate".equals(Data.s(shop, "roottypeflag"))) {
                JsonObject a = AddressApi.owned(s, me, addressIds);
                fields.addProperty("receiver", Data.s(a, "receiver"));
                fields.addProperty("mobile", Data.s(a, "mobile"));
                fields.addProperty("address", Data.s(a, "provice") + Data.s(a, "city") + Data.s(a, "address"));
            }
            BigDecimal postage = "3".equals(mould) ? num(Data.s(shop, "postage")) : BigDecimal.ZERO;
            BigDecimal total = postage;
            JsonArray items = new JsonArray();
            for (JsonElement d : MallServer.arr(o, "orderdetail")) {
                JsonObject line = d.getAsJsonObject();
                JsonObject p = good(s, shop, Data.s(line, "proids"));
                int qty = num(Data.s(line, "proqty")).intValue();
                if (qty < 1) {
                    throw new MallServer.Refused("99999", "请选择数量");
                }
                JsonObject priced = p;
                if ("3".equals(mould)) {
                    JsonObject sku = ShoppingApi.sku(p, Data.s(line, "value1"), Data.s(line, "value2"));
                    if (qty > num(Data.s(sku, "stock")).intValue()) {
                        throw new MallServer.Refused("99999", "库存不足");
                    }
                    priced = sku;
                    effects.add(() -> take(p, sku, qty));
                } else if ("1".equals(mould)) {
                    if (qty > roomsLeft(s, p, Data.s(o, "consumedate"))) {
                        throw new MallServer.Refused("99999", "这天已经售罄咯");
                    }
                }
                BigDecimal price = num(Data.s(priced, "3".equals(mould) ? "price" : "currentprice"));
                if (price.compareTo(num(Data.s(line, "currentprice"))) != 0) {
                    throw new MallServer.Refused("99999", "商品价格已变动");
                }
                total = total.add(price.multiply(BigDecimal.valueOf(qty)));
                JsonObject item = new JsonObject();
                item.addProperty("proids", Data.s(p, "ids"));
                item.addProperty("protable", Data.s(line, "protable"));
                item.addProperty("proname", Data.s(p, p.has("snames") ? "snames" : "names"));
                Data.copy(item, line, "attr1", "value1", "attr2", "value2", "imagetitle", "originalprice");
                item.addProperty("proqty", String.valueOf(qty));
                item.addProperty("currentprice", price.toPlainString());
                item.addProperty("postage", postage.toPlainString());
                items.add(item);
            }
            if (items.size() == 0) {
                throw new MallServer.Refused("99999", "订单为空");
            }
            String sent = o.has("totalAmount") ? Data.s(o, "totalAmount") : Data.s(o, "totalamount");
            if (total.compareTo(num(sent)) != 0) {
                throw new MallServer.Refused("99999", "订单金额有误");
            }
            fields.addProperty("totalamount", total.toPlainString());
            fields.addProperty("postage", postage.toPlainString());
            fields.add("items", items);
            if ("2".equals(mould)) {
                effects.add(() -> clearCart(s, shop, me));
            }
            made.add(fields);
        }
        effects.forEach(Runnable::run);
        BigDecimal sum = BigDecimal.ZERO;
        int qty = 0;
        String orderNo = null;
        StringBuilder names = new StringBuilder();
        String shopname = "";
        for (JsonObject fields : made) {
            JsonObject order = Orders.create(s, user, fields);
            // one payment for all the orders of one submit
            orderNo = orderNo == null ? Data.s(order, "tranno") : orderNo;
            order.addProperty("tranno", orderNo);
            sum = sum.add(num(Data.s(order, "totalamount")));
            shopname = Data.s(order, "shopname");
            for (JsonElement it : MallServer.arr(order, "items")) {
                qty += num(Data.s(it.getAsJsonObject(), "proqty")).intValue();
                names.append(names.length() == 0 ? "" : "+").append(Data.s(it.getAsJsonObject(), "proname"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", "111111");
        data.addProperty("orderNo", orderNo);
        data.addProperty("totalamount", sum.stripTrailingZeros().toPlainString());
        data.addProperty("shopname", shopname);
        data.addProperty("proname", names.toString());
        data.addProperty("proqty", String.valueOf(qty));
        data.addProperty("usermoney", Ledger.balance(user).doubleValue());
        data.addProperty("message", "提交成功");
        JsonObject o = MallServer.ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject shop(MallServer s, String ids) {
        JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", ids);
        if (shop == null) {
            throw new MallServer.Refused("99999", "店铺不存在");
        }
        return shop;
    }

    /** The shop's goods on sale, in their order. */
    private static List<JsonObject> goods(MallServer s, JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : MallServer.arr(s.db, "shopProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (Data.s(p, "shopids").equals(Data.s(shop, "ids")) && "1".equals(Data.s(p, "state"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** One of the shop's goods on sale; refused otherwise. */
    private static JsonObject good(MallServer s, JsonObject shop, String ids) {
        for (JsonObject p : goods(s, shop)) {
            if (Data.s(p, "ids").equals(ids)) {
                return p;
            }
        }
        throw new MallServer.Refused("99999", "商品已下架");
    }

    /** A clothes product; refused for any other id. */
    private static JsonObject dress(MallServer s, String ids) {
        JsonObject p = Data.find(MallServer.arr(s.db, "shopProducts"), "ids", ids);
        if (p == null || !p.has("skus")) {
            throw new MallServer.Refused("99999", "商品不存在");
        }
        return p;
    }

    /** A KTV-kind product as the shop page's ProductBean reads it (prices as whole numbers). */
    private static JsonObject ktvRow(JsonObject p, JsonObject shop) {
        JsonObject r = Data.copy(new JsonObject(), p, "ids", "snames", "imagetitle", "sdesc", "treeflag");
        for (String k : new String[]{"alreadysold", "currentprice", "originalcost"}) {
            r.addProperty(k, num(Data.s(p, k)).intValue());
        }
        r.addProperty("userinfoids", Data.s(shop, "userinfoids"));
        return r;
    }

    /** A shop as the list rows read it: distance in metres, zone the number of reviews. */
    private static JsonObject listRow(JsonObject shop, double distance) {
        JsonObject r = Data.copy(new JsonObject(), shop, "ids", "roottypeflag", "names", "logo", "remark", "zone");
        r.addProperty("distance", Math.round(distance));
        r.addProperty("score", num(Data.s(shop, "score")).intValue());
        return r;
    }

    private static JsonObject listPage(MallServer.Req req, List<JsonObject> rows) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject o = Data.page(req, all, "data");
        JsonObject data = new JsonObject();
        data.add("data", o.remove("data"));
        o.add("data", data);
        return o;
    }

    /** The position as {lat, lng}, or null when either is missing. */
    private static double[] position(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres from the position to the shop (great circle). */
    private static double distance(double[] from, JsonObject shop) {
        double[] to = position(Data.s(shop, "lat"), Data.s(shop, "lng"));
        double la1 = Math.toRadians(from[0]);
        double la2 = Math.toRadians(to[0]);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(to[1] - from[1]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject cartRow(MallServer s, JsonObject shop, String buyer, String productids) {
        for (JsonElement e : MallServer.arr(s.db, "shopCarts")) {
            JsonObject c = e.getAsJsonObject();
            if (Data.s(c, "shopids").equals(Data.s(shop, "ids")) && Data.s(c, "buyerids").equals(buyer)
                    && Data.s(c, "productids").equals(productids)) {
                return c;
            }
        }
        return null;
    }

    private static void clearCart(MallServer s, JsonObject shop, String buyer) {
        JsonArray carts = MallServer.arr(s.db, "shopCarts");
        for (int i = carts.size() - 1; i >= 0; i--) {
            JsonObject c = carts.get(i).getAsJsonObject();
            if (Data.s(c, "shopids").equals(Data.s(shop, "ids")) && Data.s(c, "buyerids").equals(buyer)) {
                carts.remove(i);
            }
        }
    }

    /** Rooms of the KTV-kind product left on the day (yyyy-MM-dd); none on a day already past. */
    private static int roomsLeft(MallServer s, JsonObject p, String date) {
        try {
            if (LocalDate.parse(date).isBefore(LocalDate.now())) {
                return 0;
            }
        } catch (RuntimeException e) {
            throw new MallServer.Refused("99999", "请选择日期");
        }
        int left = num(Data.s(p, "rooms")).intValue();
        for (JsonElement e : MallServer.arr(s.db, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (date.equals(Data.s(o, "consumedate")) && HOLDING.contains(Data.s(o, "state"))) {
                for (JsonElement it : MallServer.arr(o, "items")) {
                    if (Data.s(p, "ids").equals(Data.s(it.getAsJsonObject(), "proids"))) {
                        left -= num(Data.s(it.getAsJsonObject(), "proqty")).intValue();
                    }
                }
            }
        }
        return Math.max(0, left);
    }

    /** Takes the ordered quantity from the spec's stock and the product's. */
    private static void take(JsonObject p, JsonObject sku, int qty) {
        sku.addProperty("stock", String.valueOf(num(Data.s(sku, "stock")).intValue() - qty));
        int stock = 0;
        for (JsonElement e : MallServer.arr(p, "skus")) {
            stock += num(Data.s(e.getAsJsonObject(), "stock")).intValue();
        }
        p.addProperty("stock", String.valueOf(stock));
    }

    /** The comments whose key field has the value, newest first; only those with photos when photos. */
    private static List<JsonObject> comments(MallServer s, String key, String value, boolean photos) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : MallServer.arr(s.db, "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (value.equals(Data.s(c, key)) && (!photos || MallServer.arr(c, "images").size() > 0)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparing((JsonObject c) -> Data.s(c, "createdate")).reversed());
        return out;
    }

    /** A comment as the shop screens read it: num is its time, images and commentimages its photos. */
    private static JsonObject commentRow(MallServer s, JsonObject c) {
        JsonObject r = Data.copy(new JsonObject(), c, "ids", "userinfoids", "userinfonames", "content", "anonymity", "createdate");
        r.addProperty("score", num(Data.s(c, "score")).intValue());
        r.addProperty("num", Data.s(c, "createdate"));
        String avatar = Data.s(Data.info(s, Data.s(c, "userinfoids")), "userimagetitle");
        r.addProperty("uimagetitle", avatar);
        r.addProperty("uimage", avatar);
        JsonArray images = Data.urls(MallServer.arr(c, "images"));
        r.add("images", images);
        r.add("commentimages", images);
        return r;
    }

    /** One page under list of the comments whose key field is _query.ids. */
    private static JsonObject commentList(MallServer s, MallServer.Req req, String key) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : comments(s, key, Data.s(req.page(), "_query.ids"), false)) {
            rows.add(commentRow(s, c));
        }
        return Data.page(req, rows, "list");
    }

    /** One page of comments under data, with count {allcount, imagescount}. */
    private static JsonObject commentPage(MallServer s, MallServer.Req req, String key, String value) {
        List<JsonObject> all = comments(s, key, value, false);
        List<JsonObject> photos = comments(s, key, value, true);
        JsonArray rows = new JsonArray();
        for (JsonObject c : req.num("type", 0) == 1 ? photos : all) {
            rows.add(commentRow(s, c));
        }
        JsonObject o = Data.page(req, rows, "data");
        JsonObject count = new JsonObject();
        count.addProperty("allcount", all.size());
        count.addProperty("imagescount", photos.size());
        o.add("count", count);
        return o;
    }

    /** A number (Data.num); refuses one that is no number. */
    private static BigDecimal num(String s) {
        try {
            return Data.num(s);
        } catch (NumberFormatException e) {
            throw new MallServer.Refused("99999", "数字有误: " + s);
        }
    }
}
