package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Mall stand-in (backend replacement).
 * Endpoints of sign-in and account entry: login, SMS codes, register, forgotten password, QQ and
 * WeChat login with phone binding. A third-party account is bound on the user record as
 * "platforms": {platform name: usid}; a passed forgotten-password check as "passwordReset".
 */
public class UserApi {

    private static final SecureRandom random = new SecureRandom();

    static void routes(MallServer s) {
        s.route(Data.path("LOGIN"), req -> {
            String name = req.str("username");
            JsonObject rec = null;
            for (JsonElement e : users(s)) {
                JsonObject u = e.getAsJsonObject();
                if (rec == null && !name.isEmpty() && (name.equals(Data.s(u.getAsJsonObject("user"), "username"))
                        || name.equals(Data.s(u.getAsJsonObject("userInfo"), "mobile")))) {
                    rec = u;
                }
            }
            if (rec == null || Data.s(rec, "password").isEmpty() || !Data.s(rec, "password").equals(req.str("password"))) {
                throw new MallServer.Refused("99999", "用户名或密码错误");
            }
            return login(rec);
        });
        // also the code that binds a QQ/WeChat account to a phone, registered or not: REGISTER
        // refuses a registered phone
        s.route(Data.path("GET_SMS_CODE_REGISTER"), req -> sendCode(s, req.str("mobilephone")));
        s.route(Data.path("GET_SMS_CODE"), req -> {
            String mobile = req.str("mobilephone");
            if (Data.byMobile(s, mobile) == null) {
                throw new MallServer.Refused("99999", "该手机号码尚未注册");
            }
            return sendCode(s, mobile);
        });
        s.route(Data.path("REGISTER"), req -> {
            String mobile = req.str("mobilephone");
            String name = req.str("username").trim();
            if (name.isEmpty() || req.str("password").isEmpty()) {
                throw new MallServer.Refused("99999", "请输入用户名和密码");
            }
            if (Data.byMobile(s, mobile) != null) {
                throw new MallServer.Refused("99999", "该手机号码已经注册");
            }
            if (taken(s, "user", "username", name)) {
                throw new MallServer.Refused("99999", "该用户名已被使用");
            }
            checkCode(s, mobile, req.str("yanzhengma"));
            s.sms.remove(mobile);
            create(s, name, mobile, req.str("password"), "");
            JsonObject o = MallServer.ok();
            o.addProperty("message", "注册成功");
            return o;
        });
        s.route(Data.path("VERIFICAT_USERNAME"), req -> {
            String mobile = req.str("mobilephone");
            JsonObject rec = Data.byMobile(s, mobile);
            if (rec == null) {
                throw new MallServer.Refused("99999", "该手机号码尚未注册");
            }
            checkCode(s, mobile, req.str("yanzhengma"));
            s.sms.remove(mobile);
            // UPDATE_PASSWORD carries no code: it accepts this mobile once
            rec.addProperty("passwordReset", true);
            JsonObject o = MallServer.ok();
            o.addProperty("message", "验证成功");
            return o;
        });
        s.route(Data.path("UPDATE_PASSWORD"), req -> {
            JsonObject rec = Data.byMobile(s, req.str("mobilephone"));
            if (rec == null || !rec.has("passwordReset")) {
                throw new MallServer.Refused("99999", "请先验证手机号码");
            }
            if (req.str("password").isEmpty()) {
                throw new MallServer.Refused("99999", "请输入新密码");
            }
            rec.addProperty("password", req.str("password"));
            rec.remove("passwordReset");
            JsonObject o = MallServer.ok();
            o.addProperty("message", "密码修改成功");
            return o;
        });
        s.route(Data.path("JIAN_CE_YZM"), req -> {
            // the code stays: the pay password reset that follows sends it again
            checkOwnCode(s, req.user(), req.str("mobile"), req.str("yanzhengma"));
            JsonObject o = MallServer.ok();
            o.addProperty("message", "验证成功");
            return o;
        });
        s.route(Data.path("QQ_LOGIN"), req -> threeLogin(s, req, "QQ"));
        s.route(Data.path("WECHAT_LOGIN"), req -> threeLogin(s, req, "Wechat"));
    }

    /**
     * Login through a QQ/WeChat account: a bound account logs in; with mobile and authCode the
     * account is bound to the user of that mobile (a new user if none) and logs in.
     */
    private static JsonObject threeLogin(MallServer s, MallServer.Req req, String platform) {
        String usid = req.str("usid");
        if (usid.isEmpty()) {
            throw new MallServer.Refused("99999", "第三方账号信息有误");
        }
        JsonObject bound = null;
        for (JsonElement e : users(s)) {
            JsonObject u = e.getAsJsonObject();
            if (usid.equals(Data.s(u.getAsJsonObject("platforms"), platform))) {
                bound = u;
            }
        }
        String mobile = req.str("mobile");
        if (mobile.isEmpty()) {
            if (bound == null) {
                throw new MallServer.Refused("99999", "该账号尚未绑定手机号码");
            }
            return login(bound);
        }
        checkCode(s, mobile, req.str("authCode"));
        s.sms.remove(mobile);
        JsonObject rec = Data.byMobile(s, mobile);
        if (rec == null) {
            String name = req.str("userName").isEmpty() ? mobile : req.str("userName");
            rec = create(s, mobile, mobile, "", req.str("iconURL"));
            rec.getAsJsonObject("user").addProperty("usernames", name);
            rec.getAsJsonObject("userInfo").addProperty("usernames", name);
        }
        if (bound != null) {
            bound.getAsJsonObject("platforms").remove(platform);
        }
        if (!rec.has("platforms")) {
            rec.add("platforms", new JsonObject());
        }
        rec.getAsJsonObject("platforms").addProperty(platform, usid);
        return login(rec);
    }

    /** Issues a new secretKey and answers with the user and userInfo records. */
    private static JsonObject login(JsonObject rec) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            key.append(Integer.toHexString(random.nextInt(16)));
        }
        rec.addProperty("secretKey", key.toString());
        JsonObject o = MallServer.ok();
        o.addProperty("message", "登录成功");
        o.addProperty("secretKey", key.toString());
        o.add("user", rec.getAsJsonObject("user").deepCopy());
        o.add("userInfo", rec.getAsJsonObject("userInfo").deepCopy());
        return o;
    }

    /** A new 6-digit code for the mobile, kept in mall.sms and printed (there is no phone). */
    private static JsonObject sendCode(MallServer s, String mobile) {
        if (mobile.isEmpty()) {
            throw new MallServer.Refused("99999", "请输入正确的手机号码");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        s.sms.put(mobile, code);
        System.out.println("mall sms " + mobile + ": " + code);
        JsonObject o = MallServer.ok();
        o.addProperty("message", "验证码已发送");
        return o;
    }

    /** Refuses a code that is not the last one sent to the mobile. */
    static void checkCode(MallServer s, String mobile, String code) {
        if (code.isEmpty() || !code.equals(s.sms.get(mobile))) {
            throw new MallServer.Refused("99999", "验证码错误");
        }
    }

    /** Refuses a mobile that is not the user's, then a wrong code for it. */
    static void checkOwnCode(MallServer s, JsonObject user, String mobile, String code) {
        if (!mobile.equals(Data.s(user.getAsJsonObject("userInfo"), "mobile"))) {
            throw new MallServer.Refused("99999", "手机号码与当前账号不符");
        }
        checkCode(s, mobile, code);
    }

    private static JsonArray users(MallServer s) {
        return s.db.getAsJsonArray("users");
    }

    /** Adds a user record with new ids, userinfoids and invite code. */
    private static JsonObject create(MallServer s, String username, String mobile, String password, String image) {
        int n = users(s).size() + 1;
        while (taken(s, "user", "ids", "u" + n) || taken(s, "user", "userinfoids", "ui" + n)
                || taken(s, "userInfo", "invitecode", String.format("INV%03d", n))) {
            n++;
        }
        JsonObject user = new JsonObject();
        user.addProperty("ids", "u" + n);
        user.addProperty("userinfoids", "ui" + n);
        user.addProperty("userids", "u" + n);
        user.addProperty("username", username);
        user.addProperty("usernames", username);
        user.addProperty("usertype", 1);
        user.addProperty("version", 1);
        user.addProperty("status", "1");
        user.addProperty("errorcount", 0);
        JsonObject info = new JsonObject();
        info.addProperty("ids", "ui" + n);
        info.addProperty("names", "");
        info.addProperty("usernames", username);
        info.addProperty("mobile", mobile);
        info.addProperty("email", "");
        info.addProperty("sex", "");
        info.addProperty("userimagetitle", image);
        info.addProperty("signature", "");
        info.addProperty("invitecode", String.format("INV%03d", n));
        info.addProperty("frominvitecode", "");
        info.addProperty("isbiz", "0");
        info.addProperty("version", 1);
        JsonObject rec = new JsonObject();
        rec.addProperty("password", password);
        rec.addProperty("payPassword", "");
        rec.add("user", user);
        rec.add("userInfo", info);
        users(s).add(rec);
        return rec;
    }

    /** Whether a user record has the value in the field of its part ("user" or "userInfo"). */
    private static boolean taken(MallServer s, String part, String key, String value) {
        for (JsonElement e : users(s)) {
            if (value.equals(Data.s(e.getAsJsonObject().getAsJsonObject(part), key))) {
                return true;
            }
        }
        return false;
    }
}
