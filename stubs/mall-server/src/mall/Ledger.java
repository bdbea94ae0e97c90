package mall;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Mall stand-in (backend replacement).
 * Money and points of the users: user.wallet {balance, frozenBalance, point} and one journal row per
 * movement in db.journal {ids, userinfoids, kind ("amount" | "point"), type, amount | point,
 * isincome ("1" in, "0" out), remark, createdate, serialno, depositmode, username1, username2}.
 */
public class Ledger {

    /** The user's wallet, created empty when missing. */
    public static JsonObject wallet(JsonObject user) {
        if (!user.has("wallet")) {
            JsonObject w = new JsonObject();
            w.addProperty("balance", "0.00");
            w.addProperty("frozenBalance", "0.00");
            w.addProperty("point", "0");
            user.add("wallet", w);
        }
        return user.getAsJsonObject("wallet");
    }

    public static BigDecimal balance(JsonObject user) {
        return new BigDecimal(Data.s(wallet(user), "balance"));
    }

    public static long points(JsonObject user) {
        return new BigDecimal(Data.s(wallet(user), "point")).longValue();
    }

    /**
     * Moves money ("amount") or points ("point") into (positive) or out of (negative) the user's
     * wallet and writes the journal row; refuses when the wallet would go below zero.
     */
    public static JsonObject move(MallServer s, JsonObject user, String kind, BigDecimal delta, String type, String remark, JsonObject other) {
        JsonObject w = wallet(user);
        String field = "amount".equals(kind) ? "balance" : "point";
        BigDecimal now = new BigDecimal(Data.s(w, field)).add(delta);
        if (now.signum() < 0) {
            throw new MallServer.Refused("99999", "amount".equals(kind) ? "余额不足" : "积分不足");
        }
        w.addProperty(field, "amount".equals(kind) ? money(now) : now.toBigInteger().toString());
        JsonObject row = new JsonObject();
        row.addProperty("ids", Data.nextId(MallServer.arr(s.db, "journal"), "ids"));
        row.addProperty("userinfoids", Data.s(user.getAsJsonObject("user"), "userinfoids"));
        row.addProperty("kind", kind);
        row.addProperty("type", type);
        row.addProperty(kind, "amount".equals(kind) ? money(delta.abs()) : delta.abs().toBigInteger().toString());
        row.addProperty("isincome", delta.signum() >= 0 ? "1" : "0");
        row.addProperty("remark", remark);
        row.addProperty("createdate", now());
        row.addProperty("serialno", "SN" + System.nanoTime());
        row.addProperty("depositmode", type);
        row.addProperty("username1", Data.s(user.getAsJsonObject("userInfo"), "usernames"));
        row.addProperty("username2", other == null ? "" : Data.s(other.getAsJsonObject("userInfo"), "usernames"));
        MallServer.arr(s.db, "journal").add(row);
        return row;
    }

    /** Checks the pay password: 20017 when none is set, 20016 when it is wrong. */
    public static void checkPayPassword(JsonObject user, String password) {
        String pay = Data.s(user, "payPassword");
        if (pay.isEmpty()) {
            throw new MallServer.Refused("20017", "尚未设置支付密码");
        }
        if (!pay.equals(password)) {
            throw new MallServer.Refused("20016", "支付密码验证失败");
        }
    }

    /** Money as text with two decimals. */
    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
