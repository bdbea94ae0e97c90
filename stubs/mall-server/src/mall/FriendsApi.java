package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Mall stand-in (backend replacement).
 * Friends: the friends list, searches, friend requests, the phone's contacts and a user's page with
 * the photos. db.friends holds one record per side {ids, userinfoids1 (whose side), userinfoids2 (the
 * other), state "0" requested / "1" friends, applicant, hidden, seen}; a request or a friendship is
 * the two records 1->2 and 2->1. db.userImages {ids, userinfoids, url, title, createdate} are photos.
 */
public class FriendsApi {

    static void routes(MallServer s) {
        s.route(Data.path("GET_FRIENDS"), req -> {
            String me = Data.me(req);
            JsonArray rows = new JsonArray();
            int hasNew = 0;
            for (JsonObject f : sides(s, me)) {
                if ("1".equals(Data.s(f, "state"))) {
                    rows.add(row(s, f));
                } else if (incoming(f, me) && !flag(f, "seen") && !flag(f, "hidden")) {
                    hasNew++;
                }
            }
            JsonObject o = Data.page(req, rows, "list");
            o.addProperty("hasNew", hasNew);
            return o;
        });
        s.route(Data.path("FIND_MY_FRIENDS_BY_MOBILE_OR_USER_NAME"), req -> {
            String me = Data.me(req);
            JsonArray rows = new JsonArray();
            for (JsonObject f : sides(s, me)) {
                if ("1".equals(Data.s(f, "state")) && matches(Data.user(s, Data.s(f, "userinfoids2")), req.str("param").trim())) {
                    rows.add(row(s, f));
                }
            }
            JsonObject o = MallServer.ok();
            o.add("list", rows);
            return o;
        });
        s.route(Data.path("DELTETE_FRIEND"), req -> {
            String me = Data.me(req);
            JsonObject f = own(s, me, req.str("userfriendids"));
            if (!"1".equals(Data.s(f, "state"))) {
                throw new MallServer.Refused("99999", "该用户不是您的好友");
            }
            all(s).remove(f);
            all(s).remove(side(s, Data.s(f, "userinfoids2"), me));
            return MallServer.ok();
        });
        s.route(Data.path("FIND_USER_BY_MOBILE_OR_USER_NAME"), req -> {
            String me = Data.me(req);
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                String ids = Data.s(u.getAsJsonObject("user"), "userinfoids");
                if (!me.equals(ids) && matches(u, req.str("param").trim())) {
                    JsonObject r = new JsonObject();
                    r.addProperty("userinfoids", ids);
                    r.addProperty("userimagetitle", Data.s(u.getAsJsonObject("userInfo"), "userimagetitle"));
                    r.addProperty("username", Data.s(u.getAsJsonObject("user"), "username"));
                    r.addProperty("usernames", Data.s(u.getAsJsonObject("userInfo"), "usernames"));
                    r.addProperty("isMatch", match(s, me, ids));
                    rows.add(r);
                }
            }
            JsonObject o = MallServer.ok();
            o.add("list", rows);
            return o;
        });
        s.route(Data.path("APPLY_FRIEND"), req -> {
            JsonObject o = MallServer.ok();
            if (apply(s, Data.me(req), req.str("userinfoids2"))) {
                o.addProperty("isFriend", "1");
                return o;
            }
            o.addProperty("isFriend", "0");
            o.addProperty("message", "已经申请 待对方确认");
            return o;
        });
        s.route(Data.path("GET_NEW_FRIENDS"), req -> {
            String me = Data.me(req);
            JsonArray rows = new JsonArray();
            for (JsonObject f : sides(s, me)) {
                if (incoming(f, me) && !flag(f, "hidden")) {
                    f.addProperty("seen", true);
                    JsonObject r = row(s, f);
                    JsonObject u1 = Data.user(s, me);
                    r.addProperty("userinfoids1", me);
                    r.addProperty("state", Data.s(f, "state"));
                    r.addProperty("username1", Data.s(u1.getAsJsonObject("userInfo"), "usernames"));
                    r.addProperty("userimagetitle1", Data.s(u1.getAsJsonObject("userInfo"), "userimagetitle"));
                    r.addProperty("isbiz1", Data.s(u1.getAsJsonObject("userInfo"), "isbiz"));
                    rows.add(r);
                }
            }
            // the latest request first
            JsonArray latest = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                latest.add(rows.get(i));
            }
            return Data.page(req, latest, "list");
        });
        s.route(Data.path("ADD_FRIEND"), req -> {
            String me = Data.me(req);
            JsonObject f = own(s, me, req.str("userfriendids"));
            if (!incoming(f, me) || !"0".equals(Data.s(f, "state"))) {
                throw new MallServer.Refused("99999", "没有待确认的好友申请");
            }
            f.addProperty("state", "1");
            side(s, Data.s(f, "userinfoids2"), me).addProperty("state", "1");
            return MallServer.ok();
        });
        s.route(Data.path("HIDE_NEW_FRIEND"), req -> {
            JsonObject f = own(s, Data.me(req), req.str("userfriendids"));
            f.addProperty("hidden", true);
            return MallServer.ok();
        });
        s.route(Data.path("CHECK_PHONES"), req -> {
            String me = Data.me(req);
            JsonElement phones = req.content.get("phones");
            if (phones != null && phones.isJsonPrimitive()) {
                phones = JsonParser.parseString(phones.getAsString());
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : phones != null && phones.isJsonArray() ? phones.getAsJsonArray() : new JsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String mobile = Data.s(p, "mobile");
                String name = Data.s(p, "usernames").isEmpty() ? mobile : Data.s(p, "usernames");
                JsonObject u = Data.byMobile(s, mobile);
                JsonObject r = new JsonObject();
                r.addProperty("mobile", mobile);
                r.addProperty("usernames", name);
                r.addProperty("sortLetters", letter(name));
                if (u == null) {
                    r.addProperty("isMatch", "-1");
                    r.addProperty("msgcontent", "我在用中山商城，注册时填写我的邀请码"
                            + Data.s(Data.user(s, me).getAsJsonObject("userInfo"), "invitecode") + "，一起来吧！");
                } else {
                    String ids = Data.s(u.getAsJsonObject("user"), "userinfoids");
                    r.addProperty("userinfoIds", ids);
                    r.addProperty("userimagetitle", Data.s(u.getAsJsonObject("userInfo"), "userimagetitle"));
                    r.addProperty("isMatch", me.equals(ids) ? "1" : match(s, me, ids));
                }
                rows.add(r);
            }
            JsonObject o = MallServer.ok();
            o.add("list", rows);
            return o;
        });
        s.route(Data.path("GET_USERAND_IMAGES"), req -> {
            String me = Data.me(req);
            String other = req.str("otherids");
            JsonObject u = Data.user(s, other);
            if (u == null) {
                throw new MallServer.Refused("99999", "用户不存在");
            }
            JsonObject info = u.getAsJsonObject("userInfo");
            JsonObject userinfo = new JsonObject();
            userinfo.addProperty("username", Data.s(u.getAsJsonObject("user"), "username"));
            userinfo.addProperty("usernames", Data.s(info, "usernames"));
            userinfo.addProperty("userimagetitle", Data.s(info, "userimagetitle"));
            userinfo.addProperty("sex", "1".equals(Data.s(info, "sex")) ? "男" : "女");
            userinfo.addProperty("mobile", Data.s(info, "mobile"));
            JsonObject userFriend = new JsonObject();
            userFriend.addProperty("userids2", Data.s(u.getAsJsonObject("user"), "ids"));
            userFriend.addProperty("username1", Data.s(Data.user(s, me).getAsJsonObject("userInfo"), "usernames"));
            JsonArray images = Data.mine(s, "userImages", other);
            JsonObject o = MallServer.ok();
            o.add("userinfo", userinfo);
            o.add("userFriend", userFriend);
            o.add("userimages", images);
            o.addProperty("isFriend", isFriend(s, me, other) ? "1" : "0");
            return o;
        });
    }

    /** Whether a and b (userinfoids) are friends. */
    public static boolean isFriend(MallServer s, String a, String b) {
        JsonObject f = side(s, a, b);
        return f != null && "1".equals(Data.s(f, "state"));
    }

    /** Makes a and b friends (both sides, state "1"), whatever stood between them. */
    public static void befriend(MallServer s, String a, String b) {
        if (side(s, a, b) == null) {
            add(s, a, b, "1", a);
            add(s, b, a, "1", a);
        }
        side(s, a, b).addProperty("state", "1");
        side(s, b, a).addProperty("state", "1");
    }

    /**
     * me asks other to be friends (APPLY_FRIEND, and ADD_CONTACT_SELLER with the seller): true when other
     * had asked first and the two now are friends, false when the request waits on other's side.
     */
    static boolean apply(MallServer s, String me, String other) {
        if (Data.user(s, other) == null || me.equals(other)) {
            throw new MallServer.Refused("99999", "不能添加该用户");
        }
        JsonObject mine = side(s, me, other);
        if (mine != null && "1".equals(Data.s(mine, "state"))) {
            throw new MallServer.Refused("99999", "已为好友");
        }
        if (mine != null && incoming(mine, me)) {
            // the other asked first: asking back makes the two friends
            mine.addProperty("state", "1");
            side(s, other, me).addProperty("state", "1");
            return true;
        }
        if (mine == null) {
            add(s, me, other, "0", me).addProperty("seen", true);
            add(s, other, me, "0", me);
        } else {
            // asked again: the request shows again on the other side
            JsonObject theirs = side(s, other, me);
            theirs.addProperty("hidden", false);
            theirs.addProperty("seen", false);
        }
        return false;
    }

    /** The app's friend row of a record: the other user as userids2, username2 (nickname), ... */
    public static JsonObject row(MallServer s, JsonObject f) {
        JsonObject u = Data.user(s, Data.s(f, "userinfoids2"));
        JsonObject info = u.getAsJsonObject("userInfo");
        JsonObject r = new JsonObject();
        r.addProperty("ids", Data.s(f, "ids"));
        r.addProperty("userids2", Data.s(u.getAsJsonObject("user"), "ids"));
        r.addProperty("userinfoids2", Data.s(f, "userinfoids2"));
        r.addProperty("username2", Data.s(info, "usernames"));
        r.addProperty("userimagetitle2", Data.s(info, "userimagetitle"));
        r.addProperty("isbiz2", Data.s(info, "isbiz"));
        r.addProperty("mobile2", Data.s(info, "mobile"));
        return r;
    }

    private static JsonArray all(MallServer s) {
        return MallServer.arr(s.db, "friends");
    }

    private static JsonObject add(MallServer s, String a, String b, String state, String applicant) {
        JsonObject f = new JsonObject();
        f.addProperty("ids", Data.nextId(all(s), "ids"));
        f.addProperty("userinfoids1", a);
        f.addProperty("userinfoids2", b);
        f.addProperty("state", state);
        f.addProperty("applicant", applicant);
        f.addProperty("hidden", false);
        f.addProperty("seen", false);
        all(s).add(f);
        return f;
    }

    /** The records on a's side, oldest first. */
    private static List<JsonObject> sides(MallServer s, String a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(s)) {
            if (a.equals(Data.s(e.getAsJsonObject(), "userinfoids1"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** a's record about b, or null. */
    private static JsonObject side(MallServer s, String a, String b) {
        for (JsonObject f : sides(s, a)) {
            if (b.equals(Data.s(f, "userinfoids2"))) {
                return f;
            }
        }
        return null;
    }

    /** The record with these ids on my side; refused when there is none. */
    private static JsonObject own(MallServer s, String me, String ids) {
        JsonObject f = Data.find(all(s), "ids", ids);
        if (f == null || !me.equals(Data.s(f, "userinfoids1"))) {
            throw new MallServer.Refused("99999", "没有这条好友记录");
        }
        return f;
    }

    private static boolean flag(JsonObject f, String key) {
        return f.has(key) && f.get(key).getAsBoolean();
    }

    /** A request the other side sent to a. */
    private static boolean incoming(JsonObject f, String a) {
        return !a.equals(Data.s(f, "applicant"));
    }

    /** isMatch of the searches: "1" friends, "0" a request waits, "2" none. */
    private static String match(MallServer s, String me, String other) {
        JsonObject f = side(s, me, other);
        return f == null ? "2" : "1".equals(Data.s(f, "state")) ? "1" : "0";
    }

    private static boolean matches(JsonObject u, String param) {
        return !param.isEmpty() && (Data.s(u.getAsJsonObject("user"), "username").contains(param)
                || Data.s(u.getAsJsonObject("userInfo"), "mobile").contains(param)
                || Data.s(u.getAsJsonObject("userInfo"), "usernames").contains(param));
    }

    /** GB2312 codes where each pinyin initial's characters begin (its first-level characters are in pinyin order). */
    private static final int[] INITIALS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The section letter of a name: its first letter or the pinyin initial of its first character, else "#". */
    static String letter(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (b.length == 2) {
            int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= INITIALS[i] && code < INITIALS[i + 1]) {
                    return String.valueOf(LETTERS.charAt(i));
                }
            }
        }
        return "#";
    }
}
