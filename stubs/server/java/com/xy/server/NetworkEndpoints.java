package com.xy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Endpoints of the network's home and mine pages, its profile and password, its money (balance,
 * commission, their changes and withdrawals) and its invites.
 * <p>
 * Besides the networks' own fields (owner, ID number, bank account and bank, credit code, frozen
 * commission, WeChat binding in "zdy1": 0 none, 1 not followed, 2 done), store keys:
 * "networkMoneyChanges" (networkId, kind "balance" or "commission", title "收入变动" or "支出变动",
 * amount, time, costtype), "inviteActivities"
 * (activityCode), "inviteShareCodes" (network id to its share code) and "inviteRecords" (networkId,
 * the invited WeChat user, finished, discountType, amount).
 */
final class NetworkEndpoints {

    private static final String NETWORK = "/api/app/network";
    /** The picture kinds an upload may carry, with the network field each one sets. */
    private static final String[][] PICTURES = {
            {"detail", "detailUrl"}, {"positive", "positiveUrl"}, {"businessLicense", "businessLicenseUrl"}};

    private NetworkEndpoints() {
    }

    static void register(Router r) {
        r.add("GET", NETWORK + "/index/{id}", NetworkEndpoints::index);
        r.add("GET", NETWORK + "/networkbalance/{id}", NetworkEndpoints::balance);
        r.add("GET", NETWORK + "/networkincomebalance/{id}", NetworkEndpoints::commission);
        r.add("GET", NETWORK + "/getNetworkBalanceDetail/{id}", call -> changes(call, "balance"));
        r.add("GET", NETWORK + "/getNetworkIncomeDetail/{id}", call -> changes(call, "commission"));
        r.add("POST", "/api/app/wechat/payment/paymentWeChatAccount", call -> withdraw(call, true));
        r.add("POST", "/api/app/wechat/payment/payBank", call -> withdraw(call, false));
        r.add("GET", NETWORK + "/details/{id}", NetworkEndpoints::details);
        r.add("POST", NETWORK + "/networkSupplementInfo/{id}", NetworkEndpoints::supplement);
        r.add("PUT", NETWORK + "/updateNetworkDetail/{id}", NetworkEndpoints::introduction);
        r.add("PUT", NETWORK + "/updateNetworkWeChatInfo/{id}", NetworkEndpoints::weChat);
        r.add("PUT", NETWORK + "//updatePassword/{id}", NetworkEndpoints::password);
        r.add("GET", NETWORK + "/areaQuerylistActivity/{id}", NetworkEndpoints::activities);
        r.add("POST", "/api/app/miniproqr/createForNetwork/{id}", NetworkEndpoints::shareQrCode);
        r.add("POST", "/api/app/operation/activity/activity/leaseActivity/getShareCode", NetworkEndpoints::shareCode);
        r.add("GET", "/api/app/operation/invite/discountinfo/leaseDiscountInfo/inviteRecordAndCount",
                NetworkEndpoints::inviteRecords);
    }

    // ---- home and mine ----

    /**
     * This month's income (the balance's and commission's), the packs in stock and leased, and the
     * pending, to-check and arriving counts.
     */
    private static Object index(Call call) {
        JSONObject network = network(call, call.var("id"));
        String id = network.getString("id");
        int stock = 0;
        int leased = 0;
        int arriving = 0;
        for (Object item : call.store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            if (id.equals(pack.getString("networkId"))) {
                String state = pack.getString("state");
                stock += "stock".equals(state) ? 1 : 0;
                leased += "leased".equals(state) ? 1 : 0;
                arriving += "arrived".equals(state) ? 1 : 0;
            }
        }
        int pending = 0;
        for (JSONObject order : NetworkOrderEndpoints.orders(call.store)) {
            pending += id.equals(order.getString("networkId"))
                    && NetworkOrderEndpoints.PENDING.contains(order.getString("status")) ? 1 : 0;
        }
        int toCheck = 0;
        for (Object item : call.store.list("checkOrders")) {
            JSONObject order = (JSONObject) item;
            toCheck += id.equals(order.getString("networkId")) && "0".equals(order.getString("status")) ? 1 : 0;
        }
        String month = Store.now().substring(0, 7);
        BigDecimal income = BigDecimal.ZERO;
        for (Object item : call.store.list("networkMoneyChanges")) {
            JSONObject change = (JSONObject) item;
            if (id.equals(change.getString("networkId")) && "收入变动".equals(change.getString("title"))
                    && change.getString("time").startsWith(month)) {
                income = income.add(change.getBigDecimal("amount"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("money", income);
        data.put("stock", stock);
        data.put("rent_over", leased);
        data.put("deal_order", pending);
        data.put("waitCheckNum", toCheck);
        data.put("waitInboundNum", arriving);
        return data;
    }

    private static Object balance(Call call) {
        JSONObject network = network(call, call.var("id"));
        JSONObject data = new JSONObject(true);
        data.put("balance", network.getBigDecimal("balance"));
        data.put("commissionIncome", network.getBigDecimal("commissionIncome"));
        data.put("amount", network.getBigDecimal("balance").add(network.getBigDecimal("commissionIncome")));
        return data;
    }

    // ---- money ----

    /** The commission free to withdraw, the frozen part and today's commission income. */
    private static Object commission(Call call) {
        JSONObject network = network(call, call.var("id"));
        String today = Store.now().substring(0, 10);
        BigDecimal dayMoney = BigDecimal.ZERO;
        for (JSONObject change : changesOf(call.store, network.getString("id"), "commission")) {
            if ("收入变动".equals(change.getString("title")) && change.getString("time").startsWith(today)) {
                dayMoney = dayMoney.add(change.getBigDecimal("amount"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("free", network.getBigDecimal("commissionIncome"));
        data.put("freeze", network.getBigDecimal("commissionFreeze"));
        data.put("daymoney", dayMoney);
        return data;
    }

    private static Object changes(Call call, String kind) {
        JSONObject network = network(call, call.var("id"));
        JSONArray rows = new JSONArray();
        rows.addAll(changesOf(call.store, network.getString("id"), kind));
        JSONObject data = new JSONObject(true);
        data.put("networkIncomeDetail", rows);
        return data;
    }

    /**
     * Takes the amount from the balance (type 21) or the commission (type 23) and records the
     * change. WeChat needs a bound and followed account (800400, 800401), a bank card a number.
     */
    private static Object withdraw(Call call, boolean weChat) {
        JSONObject account = account(call);
        JSONObject network = call.store.recordOf(account);
        String type = call.require("withdrawType");
        String field = "21".equals(type) ? "balance" : "23".equals(type) ? "commissionIncome" : null;
        if (field == null) {
            throw new Refusal(Refusal.BAD_REQUEST, "提现类型错误");
        }
        BigDecimal amount = new BigDecimal(call.require("amount"));
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            throw Refusal.denied("提现最低金额为1元");
        }
        if (weChat) {
            CommonEndpoints.checkWeChat(network);
        } else if (isEmpty(network.getString("accountNo"))) {
            throw Refusal.denied("未填写银行卡号");
        }
        BigDecimal available = network.getBigDecimal(field);
        if (available.compareTo(amount) < 0) {
            throw Refusal.denied("余额不足");
        }
        network.put(field, available.subtract(amount));
        JSONObject change = new JSONObject(true);
        change.put("networkId", network.getString("id"));
        change.put("kind", "21".equals(type) ? "balance" : "commission");
        change.put("title", "支出变动");
        change.put("amount", amount);
        change.put("time", Store.now());
        change.put("costtype", weChat ? "提现到微信" : "提现到银行卡");
        call.store.list("networkMoneyChanges").add(0, change);
        return null;
    }

    // ---- profile and password ----

    private static Object details(Call call) {
        JSONObject network = network(call, call.var("id"));
        JSONObject merged = new JSONObject(true);
        merged.putAll(network);
        String bankId = merged.getString("accountBank");
        if (bankId != null) {
            merged.put("wxbankcode", call.store.find("wxBankCodes", "id", bankId));
        }
        JSONObject data = new JSONObject(true);
        data.put("network", merged);
        return data;
    }

    /**
     * Sets the fields sent (name, address, bank card, bank, credit code), or keeps an uploaded
     * picture and answers its address in a list.
     */
    private static Object supplement(Call call) {
        JSONObject network = network(call, call.var("id"));
        for (String[] picture : PICTURES) {
            byte[] bytes = call.files.get(picture[0]);
            if (bytes != null) {
                String url = CommonEndpoints.keepFile(call, "network",
                        network.getString("id") + "_" + picture[0] + "_" + call.param(picture[0]), bytes);
                network.put(picture[1], url);
                JSONArray urls = new JSONArray();
                urls.add(url);
                return urls;
            }
        }
        boolean changed = false;
        for (String field : new String[]{"networkName", "detailAddress", "accountNo", "accountBank", "creditCode"}) {
            changed |= copy(call, field, network);
        }
        if (!changed) {
            throw new Refusal(Refusal.BAD_REQUEST, "没有要修改的信息");
        }
        return new JSONObject(true);
    }

    private static Object introduction(Call call) {
        JSONObject network = network(call, call.var("id"));
        network.put("networkDetail", call.require("networkDetail"));
        return null;
    }

    private static Object weChat(Call call) {
        return CommonEndpoints.bindWeChat(call, network(call, call.var("id")));
    }

    /** Sets the password when the SMS code sent to the network's own phone matches. */
    private static Object password(Call call) {
        JSONObject account = account(call);
        network(call, call.var("id"));
        return CommonEndpoints.changePassword(call, account);
    }

    // ---- invites ----

    private static Object activities(Call call) {
        network(call, call.var("id"));
        return call.store.list("inviteActivities");
    }

    /** The address of the mini program code for the network and the activities posted. */
    private static Object shareQrCode(Call call) {
        JSONObject network = network(call, call.var("id"));
        Object codes = call.params.get("body");
        if (!(codes instanceof JSONArray) || ((JSONArray) codes).isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "缺少活动码");
        }
        String invitation = "network=" + network.getString("id") + "&activities=" + codes;
        JSONObject data = new JSONObject(true);
        data.put("path", CommonEndpoints.keepFile(call, "network", "qr_" + network.getString("id") + ".png", qrCode(invitation)));
        return data;
    }

    private static Object shareCode(Call call) {
        JSONObject network = network(call, call.require("id"));
        String code = call.store.map("inviteShareCodes").getString(network.getString("id"));
        if (code == null) {
            throw Refusal.denied("该网点没有分享码");
        }
        JSONObject data = new JSONObject(true);
        data.put("shareCode", code);
        return data;
    }

    /** The finished and pending invites of the network and the rewards summed by kind. */
    private static Object inviteRecords(Call call) {
        JSONObject network = network(call, call.require("id"));
        JSONArray finished = new JSONArray();
        JSONArray pending = new JSONArray();
        JSONObject sums = new JSONObject(true);
        for (Object item : call.store.list("inviteRecords")) {
            JSONObject record = (JSONObject) item;
            if (network.getString("id").equals(record.getString("networkId"))) {
                if (record.getBooleanValue("finished")) {
                    finished.add(record);
                    String type = record.getString("discountType");
                    BigDecimal sum = sums.containsKey(type) ? sums.getBigDecimal(type) : BigDecimal.ZERO;
                    sums.put(type, sum.add(record.getBigDecimal("amount")));
                } else {
                    pending.add(record);
                }
            }
        }
        JSONArray counts = new JSONArray();
        for (Map.Entry<String, Object> sum : sums.entrySet()) {
            JSONObject count = new JSONObject(true);
            count.put("discountType", sum.getKey());
            count.put("sumAmount", sum.getValue().toString());
            counts.add(count);
        }
        JSONObject data = new JSONObject(true);
        data.put("inviteFinishRecords", finished);
        data.put("inviteRecords", pending);
        data.put("inviteFinishCount", counts);
        return data;
    }

    /** The text as a black-and-white QR code PNG. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- shared ----

    /** The signed-in network account; other account types are refused. */
    static JSONObject account(Call call) {
        JSONObject account = call.account();
        if (!"2".equals(account.getString("type"))) {
            throw Refusal.denied("仅网点可以操作");
        }
        return account;
    }

    /** The signed-in network's record; refuses when the request names another network. */
    static JSONObject network(Call call, String networkId) {
        JSONObject network = call.store.recordOf(account(call));
        if (!network.getString("id").equals(networkId)) {
            throw Refusal.denied("无权操作该网点");
        }
        return network;
    }

    private static List<JSONObject> changesOf(Store store, String networkId, String kind) {
        List<JSONObject> changes = new ArrayList<>();
        for (Object item : store.list("networkMoneyChanges")) {
            JSONObject change = (JSONObject) item;
            if (networkId.equals(change.getString("networkId")) && kind.equals(change.getString("kind"))) {
                changes.add(change);
            }
        }
        return changes;
    }

    private static boolean copy(Call call, String field, JSONObject target) {
        String value = call.param(field);
        if (isEmpty(value)) {
            return false;
        }
        target.put(field, value);
        return true;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
