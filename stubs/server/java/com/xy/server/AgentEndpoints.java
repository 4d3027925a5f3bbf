package com.xy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.xy.server.AgentOrderEndpoints.agent;

/**
 * Endpoints of the agent's own side: the home figures, its account (balance, transactions,
 * withdrawal), its stock ("leasePacks" of the agent without a network, state "inbound" waiting to
 * be stored, "agency" in stock; packs handed to networks carry a networkId), its networks' stock
 * and rentals (counted from their packs and rental orders), its info with the images (kept in
 * "files") and WeChat binding, and its password change. The account's money is "agencyAccounts"
 * (free, freeze) and "agencyTransactions" (money, time, type).
 */
final class AgentEndpoints {

    private static final String AGENCY = "/api/app/account/agency/leaseAgency";

    private AgentEndpoints() {
    }

    static void register(Router router) {
        router.add("GET", AGENCY + "/index/{id}", AgentEndpoints::index);
        router.add("GET", AGENCY + "/agencyAmount/{id}", AgentEndpoints::amount);
        router.add("GET", AGENCY + "/agencyincomebalance/{id}", AgentEndpoints::balance);
        router.add("GET", "/api/app/payment/tally/queryAccountTransaction", AgentEndpoints::transactions);
        router.add("1", "POST", "/api/app/wechat/payment/paymentWeChatAccount", AgentEndpoints::withdrawToWeChat);
        router.add("1", "POST", "/api/app/wechat/payment/payBank", AgentEndpoints::withdrawToBank);

        router.add("POST", "/api/app/battery/batterymana/leaseBatteryManagement/storageAgency/{id}", AgentEndpoints::storePacks);
        router.add("GET", AGENCY + "/getBatteryStockAndDispatching/{id}", AgentEndpoints::myStock);
        router.add("POST", AGENCY + "/BatteryStockDetails", AgentEndpoints::myStockPacks);
        router.add("GET", AGENCY + "/getNetWorkListByAgencyId/{id}", AgentEndpoints::networksStock);
        router.add("GET", AGENCY + "/selNetworkStock/{id}", AgentEndpoints::networkStock);

        router.add("GET", AGENCY + "/networkRentStatisticsList/{angecyId}", AgentEndpoints::rentList);
        router.add("GET", AGENCY + "/networkRentStatistics/{networkId}", AgentEndpoints::networkRents);

        router.add("GET", AGENCY + "/details/{id}", AgentEndpoints::details);
        router.add("POST", AGENCY + "/leaseAgencySupplementInfo/{id}", AgentEndpoints::supplementInfo);
        router.add("PUT", AGENCY + "/updateAgencyWeChatInfo/{id}", AgentEndpoints::weChatInfo);
        router.add("PUT", AGENCY + "/updatePassword/{id}", AgentEndpoints::updatePassword);
    }

    // ---- accounts ----

    /** The agent's networks in the store's order. */
    static List<JSONObject> ownNetworks(Store store, JSONObject agent) {
        List<JSONObject> networks = new ArrayList<>();
        for (Object item : store.list("networks")) {
            if (agent.getString("id").equals(((JSONObject) item).getString("agencyId"))) {
                networks.add((JSONObject) item);
            }
        }
        return networks;
    }

    /** A network's packs in stock (unleased) of one specification or all. */
    private static int networkStock(Store store, String networkId, String specificationsId) {
        int stock = 0;
        for (Object item : store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            if (networkId.equals(pack.getString("networkId")) && "stock".equals(pack.getString("state"))
                    && (specificationsId == null || specificationsId.equals(pack.getString("specificationsId")))) {
                stock++;
            }
        }
        return stock;
    }

    /**
     * Per specification id of one network: {rentals today, rentals in all}, counted from its
     * rental orders once paid (neither unpaid "1" nor closed "8").
     */
    static Map<String, int[]> rents(Store store, String networkId) {
        String today = Store.now().substring(0, 10);
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (Object item : store.list("leaseOrders")) {
            JSONObject order = (JSONObject) item;
            String status = order.getString("status");
            if (networkId.equals(order.getString("networkId")) && order.getIntValue("orderType") == 1
                    && !"1".equals(status) && !"8".equals(status)) {
                int[] count = counts.computeIfAbsent(order.getString("specificationsId"), k -> new int[2]);
                count[0] += order.getString("operatordate").startsWith(today) ? 1 : 0;
                count[1]++;
            }
        }
        return counts;
    }

    // ---- home and money ----

    private static Object index(Call call) {
        JSONObject agent = agent(call, call.var("id"));
        String agencyId = agent.getString("id");
        int waitRecycle = 0;
        int recycled = 0;
        int todayRent = 0;
        int total = 0;
        for (JSONObject network : ownNetworks(call.store, agent)) {
            String networkId = network.getString("id");
            for (int[] counts : AgentOrderEndpoints.recycleCounts(call.store, networkId, "0").values()) {
                waitRecycle += counts[0] + counts[1];
            }
            for (int[] counts : AgentOrderEndpoints.recycleCounts(call.store, networkId, "1").values()) {
                recycled += counts[0] + counts[1];
            }
            for (int[] counts : rents(call.store, networkId).values()) {
                todayRent += counts[0];
                total += counts[1];
            }
        }
        int distributed = distributed(call.store, agencyId, null);
        double income = 0;
        for (JSONObject transaction : transactionsOf(call.store, agencyId)) {
            income += Math.max(0, transaction.getDoubleValue("money"));
        }
        JSONObject data = new JSONObject(true);
        data.put("money", income);
        data.put("distributionNum", distributed);
        data.put("stock", ownPacks(call.store, agencyId, "agency", null).size());
        data.put("waitInboundNum", ownPacks(call.store, agencyId, "inbound", null).size());
        data.put("recycleSum", recycled);
        data.put("waitRecycleSum", waitRecycle);
        data.put("todayRent", todayRent);
        data.put("total", total);
        return data;
    }

    private static JSONObject accountOf(Store store, String agencyId) {
        JSONObject account = store.find("agencyAccounts", "agencyId", agencyId);
        if (account == null) {
            throw Refusal.denied("账户不存在");
        }
        return account;
    }

    /** The agent's whole amount: what it may withdraw plus what is frozen. */
    private static Object amount(Call call) {
        JSONObject account = accountOf(call.store, agent(call, call.var("id")).getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("amount", account.getDoubleValue("free") + account.getDoubleValue("freeze"));
        return data;
    }

    /** Free and frozen balance, and today's income from the transactions dated today. */
    private static Object balance(Call call) {
        String agencyId = agent(call, call.var("id")).getString("id");
        JSONObject account = accountOf(call.store, agencyId);
        String today = Store.now().substring(0, 10);
        double dayMoney = 0;
        for (JSONObject transaction : transactionsOf(call.store, agencyId)) {
            String time = transaction.getString("time");
            if (time != null && time.startsWith(today)) {
                dayMoney += Math.max(0, transaction.getDoubleValue("money"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("free", account.getDoubleValue("free"));
        data.put("freeze", account.getDoubleValue("freeze"));
        data.put("daymoney", dayMoney);
        return data;
    }

    private static List<JSONObject> transactionsOf(Store store, String agencyId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object item : store.list("agencyTransactions")) {
            if (agencyId.equals(((JSONObject) item).getString("agencyId"))) {
                rows.add((JSONObject) item);
            }
        }
        rows.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return rows;
    }

    /** The agent's account changes (userType 3, accountType 33), newest first. */
    private static Object transactions(Call call) {
        if (!"3".equals(call.require("userType")) || !"33".equals(call.require("accountType"))) {
            throw new Refusal(Refusal.BAD_REQUEST, "账户类型错误");
        }
        JSONObject data = new JSONObject(true);
        List<JSONObject> rows = transactionsOf(call.store, agent(call, call.require("id")).getString("id"));
        data.put("total", rows.size());
        data.put("rows", rows);
        return data;
    }

    private static Object withdrawToWeChat(Call call) {
        JSONObject agent = withdrawingAgent(call);
        CommonEndpoints.checkWeChat(agent);
        return withdraw(call, agent, "提现到微信");
    }

    private static Object withdrawToBank(Call call) {
        JSONObject agent = withdrawingAgent(call);
        if (isEmpty(agent.getString("accountNo"))) {
            throw Refusal.denied("未填写银行卡号");
        }
        return withdraw(call, agent, "提现到银行卡");
    }

    /** Withdrawals of the agent's commission: userType 3 with withdrawType 33. */
    private static JSONObject withdrawingAgent(Call call) {
        JSONObject account = call.account();
        if (!"3".equals(call.require("userType")) || !"33".equals(call.require("withdrawType"))) {
            throw new Refusal(Refusal.BAD_REQUEST, "提现类型错误");
        }
        return agent(call, account.getString("refId"));
    }

    private static Object withdraw(Call call, JSONObject agent, String type) {
        double amount;
        try {
            amount = Double.parseDouble(call.require("amount"));
        } catch (NumberFormatException e) {
            throw new Refusal(Refusal.BAD_REQUEST, "金额错误");
        }
        if (amount < 1) {
            throw Refusal.denied("提现最低金额为1元");
        }
        JSONObject account = accountOf(call.store, agent.getString("id"));
        if (amount > account.getDoubleValue("free")) {
            throw Refusal.denied("余额不足");
        }
        account.put("free", Math.round((account.getDoubleValue("free") - amount) * 100) / 100.0);
        JSONObject transaction = new JSONObject(true);
        transaction.put("agencyId", agent.getString("id"));
        transaction.put("money", -amount);
        transaction.put("time", Store.now());
        transaction.put("type", type);
        call.store.list("agencyTransactions").add(transaction);
        return null;
    }

    // ---- stock ----

    /** The agent's packs of one state ("inbound" waiting to be stored, "agency" in stock), of one spec or all. */
    private static List<JSONObject> ownPacks(Store store, String agencyId, String state, String specificationsId) {
        List<JSONObject> packs = new ArrayList<>();
        for (Object item : store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            if (agencyId.equals(pack.getString("agencyId")) && state.equals(pack.getString("state"))
                    && (specificationsId == null || specificationsId.equals(pack.getString("specificationsId")))) {
                packs.add(pack);
            }
        }
        return packs;
    }

    private static JSONObject specification(Store store, String id) {
        JSONObject specification = store.find("leaseModels", "id", id);
        if (specification == null) {
            throw Refusal.denied("规格不存在");
        }
        return specification;
    }

    /** The agent's packs at its networks (arrived, in stock, leased or moving between them), of one spec or all. */
    private static int distributed(Store store, String agencyId, String specificationsId) {
        int count = 0;
        for (Object item : store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            if (agencyId.equals(pack.getString("agencyId")) && pack.getString("networkId") != null
                    && "arrived stock leased transfer".contains(pack.getString("state"))
                    && (specificationsId == null || specificationsId.equals(pack.getString("specificationsId")))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stores the scanned packs: each raw code ("imei$code$sim" or "$code") must name one of the
     * agent's packs waiting to be stored; all or none are stored.
     */
    private static Object storePacks(Call call) {
        String agencyId = agent(call, call.var("id")).getString("id");
        Object raw = call.params.get("list");
        if (!(raw instanceof JSONArray) || ((JSONArray) raw).isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "缺少参数：list");
        }
        List<JSONObject> packs = new ArrayList<>();
        for (Object item : (JSONArray) raw) {
            String[] parts = String.valueOf(item).trim().split("\\$");
            String code = parts.length > 1 ? parts[1].trim() : "";
            JSONObject pack = null;
            for (JSONObject waiting : ownPacks(call.store, agencyId, "inbound", null)) {
                if (waiting.getString("batteryPackCode").equals(code)) {
                    pack = waiting;
                }
            }
            if (pack == null) {
                throw Refusal.denied("电池组" + code + "不在待入库列表中");
            }
            packs.add(pack);
        }
        for (JSONObject pack : packs) {
            pack.put("state", "agency");
        }
        return null;
    }

    /** Per specification: the agent's packs in stock and those handed to its networks. */
    private static Object myStock(Call call) {
        String agencyId = agent(call, call.var("id")).getString("id");
        JSONArray list = new JSONArray();
        for (Object item : call.store.list("leaseModels")) {
            JSONObject specification = (JSONObject) item;
            String specificationsId = specification.getString("id");
            int stock = ownPacks(call.store, agencyId, "agency", specificationsId).size();
            int distribution = distributed(call.store, agencyId, specificationsId);
            if (stock + distribution > 0) {
                JSONObject row = new JSONObject(true);
                row.put("specificationsId", specificationsId);
                row.put("voltage", specification.getIntValue("voltage"));
                row.put("electricity", specification.getIntValue("electricity"));
                row.put("stock", stock);
                row.put("distribution", distribution);
                list.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /** The agent's packs in stock of one specification. */
    private static Object myStockPacks(Call call) {
        String agencyId = agent(call, call.require("id")).getString("id");
        JSONObject specification = specification(call.store, call.require("specificationsId"));
        JSONArray packs = new JSONArray();
        for (JSONObject pack : ownPacks(call.store, agencyId, "agency", specification.getString("id"))) {
            JSONObject row = new JSONObject(true);
            row.put("batteryPackCode", pack.getString("batteryPackCode"));
            row.put("voltage", specification.getIntValue("voltage"));
            row.put("electricity", specification.getIntValue("electricity"));
            packs.add(row);
        }
        return packs;
    }

    /** Each of the agent's networks with its total quota and stock (its unleased packs). */
    private static Object networksStock(Call call) {
        JSONObject agent = agent(call, call.var("id"));
        JSONArray list = new JSONArray();
        for (JSONObject network : ownNetworks(call.store, agent)) {
            int quota = 0;
            for (JSONObject row : quotas(call.store, network.getString("id"))) {
                quota += row.getIntValue("quotaNum");
            }
            JSONObject row = new JSONObject(true);
            row.put("id", network.getString("id"));
            row.put("networkName", network.getString("networkName"));
            row.put("mobile", network.getString("mobile"));
            row.put("stock", networkStock(call.store, network.getString("id"), null));
            row.put("quotaNum", quota);
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /** One network's quota and stock per specification. */
    private static Object networkStock(Call call) {
        JSONObject network = AgentOrderEndpoints.ownNetwork(call, agent(call), call.var("id"));
        JSONArray list = new JSONArray();
        for (JSONObject stock : quotas(call.store, network.getString("id"))) {
            JSONObject specification = specification(call.store, stock.getString("specificationsId"));
            JSONObject row = new JSONObject(true);
            row.put("specificationsId", specification.getString("id"));
            row.put("voltage", specification.getIntValue("voltage"));
            row.put("electricity", specification.getIntValue("electricity"));
            row.put("stock", networkStock(call.store, network.getString("id"), specification.getString("id")));
            row.put("quotaNum", stock.getIntValue("quotaNum"));
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    private static List<JSONObject> quotas(Store store, String networkId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object item : store.list("quotas")) {
            if (networkId.equals(((JSONObject) item).getString("networkId"))) {
                rows.add((JSONObject) item);
            }
        }
        return rows;
    }

    // ---- rentals ----

    /** Today's and all rentals of each of the agent's networks, and their sums. */
    private static Object rentList(Call call) {
        JSONObject agent = agent(call, call.var("angecyId"));
        JSONArray list = new JSONArray();
        int todayRent = 0;
        int total = 0;
        for (JSONObject network : ownNetworks(call.store, agent)) {
            int nowRent = 0;
            int number = 0;
            for (int[] counts : rents(call.store, network.getString("id")).values()) {
                nowRent += counts[0];
                number += counts[1];
            }
            JSONObject row = new JSONObject(true);
            row.put("id", network.getString("id"));
            row.put("networkName", network.getString("networkName"));
            row.put("realName", network.getString("realName"));
            row.put("nowRent", nowRent);
            row.put("number", number);
            list.add(row);
            todayRent += nowRent;
            total += number;
        }
        JSONObject data = new JSONObject(true);
        data.put("todayRent", todayRent);
        data.put("total", total);
        data.put("list", list);
        return data;
    }

    /** One network's rentals per specification. */
    private static Object networkRents(Call call) {
        JSONObject network = AgentOrderEndpoints.ownNetwork(call, agent(call), call.var("networkId"));
        Map<String, int[]> bySpec = rents(call.store, network.getString("id"));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, int[]> entry : bySpec.entrySet()) {
            JSONObject specification = specification(call.store, entry.getKey());
            JSONObject row = new JSONObject(true);
            row.put("voltage", specification.getIntValue("voltage"));
            row.put("electricity", specification.getIntValue("electricity"));
            row.put("nowRent", entry.getValue()[0]);
            row.put("number", entry.getValue()[1]);
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    // ---- agent info ----

    /** The agent's record as the program reads it, with its bank as a bank-code object. */
    private static JSONObject agencyView(Store store, JSONObject agent) {
        JSONObject view = (JSONObject) agent.clone();
        view.remove("openId");
        view.remove("unionId");
        JSONObject bank = store.find("wxBankCodes", "id", agent.getString("accountBank"));
        if (bank != null) {
            view.put("wxbankcode", bank);
        }
        return view;
    }

    private static Object details(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("agency", agencyView(call.store, agent(call, call.var("id"))));
        return data;
    }

    /** Fields the info screens change, and the image parts they upload. */
    private static final String[] FIELDS = {"agencyName", "detailAddress", "agencyDetail", "accountNo", "creditCode", "accountBank"};
    private static final String[][] IMAGES = {{"positive", "positiveUrl"}, {"detail", "detailUrl"}, {"businessLicense", "businessLicenseUrl"}};

    /**
     * Changes the named fields, or keeps an uploaded image and answers with its address; an empty
     * value is refused.
     */
    private static Object supplementInfo(Call call) {
        JSONObject agent = agent(call, call.var("id"));
        for (String[] image : IMAGES) {
            byte[] bytes = call.files.get(image[0]);
            if (bytes != null) {
                if (bytes.length == 0) {
                    throw Refusal.denied("图片为空");
                }
                String url = CommonEndpoints.keepFile(call, "agency", agent.getString("id") + "_" + image[0] + "_"
                        + call.store.map("files").size() + ".jpg", bytes);
                agent.put(image[1], url);
                JSONArray urls = new JSONArray();
                urls.add(url);
                return urls;
            }
        }
        boolean changed = false;
        for (String field : FIELDS) {
            String value = call.param(field);
            if (value != null) {
                if (value.trim().isEmpty()) {
                    throw new Refusal(Refusal.BAD_REQUEST, "缺少参数：" + field);
                }
                if ("accountBank".equals(field)) {
                    call.store.require("wxBankCodes", "id", value, "开户行不存在");
                }
                agent.put(field, value);
                changed = true;
            }
        }
        if (!changed) {
            throw new Refusal(Refusal.BAD_REQUEST, "没有要修改的信息");
        }
        return agencyView(call.store, agent);
    }

    private static Object weChatInfo(Call call) {
        return CommonEndpoints.bindWeChat(call, agent(call, call.var("id")));
    }

    /** Sets a new password once the SMS code of the account's own phone number matches. */
    private static Object updatePassword(Call call) {
        agent(call, call.var("id"));
        return CommonEndpoints.changePassword(call, call.account());
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
