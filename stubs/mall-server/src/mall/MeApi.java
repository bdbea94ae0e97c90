package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Mall stand-in (backend replacement).
 * Endpoints of the me tab: profile and its fields, avatar, push setting, login/pay password and
 * mobile changes, inviter code and invited people, photo album (db.userImages), feedback
 * (db.opinions {ids, userinfoids, opinion, contactphone, images [url], createdate}), collections
 * (db.collects), my comments (db.comments), customer service and hotline
 * (db.platform {serviceUserinfoids, clientTel}). Per user on userInfo: receiveable ("0" receives
 * pushes, "1" not), invitedate (when frominvitecode was bound).
 */
public class MeApi {

    static void routes(MallServer s) {
        s.route(Data.path("GET_CUSTOM_SERVICE_INFO"), req -> {
            req.user();
            JsonObject staff = Data.user(s, Data.s(s.db.getAsJsonObject("platform"), "serviceUserinfoids"));
            if (staff == null) {
                throw new MallServer.Refused("99999", "暂无客服");
            }
            JsonObject info = new JsonObject();
            info.addProperty("userids", Data.s(staff.getAsJsonObject("user"), "ids"));
            info.addProperty("userinfoids", Data.s(staff.getAsJsonObject("user"), "userinfoids"));
            info.addProperty("usernames", Data.s(staff.getAsJsonObject("userInfo"), "usernames"));
            info.addProperty("imagetitle", Data.s(staff.getAsJsonObject("userInfo"), "userimagetitle"));
            info.addProperty("mobile", Data.s(staff.getAsJsonObject("userInfo"), "mobile"));
            JsonObject o = MallServer.ok();
            o.add("serviceInfo", info);
            return o;
        });
        s.route(Data.path("GET_CLIENT_TEL"), req -> {
            JsonObject map = new JsonObject();
            map.addProperty("val", Data.s(s.db.getAsJsonObject("platform"), "clientTel"));
            JsonObject o = MallServer.ok();
            o.add("map", map);
            return o;
        });
        s.route(Data.path("GET_USERINFO"), req -> {
            JsonObject rec = req.user();
            JsonObject userinfo = rec.getAsJsonObject("userInfo").deepCopy();
            userinfo.addProperty("username", Data.s(rec.getAsJsonObject("user"), "username"));
            JsonObject map = new JsonObject();
            map.add("userinfo", userinfo);
            JsonObject shop = SellerApi.shopInfo(s, Data.me(req));
            if (shop != null) {
                map.add("shop", shop);
            }
            JsonObject o = MallServer.ok();
            o.add("map", map);
            o.add("approve", SellerApi.approves(s, Data.me(req)));
            return o;
        });
        s.route(Data.path("POST_CHANGE_USER"), req -> {
            JsonObject rec = req.user();
            JsonObject info = rec.getAsJsonObject("userInfo");
            String name = req.str("paraname");
            String value = req.str("paranum").trim();
            switch (name) {
                case "sex":
                    if (!value.equals("1") && !value.equals("2")) {
                        throw new MallServer.Refused("99999", "性别有误");
                    }
                    info.addProperty("sex", value);
                    break;
                case "usernames":
                    if (value.length() < 2 || value.length() > 18) {
                        throw new MallServer.Refused("99999", "昵称的长度为2-18位之间");
                    }
                    info.addProperty("usernames", value);
                    rec.getAsJsonObject("user").addProperty("usernames", value);
                    break;
                case "email":
                    if (!value.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")) {
                        throw new MallServer.Refused("99999", "邮箱格式不正确");
                    }
                    info.addProperty("email", value);
                    break;
                case "names":
                case "remark":
                case "shopaddress":
                    String me = Data.me(req);
                    JsonObject shop = SellerApi.shopOf(s, me) != null ? SellerApi.shopOf(s, me) : SellerApi.applyOf(s, me);
                    if (shop == null) {
                        throw new MallServer.Refused("99999", "您还没有店铺");
                    }
                    shop.addProperty(name, value);
                    break;
                default:
                    throw new MallServer.Refused("99999", "不能修改该项");
            }
            JsonObject o = MallServer.ok();
            o.addProperty("message", "修改成功");
            return o;
        });
        s.route(Data.path("POST_IMAGE"), req -> {
            JsonObject rec = req.user();
            if (req.files.isEmpty()) {
                throw new MallServer.Refused("99999", "请选择头像");
            }
            rec.getAsJsonObject("userInfo").addProperty("userimagetitle", Data.store(s, "head", req.files.values().iterator().next()));
            JsonObject o = MallServer.ok();
            o.addProperty("message", "修改成功");
            return o;
        });
        s.route(Data.path("JUDGE_PUSH"), req -> {
            JsonObject info = req.user().getAsJsonObject("userInfo");
            JsonObject o = MallServer.ok();
            o.addProperty("returnhJson", info.has("receiveable") ? Data.s(info, "receiveable") : "0");
            return o;
        });
        s.route(Data.path("SET_PUSH"), req -> {
            JsonObject info = req.user().getAsJsonObject("userInfo");
            String value = req.str("receiveable");
            if (!value.equals("0") && !value.equals("1")) {
                throw new MallServer.Refused("99999", "参数有误");
            }
            info.addProperty("receiveable", value);
            return MallServer.ok();
        });
        s.route(Data.path("FIRST_UPDATE_PAYMENT"), req -> {
            JsonObject o = MallServer.ok();
            // "0": no pay password yet (first setting), "1": one is set
            o.addProperty("type", Data.s(req.user(), "payPassword").isEmpty() ? "0" : "1");
            return o;
        });
        s.route(Data.path("POST_CHANGEPASS"), req -> {
            JsonObject rec = req.user();
            boolean pay = "paymentpassword".equals(req.str("name"));
            String field = pay ? "payPassword" : "password";
            String now = Data.s(rec, field);
            String next = req.str("newpass");
            if (!pay && !req.str("name").equals("password")) {
                throw new MallServer.Refused("99999", "参数有误");
            }
            if (!(pay && now.isEmpty()) && !now.equals(req.str("oldpass"))) {
                throw new MallServer.Refused("99999", "原密码错误");
            }
            if (pay ? !next.matches("\\d{6}") : next.length() < 6 || next.contains(" ")) {
                throw new MallServer.Refused("99999", pay ? "支付密码为6位数字" : "密码为6-20位");
            }
            rec.addProperty(field, next);
            JsonObject o = MallServer.ok();
            o.addProperty("message", now.isEmpty() ? "设置成功" : "修改成功");
            return o;
        });
        s.route(Data.path("POST_UPDATE_PAYMENT_PASSWORD"), req -> {
            JsonObject rec = req.user();
            String mobile = req.str("mobile");
            UserApi.checkOwnCode(s, rec, mobile, req.str("yanzhengma"));
            if (!req.str("newpass").matches("\\d{6}")) {
                throw new MallServer.Refused("99999", "支付密码为6位数字");
            }
            s.sms.remove(mobile);
            rec.addProperty("payPassword", req.str("newpass"));
            JsonObject o = MallServer.ok();
            o.addProperty("message", "支付密码重置成功");
            return o;
        });
        s.route(Data.path("POST_CHANGEMOBILE"), req -> {
            JsonObject rec = req.user();
            String mobile = req.str("mobile");
            for (JsonElement e : s.db.getAsJsonArray("users")) {
                if (mobile.equals(Data.s(e.getAsJsonObject().getAsJsonObject("userInfo"), "mobile"))) {
                    throw new MallServer.Refused("99999", "该手机号码已经注册");
                }
            }
            UserApi.checkCode(s, mobile, req.str("yanzhengma"));
            s.sms.remove(mobile);
            rec.getAsJsonObject("userInfo").addProperty("mobile", mobile);
            JsonObject o = MallServer.ok();
            o.addProperty("message", "手机号码更换成功");
            return o;
        });
        s.route(Data.path("ADD_USERFROM_INVITE_CODE"), req -> {
            JsonObject info = req.user().getAsJsonObject("userInfo");
            String code = req.str("inviteCode");
            if (!Data.s(info, "frominvitecode").isEmpty()) {
                throw new MallServer.Refused("99999", "您已绑定过邀请码");
            }
            if (code.equals(Data.s(info, "invitecode"))) {
                throw new MallServer.Refused("99999", "不能绑定自己的邀请码");
            }
            JsonObject o = MallServer.ok();
            boolean known = false;
            for (JsonElement e : s.db.getAsJsonArray("users")) {
                known |= !code.isEmpty() && code.equals(Data.s(e.getAsJsonObject().getAsJsonObject("userInfo"), "invitecode"));
            }
            if (!known) {
                // the app reads this message (with code 10000) as the refusal of an unknown code
                o.addProperty("message", "该邀请码不存在");
                return o;
            }
            info.addProperty("frominvitecode", code);
            info.addProperty("invitedate", Ledger.now());
            o.addProperty("message", "绑定成功");
            return o;
        });
        s.route(Data.path("GET_INVITEPEOPLE"), req -> {
            String code = Data.s(req.user().getAsJsonObject("userInfo"), "invitecode");
            JsonArray people = new JsonArray();
            for (JsonElement e : s.db.getAsJsonArray("users")) {
                JsonObject info = e.getAsJsonObject().getAsJsonObject("userInfo");
                if (!code.isEmpty() && code.equals(Data.s(info, "frominvitecode"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("mobile", Data.s(info, "mobile"));
                    row.addProperty("createdate", Data.s(info, "invitedate"));
                    people.add(row);
                }
            }
            JsonObject o = MallServer.ok();
            o.addProperty("invitecode", code);
            o.addProperty("url", s.url() + "/register?invitecode=" + code);
            o.addProperty("msgcontent", "注册时填写我的邀请码 " + code + "，一起来逛商城");
            o.add("mobile", people);
            return o;
        });
        s.route(Data.path("GET_USER_IMAGES"), req -> album(s, Data.me(req)));
        s.route(Data.path("UPLOAD_FILES"), req -> {
            String me = Data.me(req);
            if (req.files.isEmpty()) {
                throw new MallServer.Refused("99999", "请选择照片");
            }
            if (Data.mine(s, "userImages", me).size() + req.files.size() > 9) {
                throw new MallServer.Refused("99999", "最多只能上传9张");
            }
            for (byte[] file : req.files.values()) {
                JsonObject img = new JsonObject();
                img.addProperty("ids", Data.nextId(MallServer.arr(s.db, "userImages"), "ids"));
                img.addProperty("userinfoids", me);
                img.addProperty("url", Data.store(s, "photo", file));
                img.addProperty("title", "");
                img.addProperty("createdate", Ledger.now());
                MallServer.arr(s.db, "userImages").add(img);
            }
            return album(s, me);
        });
        s.route(Data.path("DEL_IMAGE_FILE"), req -> delete(s, req, "userImages"));
        s.route(Data.path("SET_OPINION"), req -> {
            String me = Data.me(req);
            String opinion = req.str("opinion").trim();
            if (opinion.isEmpty() || opinion.length() > 160) {
                throw new MallServer.Refused("99999", "请输入您的建议，建议长度为160字以内");
            }
            JsonObject row = new JsonObject();
            row.addProperty("ids", Data.nextId(MallServer.arr(s.db, "opinions"), "ids"));
            row.addProperty("userinfoids", me);
            row.addProperty("opinion", opinion);
            row.addProperty("contactphone", req.str("contactphone"));
            JsonArray images = new JsonArray();
            for (byte[] file : req.files.values()) {
                images.add(Data.store(s, "opinion", file));
            }
            row.add("images", images);
            row.addProperty("createdate", Ledger.now());
            MallServer.arr(s.db, "opinions").add(row);
            JsonObject o = MallServer.ok();
            o.addProperty("message", "提交成功");
            return o;
        });
        s.route(Data.path("GET_COLLECT_LIST"), req -> {
            String me = Data.me(req);
            String type = req.str("type");
            JsonArray list = new JsonArray();
            for (JsonElement e : Data.mine(s, "collects", me)) {
                JsonObject c = e.getAsJsonObject();
                if (!type.equals(Data.s(c, "type"))) {
                    continue;
                }
                JsonObject row = "1".equals(type) ? product(s, Data.s(c, "targetids")) : shop(s, Data.s(c, "targetids"));
                if (row != null) {
                    row.addProperty("collectids", Data.s(c, "ids"));
                    list.add(row);
                }
            }
            JsonObject o = MallServer.ok();
            o.add("list", list);
            return o;
        });
        s.route(Data.path("DEL_COLLECT_PRO"), req -> delete(s, req, "collects"));
        s.route(Data.path("GET_COMMENT"), req -> {
            JsonArray rows = new JsonArray();
            JsonArray mine = Data.mine(s, "comments", Data.me(req));
            // newest first
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject c = mine.get(i).getAsJsonObject().deepCopy();
                c.add("commentimages", Data.urls(MallServer.arr(c, "images")));
                JsonObject order = Data.find(MallServer.arr(s.db, "orders"), "ids", Data.s(c, "orderids"));
                c.add("orderdetail", order == null ? new JsonArray() : MallServer.arr(order, "items"));
                rows.add(c);
            }
            return Data.page(req, rows, "myComment");
        });
    }

    /** A collected product as the app's Collect list reads it, or null when it is gone. */
    private static JsonObject product(MallServer s, String proid) {
        JsonObject p = Data.find(s.db.getAsJsonArray("products"), "proid", proid);
        if (p == null) {
            return null;
        }
        int comments = 0;
        for (JsonElement e : MallServer.arr(s.db, "comments")) {
            comments += proid.equals(Data.s(e.getAsJsonObject(), "proids")) ? 1 : 0;
        }
        JsonObject row = new JsonObject();
        row.addProperty("ids", proid);
        Data.copy(row, p, "treeflag", "names", "imagetitle");
        row.addProperty("salesvolume", p.has("salesvolume") ? Data.s(p, "salesvolume") : "0");
        row.addProperty("comment", comments);
        return row;
    }

    /** A collected shop as the app's CollectShop list reads it, or null when it is gone. */
    private static JsonObject shop(MallServer s, String ids) {
        JsonObject shop = Data.find(MallServer.arr(s.db, "shops"), "ids", ids);
        if (shop == null) {
            return null;
        }
        JsonObject row = Data.copy(new JsonObject(), shop, "ids", "mould", "roottypeflag", "names", "logo");
        row.addProperty("score", shop.has("score") ? shop.get("score").getAsInt() : 0);
        return row;
    }

    /** The user's collection of the type ("1" product, "2" shop) and target, or null. */
    static JsonObject collect(MallServer s, String userinfoids, String type, String targetids) {
        for (JsonElement e : Data.mine(s, "collects", userinfoids)) {
            JsonObject c = e.getAsJsonObject();
            if (type.equals(Data.s(c, "type")) && targetids.equals(Data.s(c, "targetids"))) {
                return c;
            }
        }
        return null;
    }

    /** Removes the user's collection when it stands, else adds it; gives the one added, or null. */
    static JsonObject toggleCollect(MallServer s, String userinfoids, String type, String targetids) {
        JsonArray all = MallServer.arr(s.db, "collects");
        JsonObject c = collect(s, userinfoids, type, targetids);
        if (c != null) {
            all.remove(c);
            return null;
        }
        c = new JsonObject();
        c.addProperty("ids", Data.nextId(all, "ids"));
        c.addProperty("userinfoids", userinfoids);
        c.addProperty("type", type);
        c.addProperty("targetids", targetids);
        c.addProperty("createdate", Ledger.now());
        all.add(c);
        return c;
    }

    /** Deletes the user's record of db[key] with the request's ids. */
    private static JsonObject delete(MallServer s, MallServer.Req req, String key) {
        MallServer.arr(s.db, key).remove(Data.owned(s, key, Data.me(req), req.str("ids"), "记录不存在"));
        JsonObject o = MallServer.ok();
        o.addProperty("message", "删除成功");
        return o;
    }

    private static JsonObject album(MallServer s, String userinfoids) {
        JsonObject o = MallServer.ok();
        o.add("userimages", Data.mine(s, "userImages", userinfoids).deepCopy());
        return o;
    }
}
