package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Mall stand-in (backend replacement).
 * The wallet: balance and points with their journals (Ledger), transfers and point gifts between
 * users, bank cards and withdrawals, the day's recharge limit, QR codes to receive or pay, and the
 * preparation of WeChat, Alipay and UnionPay payments.
 * <p>
 * db.bankCards[]: {ids, userinfoids, usernames (holder), bankno, dictnumber (db.banks key), bankname,
 * province, city, createdate}. db.qrcodes[]: {serialNo, userinfoids (whose code), type ("4" receive,
 * "3" pay), account (fixed amount or ""), state ("0" waiting, "1" paid), amount, other (userinfoids
 * of the other side), createdate}. db.payments[]: payments handed to a billing service {ids, channel
 * (wxpay | alipay | unionpay), orderno, tranno, userinfoids, amount, tradeno, state "0" (unpaid: the
 * billing services are not rebuilt and never confirm), createdate}. user.wallet.seenAmount / seenPoint:
 * the last journal row the user has looked at (HAS_CHANGE_ACCOUNT's red dots).
 */
public class WalletApi {

    /** Most that may be recharged in one day. */
    static final BigDecimal DAY_RECHARGE_LIMIT = new BigDecimal("5000");

    static void routes(MallServer s) {
        s.route(Data.path("GET_WALLET_INFO"), req -> {
            JsonObject w = Ledger.wallet(req.user());
            JsonObject info = new JsonObject();
            info.addProperty("balance", Data.s(w, "balance"));
            info.addProperty("frozenBalance", Data.s(w, "frozenBalance"));
            info.addProperty("totalBalance", new BigDecimal(Data.s(w, "balance")).add(new BigDecimal(Data.s(w, "frozenBalance"))).toPlainString());
            info.addProperty("point", Data.s(w, "point"));
            JsonObject o = MallServer.ok();
            o.add("walletInfo", info);
            return o;
        });
        // 0: rows the user has not looked at yet (red dot), 1: none
        s.route(Data.path("HAS_CHANGE_ACCOUNT"), req -> {
            JsonObject user = Data.user(s, req.str("userinfoids"));
            if (user == null) {
                throw new MallServer.Refused("99999", "用户不存在");
            }
            JsonObject o = MallServer.ok();
            o.addProperty("hasChangeAccount", last(s, user, "amount") > seen(user, "amount") ? 0 : 1);
            o.addProperty("hasChangePoint", last(s, user, "point") > seen(user, "point") ? 0 : 1);
            return o;
        });
        s.route(Data.path("GET_ACOUNT_JOURNAL"), req -> journal(s, req, "amount"));
        s.route(Data.path("GET_INTEGRALJOURNAL"), req -> journal(s, req, "point"));
        s.route(Data.path("GET_ACJOU_DETAIL"), req -> {
            JsonObject row = row(s, req.user(), "amount", req.str("accountjournalids"));
            JsonObject o = MallServer.ok();
            o.add("accountJournal", Data.copy(new JsonObject(), row, "type", "amount", "remark", "isincome", "serialno", "depositmode", "createdate"));
            return o;
        });
        s.route(Data.path("GET_INTJOU_DETAIL"), req -> {
            JsonObject row = row(s, req.user(), "point", req.str("integraljournalids"));
            JsonObject o = MallServer.ok();
            o.add("accountJournal", Data.copy(new JsonObject(), row, "point", "remark", "isincome", "serialno", "createdate", "username2"));
            return o;
        });
        // 转账 (type "0") or paying a receive code (type "1" with its serialNo)
        s.route(Data.path("GET_GIVE_AMOUNT"), req -> {
            JsonObject from = req.user();
            JsonObject to = other(s, from, req.str("touserinfoids"));
            BigDecimal amount = money(req.str("amount"));
            JsonObject code = null;
            if ("1".equals(req.str("type"))) {
                code = waiting(s, req.str("serialNo"), "4", Data.s(to.getAsJsonObject("user"), "userinfoids"));
                if (!Data.s(code, "account").isEmpty() && new BigDecimal(Data.s(code, "account")).compareTo(amount) != 0) {
                    throw new MallServer.Refused("99999", "付款金额与收款码不符");
                }
            }
            Ledger.checkPayPassword(from, req.str("pasword"));
            String remark = req.str("remark").trim();
            String kind = code == null ? "零钱转账" : "扫码付款";
            move(s, from, to, "amount", amount, kind, remark.isEmpty() ? (code == null ? "转账给" : "付款给") + name(to) : remark,
                    remark.isEmpty() ? (code == null ? "来自" + name(from) + "的转账" : name(from) + "扫码付款") : remark, req.str("serialNo"));
            if (code != null) {
                paid(code, from, amount);
            }
            JsonObject o = MallServer.ok();
            o.addProperty("message", "转账成功");
            return o;
        });
        s.route(Data.path("GET_GIVE_INTEGRAL"), req -> {
            JsonObject from = req.user();
            JsonObject to = other(s, from, req.str("touserinfoids"));
            BigDecimal points;
            try {
                points = new BigDecimal(req.str("amount").trim());
            } catch (NumberFormatException e) {
                throw new MallServer.Refused("99999", "请输入要赠送的积分");
            }
            if (points.signum() <= 0 || points.stripTrailingZeros().scale() > 0) {
                throw new MallServer.Refused("99999", "赠送的积分须为正整数");
            }
            Ledger.checkPayPassword(from, req.str("pasword"));
            String remark = req.str("remark").trim();
            move(s, from, to, "point", points, "积分赠送", remark.isEmpty() ? "赠送给" + name(to) : remark,
                    remark.isEmpty() ? name(from) + "赠送" : remark, "");
            JsonObject o = MallServer.ok();
            o.addProperty("message", "赠送成功");
            return o;
        });
        // 收款: the collector takes the amount from whoever showed this pay code (no password)
        s.route(Data.path("PAYMENT_BUSSINESS"), req -> {
            JsonObject to = req.user();
            if (!Data.s(to.getAsJsonObject("user"), "userinfoids").equals(req.str("touserinfoids"))) {
                throw new MallServer.Refused("99999", "收款人有误");
            }
            JsonObject from = other(s, to, req.str("fromuserinfoids"));
            JsonObject code = waiting(s, req.str("serialNo"), "3", req.str("fromuserinfoids"));
            BigDecimal amount = money(req.str("account"));
            String remark = req.str("remark").trim();
            move(s, from, to, "amount", amount, "扫码付款", remark.isEmpty() ? "付款给" + name(to) : remark,
                    remark.isEmpty() ? "收款自" + name(from) : remark, req.str("serialNo"));
            paid(code, to, amount);
            JsonObject o = MallServer.ok();
            o.addProperty("message", "收款成功");
            return o;
        });
        cards(s);
        codes(s);
        billing(s);
    }

    /** Bank cards (the banks: GET_BANK in SellerApi), withdrawals and the day's recharge limit. */
    static void cards(MallServer s) {
        s.route(Data.path("GET_QUERY_USER_BANK"), req -> {
            JsonObject o = MallServer.ok();
            o.add("list", Data.mine(s, "bankCards", Data.me(req)));
            return o;
        });
        s.route(Data.path("GET_ADD_BANK_ACCOUNT"), req -> {
            String me = Data.me(req);
            String bankno = req.str("bankno").trim();
            if (req.str("usernames").trim().isEmpty()) {
                throw new MallServer.Refused("99999", "请输入持卡人姓名");
            }
            if (!cardNumber(bankno)) {
                throw new MallServer.Refused("20019", "银行卡号有误");
            }
            if (Data.find(MallServer.arr(s.db, "bankCards"), "bankno", bankno) != null) {
                throw new MallServer.Refused("20020", "该银行卡已被绑定");
            }
            JsonObject banks = s.db.getAsJsonObject("banks");
            if (!banks.has(req.str("dictnumber"))) {
                throw new MallServer.Refused("99999", "请选择开户行");
            }
            if (req.str("province").isEmpty() && req.str("city").isEmpty()) {
                throw new MallServer.Refused("99999", "请选择地区");
            }
            JsonArray cards = MallServer.arr(s.db, "bankCards");
            JsonObject c = new JsonObject();
            c.addProperty("ids", Data.nextId(cards, "ids"));
            c.addProperty("userinfoids", me);
            c.addProperty("usernames", req.str("usernames").trim());
            c.addProperty("bankno", bankno);
            c.addProperty("dictnumber", req.str("dictnumber"));
            c.addProperty("bankname", Data.s(banks, req.str("dictnumber")));
            c.addProperty("province", req.str("province"));
            c.addProperty("city", req.str("city"));
            c.addProperty("createdate", Ledger.now());
            cards.add(c);
            return MallServer.ok();
        });
        s.route(Data.path("GET_UNWRAP_USER_BANK"), req -> {
            JsonObject c = card(s, Data.me(req), req.str("banknos"));
            MallServer.arr(s.db, "bankCards").remove(c);
            return MallServer.ok();
        });
        // 提现 to one of the user's cards
        s.route(Data.path("GET_TRANSFER_ACCOUNT"), req -> {
            JsonObject user = req.user();
            JsonObject c = card(s, Data.me(req), req.str("bankno"));
            BigDecimal amount = money(req.str("amount"));
            Ledger.checkPayPassword(user, req.str("pasword"));
            String no = Data.s(c, "bankno");
            Ledger.move(s, user, "amount", amount.negate(), "提现", "提现到" + Data.s(c, "bankname") + "(" + no.substring(no.length() - 4) + ")", null);
            JsonObject o = MallServer.ok();
            o.addProperty("message", "提现成功");
            return o;
        });
        s.route(Data.path("GET_DAYCZMONEY"), req -> {
            JsonObject o = MallServer.ok();
            o.addProperty("limit", DAY_RECHARGE_LIMIT);
            o.addProperty("dayczmoney", recharged(s, Data.me(req)));
            return o;
        });
    }

    /** QR codes to receive (type "4", serialNo 8th) or to pay (type "3", serialNo 7th), and their state. */
    static void codes(MallServer s) {
        s.route(Data.path("GET_PAYMENT_INFO"), req -> {
            JsonObject user = req.user();
            String account = req.str("account").trim();
            if (!account.isEmpty() && money(account).compareTo(new BigDecimal("20000")) > 0) {
                throw new MallServer.Refused("99999", "单笔最高20000元");
            }
            JsonObject code = code(s, user, "4", account);
            JsonObject o = MallServer.ok();
            o.addProperty("parameter", String.join("-", "jf", "4", field(user, "userInfo", "ids"), field(user, "userInfo", "mobile"),
                    field(user, "userInfo", "usernames"), account.isEmpty() ? "0" : account, Data.s(code, "time"), Data.s(code, "serialNo")));
            return o;
        });
        s.route(Data.path("GET_PAYMENT_BUSSINESSTINFO"), req -> {
            JsonObject user = req.user();
            JsonObject code = code(s, user, "3", "");
            JsonObject o = MallServer.ok();
            o.addProperty("parameter", String.join("-", "jf", "3", field(user, "userInfo", "ids"), field(user, "userInfo", "mobile"),
                    field(user, "userInfo", "usernames"), Data.s(code, "time"), Data.s(code, "serialNo")));
            return o;
        });
        // state "0" waiting, "1" paid; a code the user does not own has expired (20002)
        s.route(Data.path("TRANS_FERISSUCESS"), req -> {
            JsonObject code = Data.find(MallServer.arr(s.db, "qrcodes"), "serialNo", req.str("serialNo"));
            if (code == null || !Data.me(req).equals(Data.s(code, "userinfoids"))) {
                throw new MallServer.Refused("20002", "二维码已失效");
            }
            JsonObject o = MallServer.ok();
            o.addProperty("state", Data.s(code, "state"));
            o.addProperty("amount", Data.s(code, "amount"));
            return o;
        });
    }

    /** Payments handed to WeChat, Alipay or UnionPay: recorded unpaid, with what the app passes on. */
    static void billing(MallServer s) {
        s.route(Data.path("WEI_XIN_PAY"), req -> {
            JsonObject pay = payment(s, req, "wxpay");
            JsonObject o = MallServer.ok();
            o.add("data", wxSign(Data.s(pay, "tradeno")));
            return o;
        });
        s.route(Data.path("ZHIFUBAO_PAY"), req -> {
            JsonObject pay = payment(s, req, "alipay");
            JsonObject o = MallServer.ok();
            o.addProperty("orderInfo", aliInfo(pay, req.str("body")));
            return o;
        });
        s.route(Data.path("UNION_PAY"), req -> {
            JsonObject pay = payment(s, req, "unionpay");
            JsonObject o = MallServer.ok();
            o.addProperty("tn", Data.s(pay, "tradeno"));
            return o;
        });
    }

    /**
     * Records a payment of the order (orderId, or its tranno) or of a recharge ("cz..." with totalMoney)
     * for the billing service. The amount is the order's own; the order stays unpaid.
     */
    private static JsonObject payment(MallServer s, MallServer.Req req, String channel) {
        JsonObject user = req.user();
        String me = Data.s(user.getAsJsonObject("user"), "userinfoids");
        String orderNo = req.str("orderId");
        BigDecimal amount;
        if (orderNo.startsWith("cz")) {
            amount = money(req.str("totalMoney"));
            if (amount.add(recharged(s, me)).compareTo(DAY_RECHARGE_LIMIT) > 0) {
                throw new MallServer.Refused("99999", "超出每日充值限额");
            }
        } else {
            JsonArray orders = Orders.byNumber(s, me, req.str("tranno").isEmpty() ? orderNo : req.str("tranno"));
            if (orders.size() == 0) {
                throw new MallServer.Refused("20010", "未找到此订单信息！");
            }
            amount = BigDecimal.ZERO;
            for (JsonElement e : orders) {
                JsonObject order = e.getAsJsonObject();
                if (!"0".equals(Data.s(order, "state"))) {
                    throw new MallServer.Refused("99999", "订单已支付");
                }
                if ("point".equals(Data.s(order, "paykind"))) {
                    throw new MallServer.Refused("99999", "积分订单请使用积分支付");
                }
                amount = amount.add(new BigDecimal(Data.s(order, "totalamount")));
            }
        }
        return record(s, channel, orderNo, req.str("tranno"), me, amount);
    }

    /** Adds the payment handed to the billing service (unpaid) to db.payments. */
    static JsonObject record(MallServer s, String channel, String orderNo, String tranno, String userinfoids, BigDecimal amount) {
        JsonArray payments = MallServer.arr(s.db, "payments");
        JsonObject p = new JsonObject();
        p.addProperty("ids", Data.nextId(payments, "ids"));
        p.addProperty("channel", channel);
        p.addProperty("orderno", orderNo);
        p.addProperty("tranno", tranno);
        p.addProperty("userinfoids", userinfoids);
        p.addProperty("amount", Ledger.money(amount));
        p.addProperty("tradeno", String.format("%d%06d", System.currentTimeMillis(), Integer.parseInt(Data.s(p, "ids")) % 1000000));
        p.addProperty("state", "0");
        p.addProperty("createdate", Ledger.now());
        payments.add(p);
        return p;
    }

    /** What the app hands to WeChat for the payment with this trade number. */
    static JsonObject wxSign(String tradeno) {
        JsonObject data = new JsonObject();
        data.addProperty("appid", "YOUR_WECHAT_APP_ID");
        data.addProperty("partnerid", "1900000109");
        data.addProperty("prepayid", tradeno);
        data.addProperty("noncestr", MallServer.md5(tradeno).substring(0, 16));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("sign", MallServer.md5(data.toString()).toUpperCase());
        return data;
    }

    /** The signed order text the app hands to Alipay for the payment. */
    static String aliInfo(JsonObject pay, String subject) {
        String info = "out_trade_no=" + Data.s(pay, "tradeno") + "&total_amount=" + Data.s(pay, "amount") + "&subject=" + subject;
        return info + "&sign=" + MallServer.b64md5(info);
    }

    /** One page of the user's journal of this kind, newest first, as the app lists it (type "0" out). */
    private static JsonObject journal(MallServer s, MallServer.Req req, String kind) {
        JsonObject user = req.user();
        String me = Data.s(user.getAsJsonObject("user"), "userinfoids");
        JsonArray rows = new JsonArray();
        JsonArray all = MallServer.arr(s.db, "journal");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject j = all.get(i).getAsJsonObject();
            if (me.equals(Data.s(j, "userinfoids")) && kind.equals(Data.s(j, "kind"))) {
                JsonObject r = new JsonObject();
                r.addProperty("ids", Data.s(j, "ids"));
                r.addProperty("type", Data.s(j, "isincome"));
                r.addProperty("createdate", Data.s(j, "createdate"));
                r.addProperty(kind, Data.s(j, kind));
                r.addProperty("remark", Data.s(j, "remark"));
                rows.add(r);
            }
        }
        Ledger.wallet(user).addProperty("amount".equals(kind) ? "seenAmount" : "seenPoint", last(s, user, kind));
        return Data.page(req, rows, "list");
    }

    /** Moves the amount (money or points) from one user to the other, one journal row each. */
    private static void move(MallServer s, JsonObject from, JsonObject to, String kind, BigDecimal amount, String type,
                             String fromRemark, String toRemark, String serialNo) {
        JsonObject out = Ledger.move(s, from, kind, amount.negate(), type, fromRemark, to);
        JsonObject in = Ledger.move(s, to, kind, amount, type, toRemark, from);
        if (!serialNo.isEmpty()) {
            out.addProperty("serialno", serialNo);
            in.addProperty("serialno", serialNo);
        }
    }

    /** A new code of the user, waiting to be paid. */
    private static JsonObject code(MallServer s, JsonObject user, String type, String account) {
        JsonArray codes = MallServer.arr(s.db, "qrcodes");
        JsonObject c = new JsonObject();
        long time = System.currentTimeMillis();
        c.addProperty("serialNo", "QR" + time + (codes.size() + 1));
        c.addProperty("userinfoids", field(user, "user", "userinfoids"));
        c.addProperty("type", type);
        c.addProperty("account", account);
        c.addProperty("state", "0");
        c.addProperty("amount", "");
        c.addProperty("other", "");
        c.addProperty("time", String.valueOf(time));
        c.addProperty("createdate", Ledger.now());
        codes.add(c);
        return c;
    }

    /** The owner's code of this type with the serial number, still waiting to be paid. */
    private static JsonObject waiting(MallServer s, String serialNo, String type, String owner) {
        JsonObject c = Data.find(MallServer.arr(s.db, "qrcodes"), "serialNo", serialNo);
        if (c == null || !type.equals(Data.s(c, "type")) || !owner.equals(Data.s(c, "userinfoids"))) {
            throw new MallServer.Refused("99999", "二维码无效");
        }
        if (!"0".equals(Data.s(c, "state"))) {
            throw new MallServer.Refused("99999", "二维码已使用");
        }
        return c;
    }

    private static void paid(JsonObject code, JsonObject other, BigDecimal amount) {
        code.addProperty("state", "1");
        code.addProperty("amount", Ledger.money(amount));
        code.addProperty("other", field(other, "user", "userinfoids"));
    }

    /** The user's bank card with this number; refused when there is none. */
    private static JsonObject card(MallServer s, String me, String bankno) {
        for (JsonElement e : MallServer.arr(s.db, "bankCards")) {
            JsonObject c = e.getAsJsonObject();
            if (me.equals(Data.s(c, "userinfoids")) && bankno.equals(Data.s(c, "bankno"))) {
                return c;
            }
        }
        throw new MallServer.Refused("99999", "请先选择银行卡");
    }

    /** 16 to 20 digits with a valid check digit (Luhn). */
    static boolean cardNumber(String no) {
        if (!no.matches("\\d{16,20}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            int d = no.charAt(no.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** The user's recharges of today (journal rows "充值"). */
    private static BigDecimal recharged(MallServer s, String me) {
        String today = Ledger.now().substring(0, 10);
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : MallServer.arr(s.db, "journal")) {
            JsonObject j = e.getAsJsonObject();
            if (me.equals(Data.s(j, "userinfoids")) && "充值".equals(Data.s(j, "depositmode")) && Data.s(j, "createdate").startsWith(today)) {
                sum = sum.add(new BigDecimal(Data.s(j, "amount")));
            }
        }
        return sum;
    }

    /** A money amount as the app sends it: positive, at most two decimals. */
    private static BigDecimal money(String text) {
        try {
            BigDecimal m = new BigDecimal(text.trim());
            if (m.signum() > 0 && m.stripTrailingZeros().scale() <= 2) {
                return m;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new MallServer.Refused("99999", "金额有误");
    }

    /** The user's journal row of this kind; refused when it is another's. */
    private static JsonObject row(MallServer s, JsonObject user, String kind, String ids) {
        JsonObject j = Data.find(MallServer.arr(s.db, "journal"), "ids", ids);
        if (j == null || !kind.equals(Data.s(j, "kind")) || !field(user, "user", "userinfoids").equals(Data.s(j, "userinfoids"))) {
            throw new MallServer.Refused("99999", "没有这条记录");
        }
        return j;
    }

    /** The other side of a transfer: an existing user who is not the sender. */
    private static JsonObject other(MallServer s, JsonObject me, String userinfoids) {
        JsonObject u = Data.user(s, userinfoids);
        if (u == null || u == me) {
            throw new MallServer.Refused("99999", "收款人不存在");
        }
        return u;
    }

    private static long last(MallServer s, JsonObject user, String kind) {
        long last = 0;
        for (JsonElement e : MallServer.arr(s.db, "journal")) {
            JsonObject j = e.getAsJsonObject();
            if (field(user, "user", "userinfoids").equals(Data.s(j, "userinfoids")) && kind.equals(Data.s(j, "kind"))) {
                last = Math.max(last, Long.parseLong(Data.s(j, "ids")));
            }
        }
        return last;
    }

    private static long seen(JsonObject user, String kind) {
        String v = Data.s(Ledger.wallet(user), "amount".equals(kind) ? "seenAmount" : "seenPoint");
        return v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private static String name(JsonObject user) {
        return field(user, "userInfo", "usernames");
    }

    /** A field of the user's part, with '-' (the QR codes' separator) replaced. */
    private static String field(JsonObject user, String part, String key) {
        return Data.s(user.getAsJsonObject(part), key).replace('-', '_');
    }

}
