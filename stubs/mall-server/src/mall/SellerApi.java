package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Mall stand-in (backend replacement).
 * Endpoints of the seller's shop: shop types, the shop application (db.shopApplies), the real-name
 * and store certifications with their photos (db.certifications), the platform's review that opens
 * the shop (review), the shop's profile and logo, its goods and menu categories, and its orders.
 * <p>
 * db.shopApplies[]: {ids, userinfoids, names, shopaddress, remark, phone, city, lat, lng, roottypeflag,
 * logo, createdate}. db.certifications[]: {ids, userinfoids, type ("3" real name, "5" store), result
 * ("0" under review, "1" passed, "3" refused), reason, true_name, idcard, bankname (bank key), banknum,
 * company_name, company_regist_no, createdate, pic [{type, url}]} (real name: "5" ID front, "6" back;
 * store: "4" outside, "3" inside, "2" licence). db.shopTypes: {roottypeflag: {names, mould}}, db.banks:
 * {key: name}. Also the shared GET_ALL_CITY (the city picker) and UPDATE_ORDERSTATE (the buyer's orders too).
 */
public class SellerApi {

    static void routes(MallServer s) {
        // 全部城市 (SelectCityAct): data [{id, name, cityinfochild [{id, name}]}]
        s.route(Data.path("GET_ALL_CITY"), req -> {
            JsonObject o = MallServer.ok();
            o.add("data", s.db.getAsJsonArray("cities"));
            return o;
        });
        // 店铺类型: {roottypeflag: 名称}
        s.route(Data.path("GET_SHOP_TYPE"), req -> {
            req.user();
            JsonObject map = new JsonObject();
            for (Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("shopTypes").entrySet()) {
                map.addProperty(e.getKey(), Data.s(e.getValue().getAsJsonObject(), "names"));
            }
            JsonObject o = MallServer.ok();
            o.add("map", map);
            return o;
        });
        // 店铺申请: one application per user, kept until the review opens the shop
        s.route(Data.path("POST_SAVESHOP"), req -> {
            String me = Data.me(req);
            if (shopOf(s, me) != null || applyOf(s, me) != null) {
                throw new MallServer.Refused("99999", "您已提交过店铺申请");
            }
            if (!s.db.getAsJsonObject("shopTypes").has(req.str("rootTypeFlag"))) {
                throw new MallServer.Refused("99999", "请选择店铺类型");
            }
            String names = req.str("names").trim();
            if (names.isEmpty() || req.str("shopaddress").trim().isEmpty() || req.str("phoneNum").trim().isEmpty()) {
                throw new MallServer.Refused("99999", "请填写完整的店铺资料");
            }
            JsonArray applies = MallServer.arr(s.db, "shopApplies");
            JsonObject a = new JsonObject();
            a.addProperty("ids", Data.nextId(applies, "ids"));
            a.addProperty("userinfoids", me);
            for (String k : new String[]{"names", "shopaddress", "remark", "city", "lat", "lng"}) {
                a.addProperty(k, req.str(k));
            }
            a.addProperty("phone", req.str("phoneNum"));
            a.addProperty("roottypeflag", req.str("rootTypeFlag"));
            a.addProperty("logo", "");
            a.addProperty("createdate", Ledger.now());
            applies.add(a);
            return MallServer.ok();
        });
        // 店铺状态: 0 审核中, 1 已开店, 2 待认证, 3 审核失败, 4 未申请
        s.route(Data.path("GET_SHOP_STATE"), req -> {
            JsonObject o = MallServer.ok();
            o.addProperty("result", shopState(s, Data.me(req)));
            return o;
        });
        // 开户银行: dict {key: 银行名称} (db.banks)
        s.route(Data.path("GET_BANK"), req -> {
            req.user();
            JsonObject o = MallServer.ok();
            o.add("dict", s.db.getAsJsonObject("banks"));
            return o;
        });
        // 实名认证
        s.route(Data.path("GET_AUTONYM_APPROVER"), req -> {
            JsonObject c = cert(s, Data.me(req), "3");
            JsonObject ua = Data.copy(new JsonObject(), c, "true_name", "idcard", "bankname", "banknum", "reason", "result");
            ua.addProperty("bank", c == null ? "" : Data.s(s.db.getAsJsonObject("banks"), Data.s(c, "bankname")));
            JsonObject o = MallServer.ok();
            o.add("userapprove", ua);
            o.add("pic", c == null ? new JsonArray() : c.getAsJsonArray("pic"));
            return o;
        });
        s.route(Data.path("POST_AUTONYM_APPROVER"), req -> {
            String me = Data.me(req);
            if (!idCard(req.str("idCard"))) {
                throw new MallServer.Refused("99999", "请输入正确的身份证号");
            }
            // the equity's form (StockMyCertificationAct) sends no bank card; a card sent needs its bank
            if (req.str("company_name").trim().isEmpty() || !req.str("banknum").trim().isEmpty()
                    && !s.db.getAsJsonObject("banks").has(req.str("bankname"))) {
                throw new MallServer.Refused("99999", "请填写完整的认证资料");
            }
            JsonObject c = submit(s, req, me, "3", new String[]{"file0", "5", "file1", "6"}, "请上传身份证正反面照片");
            c.addProperty("true_name", req.str("company_name").trim());
            c.addProperty("idcard", req.str("idCard"));
            c.addProperty("bankname", req.str("bankname"));
            c.addProperty("banknum", req.str("banknum"));
            return MallServer.ok();
        });
        // 实体认证
        s.route(Data.path("GET_SHOP_APPROVER"), req -> {
            JsonObject c = cert(s, Data.me(req), "5");
            JsonObject ua = Data.copy(new JsonObject(), c, "company_name", "company_regist_no", "reason", "result", "ids");
            if (c == null) {
                ua.addProperty("result", "2");
            }
            JsonObject approver = new JsonObject();
            approver.add("useraprove", ua);
            approver.add("pic", c == null ? new JsonArray() : c.getAsJsonArray("pic"));
            JsonObject o = MallServer.ok();
            o.add("approver", approver);
            return o;
        });
        s.route(Data.path("POST_SAVEIMAGE"), req -> {
            String me = Data.me(req);
            String name = req.str("company_name").trim();
            String no = req.str("company_regist_no").trim();
            if (name.isEmpty() || no.isEmpty() || !no.matches("[A-Za-z0-9]+")) {
                throw new MallServer.Refused("99999", "请填写正确的店铺名称和营业执照号");
            }
            JsonObject c = submit(s, req, me, "5", new String[]{"file1", "4", "file2", "3", "file3", "2"}, "请上传门店照片和营业执照");
            c.addProperty("company_name", name);
            c.addProperty("company_regist_no", no);
            return MallServer.ok();
        });
        // 店铺资料 (开店后)
        s.route(Data.path("GET_SHOP_MSG"), req -> {
            JsonObject shop = shopOf(s, Data.me(req));
            if (shop == null) {
                throw new MallServer.Refused("99999", "您还没有店铺");
            }
            JsonObject o = MallServer.ok();
            o.add("shop", shop);
            return o;
        });
        // 店铺头像: the open shop's or, before that, the application's
        s.route(Data.path("SHOP_LOGO"), req -> {
            String me = Data.me(req);
            JsonObject shop = shopOf(s, me) != null ? shopOf(s, me) : applyOf(s, me);
            if (shop == null || !req.files.containsKey("file")) {
                throw new MallServer.Refused("99999", "请选择店铺头像");
            }
            shop.addProperty("logo", Data.upload(s, "logo" + me + ".png", req.files.get("file")));
            return MallServer.ok();
        });
        goods(s);
        orders(s);
        orderState(s);
    }

    /**
     * The shop's goods in db.shopProducts, whose state is "1" on sale; the seller's screens show and
     * send "0" for on sale and "1" for off the shelf.
     */
    static void goods(MallServer s) {
        // 商品列表 (KTV / 餐饮): data {alltotal, undertotal (在售), droptotal (下架), list}
        s.route(Data.path("GET_STORE_LIST"), req -> goodsPage(s, req, req.str("shopids")));
        // 服装商品列表: the user's clothes shop
        s.route(Data.path("GET_STORE_DRESSLIST"), req -> {
            String me = Data.me(req);
            for (JsonElement e : MallServer.arr(s.db, "shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (me.equals(Data.s(shop, "userinfoids")) && "3".equals(Data.s(shop, "mould"))) {
                    return goodsPage(s, req, Data.s(shop, "ids"));
                }
            }
            throw new MallServer.Refused("99999", "您还没有服装店铺");
        });
        // 上架 (state "0") / 下架 (state "1")
        s.route(Data.path("UPDATE_STORE_STATE"), req -> {
            JsonObject p = product(s, req.str("ids"));
            if (!req.str("state").equals("0") && !req.str("state").equals("1")) {
                throw new MallServer.Refused("99999", "状态有误");
            }
            p.addProperty("state", req.str("state").equals("0") ? "1" : "0");
            return MallServer.ok();
        });
        // 商品分类: data [{ids, names, imageurl, sequenceid}] (the shop's menus)
        s.route(Data.path("GET_STORE_MENU_TYPE"), req -> {
            JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", req.str("shopids"));
            JsonObject o = MallServer.ok();
            o.add("data", shop == null ? new JsonArray() : MallServer.arr(shop, "menus"));
            return o;
        });
        s.route(Data.path("GET_ADD_MENUTYPE"), req -> {
            JsonObject shop = myShop(s, req, req.str("shopids"));
            String names = req.str("names").trim();
            JsonArray menus = MallServer.arr(shop, "menus");
            if (names.isEmpty() || Data.find(menus, "names", names) != null) {
                throw new MallServer.Refused("99999", names.isEmpty() ? "请输入商品类名" : "该商品类别已存在");
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : MallServer.arr(s.db, "shops")) {
                all.addAll(MallServer.arr(e.getAsJsonObject(), "menus"));
            }
            JsonObject m = new JsonObject();
            m.addProperty("ids", Data.nextId(all, "ids"));
            m.addProperty("names", names);
            m.addProperty("imageurl", "");
            m.addProperty("sequenceid", String.valueOf(menus.size() + 1));
            menus.add(m);
            return MallServer.ok();
        });
        // 发布商品 (餐饮): file0..n with {shopids, snames, sdesc, price, menuids}
        s.route(Data.path("UPLOAD_STORE_PRODUCT"), req -> {
            JsonObject shop = myShop(s, req, req.str("shopids"));
            if (Data.find(MallServer.arr(shop, "menus"), "ids", req.str("menuids")) == null) {
                throw new MallServer.Refused("99999", "请选择商品分类");
            }
            String price = price(req.str("price"));
            if (req.files.isEmpty() || req.str("snames").trim().isEmpty() || req.str("sdesc").trim().isEmpty()) {
                throw new MallServer.Refused("99999", "请填写完整的商品信息");
            }
            JsonArray products = MallServer.arr(s.db, "shopProducts");
            JsonObject p = new JsonObject();
            p.addProperty("ids", Data.nextId(products, "ids"));
            p.addProperty("shopids", Data.s(shop, "ids"));
            p.addProperty("menuids", req.str("menuids"));
            p.addProperty("snames", req.str("snames").trim());
            p.addProperty("sdesc", req.str("sdesc").trim());
            p.addProperty("currentprice", price);
            p.addProperty("originalcost", price);
            p.addProperty("alreadysold", "0");
            JsonArray pics = new JsonArray();
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                pics.add(Data.upload(s, "product" + p.get("ids").getAsString() + "_" + f.getKey() + ".png", f.getValue()));
            }
            p.addProperty("imagetitle", pics.get(0).getAsString());
            p.add("pics", pics);
            p.addProperty("state", "1");
            p.addProperty("createdate", Ledger.now());
            products.add(p);
            return MallServer.ok();
        });
        // 商品详情 (餐饮)
        s.route(Data.path("GET_STOREDETAIL_BYIDS"), req -> {
            JsonObject p = product(s, req.str("ids"));
            JsonObject d = Data.copy(new JsonObject(), p, "alreadysold", "createdate", "currentprice", "sdesc");
            d.addProperty("collectnumber", collects(s, p));
            d.addProperty("state", "1".equals(Data.s(p, "state")) ? "0" : "1");
            d.add("listUrl", urls(p));
            JsonObject o = MallServer.ok();
            o.add("data", d);
            return o;
        });
        s.route(Data.path("UPDATE_STORE_PRODUCT"), req -> {
            JsonObject shop = myShop(s, req, req.str("shopids"));
            JsonObject p = product(s, req.str("ids"));
            if (!Data.s(p, "shopids").equals(Data.s(shop, "ids"))) {
                throw new MallServer.Refused("99999", "没有这个商品");
            }
            String price = price(req.str("price"));
            if (req.str("snames").trim().isEmpty() || req.str("sdesc").trim().isEmpty()) {
                throw new MallServer.Refused("99999", "请填写完整的商品信息");
            }
            p.addProperty("snames", req.str("snames").trim());
            p.addProperty("sdesc", req.str("sdesc").trim());
            p.addProperty("currentprice", price);
            return MallServer.ok();
        });
        // 服装商品详情
        s.route(Data.path("GET_STORE_DRESSDETAIL_BYIDS"), req -> {
            JsonObject p = product(s, req.str("ids"));
            JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", Data.s(p, "shopids"));
            JsonObject d = new JsonObject();
            d.add("listUrl", urls(p));
            d.add("param", MallServer.arr(p.deepCopy(), "attrs"));
            JsonArray comments = new JsonArray();
            for (JsonElement e : MallServer.arr(s.db, "comments")) {
                JsonObject c = e.getAsJsonObject();
                if (Data.s(p, "ids").equals(Data.s(c, "proids"))) {
                    JsonObject r = Data.copy(new JsonObject(), c, "userinfonames", "content", "score", "createdate");
                    r.addProperty("uimagetitle", Data.s(Data.info(s, Data.s(c, "userinfoids")), "userimagetitle"));
                    comments.add(r);
                }
            }
            d.add("commentlist", comments);
            d.addProperty("names", Data.s(p, "names"));
            d.addProperty("price", Data.s(p, "price"));
            d.addProperty("integral", p.has("integral") ? Data.s(p, "integral") : "0");
            d.addProperty("salesVolume", Data.s(p, "salesvolume").isEmpty() ? "0" : Data.s(p, "salesvolume"));
            d.addProperty("stock", Data.s(p, "stock"));
            d.addProperty("shopaddress", Data.s(shop, "shopaddress"));
            d.addProperty("imageTitle", Data.s(p, "imagetitle"));
            JsonObject o = MallServer.ok();
            o.add("data", d);
            return o;
        });
    }

    /** One page of a shop's goods (newest first) under data, with the counts of all, on sale and off. */
    private static JsonObject goodsPage(MallServer s, MallServer.Req req, String shopids) {
        String state = req.page().has("_query.state") ? req.page().get("_query.state").getAsString() : "";
        JsonArray rows = new JsonArray();
        int on = 0;
        int off = 0;
        JsonArray all = MallServer.arr(s.db, "shopProducts");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            if (!shopids.equals(Data.s(p, "shopids"))) {
                continue;
            }
            String shown = "1".equals(Data.s(p, "state")) ? "0" : "1";
            if (shown.equals("0")) {
                on++;
            } else {
                off++;
            }
            if (state.isEmpty() || state.equals(shown)) {
                JsonObject r = Data.copy(new JsonObject(), p, "ids", "sdesc", "treeflag", "originalcost", "imagetitle", "createdate", "names", "price");
                r.addProperty("snames", Data.s(p, p.has("snames") ? "snames" : "names"));
                r.addProperty("currentprice", Data.s(p, p.has("currentprice") ? "currentprice" : "price"));
                r.addProperty("alreadysold", Data.s(p, "alreadysold").isEmpty() ? "0" : Data.s(p, "alreadysold"));
                r.addProperty("salesvolume", Data.s(p, "salesvolume").isEmpty() ? "0" : Data.s(p, "salesvolume"));
                r.addProperty("collectnumber", collects(s, p));
                r.addProperty("state", shown);
                rows.add(r);
            }
        }
        JsonObject o = Data.page(req, rows, "list");
        JsonObject data = new JsonObject();
        data.addProperty("alltotal", String.valueOf(on + off));
        data.addProperty("undertotal", String.valueOf(on));
        data.addProperty("droptotal", String.valueOf(off));
        data.add("list", o.remove("list"));
        o.add("data", data);
        return o;
    }

    /** The shop with these ids when it is the request's user's; refuses otherwise. */
    private static JsonObject myShop(MallServer s, MallServer.Req req, String shopids) {
        JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", shopids);
        if (shop == null || !Data.me(req).equals(Data.s(shop, "userinfoids"))) {
            throw new MallServer.Refused("99999", "没有这个店铺");
        }
        return shop;
    }

    private static JsonObject product(MallServer s, String ids) {
        JsonObject p = Data.find(MallServer.arr(s.db, "shopProducts"), "ids", ids);
        if (p == null) {
            throw new MallServer.Refused("99999", "没有这个商品");
        }
        return p;
    }

    /** A price of more than zero with at most two decimals, as text; refuses otherwise. */
    private static String price(String text) {
        try {
            java.math.BigDecimal p = new java.math.BigDecimal(text.trim());
            if (p.signum() > 0 && p.scale() <= 2) {
                return p.toPlainString();
            }
        } catch (NumberFormatException ignored) {
        }
        throw new MallServer.Refused("99999", "请输入正确的商品价格");
    }

    /** How many users collected the shop product ("0" when the record keeps no count). */
    private static String collects(MallServer s, JsonObject p) {
        return p.has("collectnumber") ? Data.s(p, "collectnumber") : "0";
    }

    /** The product's pictures as [{url}], its title image when it has none. */
    private static JsonArray urls(JsonObject p) {
        JsonArray pics = MallServer.arr(p.deepCopy(), "pics");
        if (pics.size() == 0 && !Data.s(p, "imagetitle").isEmpty()) {
            pics.add(Data.s(p, "imagetitle"));
        }
        return Data.urls(pics);
    }

    /** The seller's orders of the shops (db.orders with sellerids = the user), by state and search. */
    static void orders(MallServer s) {
        s.route(Data.path("GET_ORDER_LIST_BY_SHOPIDS"), req -> {
            String me = Data.me(req);
            JsonObject q = req.page();
            String state = q.has("_query.state") ? q.get("_query.state").getAsString() : "";
            String no = q.has("_query.orderNo") ? q.get("_query.orderNo").getAsString().trim() : "";
            String buyer = q.has("_query.usernames") ? q.get("_query.usernames").getAsString().trim() : "";
            String pro = q.has("_query.proName") ? q.get("_query.proName").getAsString().trim() : "";
            int[] counts = new int[12];
            JsonArray rows = new JsonArray();
            JsonArray all = MallServer.arr(s.db, "orders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                String st = Data.s(o, "state");
                if (!me.equals(Data.s(o, "sellerids")) || st.equals("-1")) {
                    continue;
                }
                counts[Integer.parseInt(st) + 1]++;
                boolean named = pro.isEmpty();
                for (JsonElement it : MallServer.arr(o, "items")) {
                    named |= Data.s(it.getAsJsonObject(), "proname").contains(pro);
                }
                if ((state.isEmpty() || state.equals(st)) && Data.s(o, "orderno").contains(no)
                        && Data.s(o, "buyernames").contains(buyer) && named) {
                    JsonObject r = new JsonObject();
                    JsonArray items = MallServer.arr(o, "items");
                    r.addProperty("orderids", Data.s(o, "ids"));
                    r.addProperty("orderno", Data.s(o, "orderno"));
                    r.addProperty("usernames", Data.s(o, "buyernames"));
                    r.addProperty("createdate", Data.s(o, "createdate"));
                    r.addProperty("imagetitle", items.size() == 0 ? "" : Data.s(items.get(0).getAsJsonObject(), "imagetitle"));
                    r.addProperty("state", st);
                    r.addProperty("shopid", Data.s(o, "shopid"));
                    r.addProperty("productflag", Data.s(o, "productflag"));
                    rows.add(r);
                }
            }
            JsonObject page = Data.page(req, rows, "list");
            JsonObject list = new JsonObject();
            String[] keys = {"staypay", "notspend", "spendcost", "evalution", "rebate", "closed", "finish"};
            for (int i = 0; i < keys.length; i++) {
                list.addProperty(keys[i], String.valueOf(counts[i + 1]));
            }
            list.addProperty("payexception", String.valueOf(counts[11]));
            list.addProperty("alltotal", String.valueOf(rows.size()));
            list.add("list", page.remove("list"));
            page.add("orderlist", list);
            return page;
        });
    }

    /**
     * Shared with the buyer's orders: UPDATE_ORDERSTATE {orderids, state}. State "3": the seller marks a
     * paid order consumed, or the buyer confirms a shipped (or paid) one received; "-1": the buyer
     * deletes an order that is over (received, cancelled, finished, returned, payment error).
     */
    static void orderState(MallServer s) {
        s.route(Data.path("UPDATE_ORDERSTATE"), req -> {
            String me = Data.me(req);
            JsonObject o = Data.find(MallServer.arr(s.db, "orders"), "ids", req.str("orderids"));
            boolean buyer = o != null && me.equals(Data.s(o, "buyer"));
            boolean seller = o != null && me.equals(Data.s(o, "sellerids"));
            if (!buyer && !seller) {
                throw new MallServer.Refused("99999", "未找到此订单信息！");
            }
            String from = Data.s(o, "state");
            String to = req.str("state");
            if (to.equals("3") && (from.equals("1") || (buyer && from.equals("2")))) {
                o.addProperty(seller ? "consumetime" : "receivedate", Ledger.now());
            } else if (!(to.equals("-1") && buyer && java.util.Arrays.asList("3", "5", "6", "7", "10").contains(from))) {
                throw new MallServer.Refused("99999", "订单状态不能修改");
            }
            o.addProperty("state", to);
            return MallServer.ok();
        });
    }

    /** The user's open shop in db.shops, or null. */
    public static JsonObject shopOf(MallServer s, String userinfoids) {
        return Data.find(MallServer.arr(s.db, "shops"), "userinfoids", userinfoids);
    }

    /** The user's shop application, or null. */
    public static JsonObject applyOf(MallServer s, String userinfoids) {
        return Data.find(MallServer.arr(s.db, "shopApplies"), "userinfoids", userinfoids);
    }

    /** The user's certification of the type ("3" real name, "5" store), or null. */
    public static JsonObject cert(MallServer s, String userinfoids, String type) {
        for (JsonElement e : MallServer.arr(s.db, "certifications")) {
            JsonObject c = e.getAsJsonObject();
            if (userinfoids.equals(Data.s(c, "userinfoids")) && type.equals(Data.s(c, "type"))) {
                return c;
            }
        }
        return null;
    }

    /** The shop state the me tab shows: 1 open, 4 no application, 3 refused, 0 all submitted, 2 to certify. */
    public static String shopState(MallServer s, String userinfoids) {
        if (shopOf(s, userinfoids) != null) {
            return "1";
        }
        if (applyOf(s, userinfoids) == null) {
            return "4";
        }
        JsonObject real = cert(s, userinfoids, "3");
        JsonObject store = cert(s, userinfoids, "5");
        if ("3".equals(Data.s(real, "result")) || "3".equals(Data.s(store, "result"))) {
            return "3";
        }
        return real != null && store != null ? "0" : "2";
    }

    /** The certification states as GET_USERINFO lists them: [{type, result}], "2" where none was sent. */
    public static JsonArray approves(MallServer s, String userinfoids) {
        JsonArray out = new JsonArray();
        for (String type : new String[]{"3", "5"}) {
            JsonObject c = cert(s, userinfoids, type);
            JsonObject a = new JsonObject();
            a.addProperty("type", type);
            a.addProperty("result", c == null ? "2" : Data.s(c, "result"));
            out.add(a);
        }
        return out;
    }

    /** The shop (or the application) as GET_USERINFO shows it: {names, shopaddress, remark, shoproottype, logo, mould}, or null. */
    public static JsonObject shopInfo(MallServer s, String userinfoids) {
        JsonObject shop = shopOf(s, userinfoids) != null ? shopOf(s, userinfoids) : applyOf(s, userinfoids);
        if (shop == null) {
            return null;
        }
        JsonObject type = s.db.getAsJsonObject("shopTypes").getAsJsonObject(Data.s(shop, "roottypeflag"));
        JsonObject o = Data.copy(new JsonObject(), shop, "ids", "names", "shopaddress", "remark", "logo");
        o.addProperty("shoproottype", Data.s(type, "names"));
        o.addProperty("mould", Data.s(type, "mould"));
        return o;
    }

    /**
     * The platform's review of a certification: sets its result ("1" passed, "3" refused) and reason;
     * once both are passed the application becomes the user's shop in db.shops.
     */
    public static void review(MallServer s, String userinfoids, String type, String result, String reason) {
        JsonObject c = cert(s, userinfoids, type);
        c.addProperty("result", result);
        c.addProperty("reason", reason);
        JsonObject a = applyOf(s, userinfoids);
        if (a != null && "1".equals(Data.s(cert(s, userinfoids, "3"), "result")) && "1".equals(Data.s(cert(s, userinfoids, "5"), "result"))) {
            JsonArray shops = MallServer.arr(s.db, "shops");
            JsonObject shop = new JsonObject();
            shop.addProperty("ids", Data.nextId(shops, "ids"));
            Data.copy(shop, a, "names", "roottypeflag", "logo", "lat", "lng", "phone", "shopaddress", "remark", "userinfoids");
            shop.addProperty("type", Data.s(a, "roottypeflag"));
            shop.addProperty("mould", Data.s(s.db.getAsJsonObject("shopTypes").getAsJsonObject(Data.s(a, "roottypeflag")), "mould"));
            // the application names a city or one of its areas; the shop keeps the city
            for (JsonElement e : s.db.getAsJsonArray("cities")) {
                JsonObject city = e.getAsJsonObject();
                if (Data.s(city, "id").equals(Data.s(a, "city")) || Data.find(MallServer.arr(city, "cityinfochild"), "id", Data.s(a, "city")) != null) {
                    shop.addProperty("city", Data.s(city, "id"));
                    shop.addProperty("cityname", Data.s(city, "name"));
                }
            }
            JsonObject u = Data.user(s, userinfoids);
            if (u != null) {
                shop.addProperty("mobile", Data.s(u.getAsJsonObject("userInfo"), "mobile"));
                shop.addProperty("username", Data.s(u.getAsJsonObject("user"), "username"));
            }
            shop.addProperty("score", 0);
            shop.addProperty("zone", "0");
            shop.addProperty("postage", "0");
            shop.add("pics", new JsonArray());
            shop.add("menus", new JsonArray());
            shops.add(shop);
            MallServer.arr(s.db, "shopApplies").remove(a);
        }
    }

    /**
     * Stores a certification sent for review with its photos (parts and pic types in pairs); a
     * passed one can't be sent again, a refused one is sent anew.
     */
    private static JsonObject submit(MallServer s, MallServer.Req req, String me, String type, String[] parts, String lack) {
        // the real name is also asked by the equity (股权), without any shop
        if ("5".equals(type) && applyOf(s, me) == null && shopOf(s, me) == null) {
            throw new MallServer.Refused("99999", "请先提交店铺申请");
        }
        for (int i = 0; i < parts.length; i += 2) {
            byte[] f = req.files.get(parts[i]);
            if (f == null || f.length == 0) {
                throw new MallServer.Refused("99999", lack);
            }
        }
        JsonObject c = cert(s, me, type);
        if (c != null && ("1".equals(Data.s(c, "result")) || "0".equals(Data.s(c, "result")))) {
            throw new MallServer.Refused("99999", "1".equals(Data.s(c, "result")) ? "已认证" : "正在审核");
        }
        JsonArray certs = MallServer.arr(s.db, "certifications");
        if (c == null) {
            c = new JsonObject();
            c.addProperty("ids", Data.nextId(certs, "ids"));
            c.addProperty("userinfoids", me);
            c.addProperty("type", type);
            certs.add(c);
        }
        JsonArray pic = new JsonArray();
        for (int i = 0; i < parts.length; i += 2) {
            JsonObject p = new JsonObject();
            p.addProperty("type", parts[i + 1]);
            p.addProperty("url", Data.upload(s, "cert" + c.get("ids").getAsString() + "_" + parts[i + 1] + "_" + System.nanoTime() + ".png", req.files.get(parts[i])));
            pic.add(p);
        }
        c.add("pic", pic);
        c.addProperty("result", "0");
        c.addProperty("reason", "");
        c.addProperty("createdate", Ledger.now());
        return c;
    }

    /** A mainland ID number: 15 digits, or 17 digits and the ISO 7064 check character. */
    static boolean idCard(String id) {
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
