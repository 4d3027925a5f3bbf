/*
 * Wires agent-facing order routes onto a Router, each handler reading and changing the shared
 * lists held in call.store. Most handlers first resolve the signed-in agent through agent(...),
 * which refuses any account whose type is not "1" or whose id differs from the one the request
 * names, and then throw a Refusal when a record is missing, foreign or in the wrong state. New
 * orders are capped per specification by maxProNum: the quota less the packs held unleased and the
 * quantities on unfinished orders. Confirming a delivered agent order creates its packs in state
 * "inbound". Recycled packs move from "disused" to "recycled" with disposeStatus "1", and dispose
 * later sets that status to 2, 3 or 4.
 */
package com.xy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Endpoints of the agent's orders: its replenishment from the platform ("agencyProcurementOrders",
 * affiliationId the agent), its networks' replenishment ("networkReplenishments",
 * affiliationId the network), both within the owner's "quotas", battery transfers between its
 * networks ("transferOrders" over "leasePacks"), and the recycling of disused batteries: the
 * platform's packs ("leasePacks" in state "disused" at the network, then "recycled" with
 * disposeStatus 1 to be handled, 2 inbound, 3 overhaul, 4 scrap) and the users' trade-in
 * batteries ("recycleOrders" of orderType "2", status "1" at the network, "2" recycled).
 */
final class AgentOrderEndpoints {

    private static final String ORDERS = "/api/app/dcgl/dlsbhd/agencyProcurementOrder";
    private static final String ALLOT = "/api/app/dcgl/allot/leaseBatteryAllot";
    private static final String RECYCLE = "/api/app/dcgl/hsd/batteryRecycleOrder";
    private static final String AGENCY = "/api/app/account/agency/leaseAgency";

    private AgentOrderEndpoints() {
    }

    static void register(Router router) {
        router.add("GET", AGENCY + "/selNetworkList/{id}", AgentOrderEndpoints::networkList);

        router.add("GET", ORDERS + "/agency/pageList", AgentOrderEndpoints::agencyOrderList);
        router.add("PUT", ORDERS + "/confirmAgencyPro/{id}", AgentOrderEndpoints::confirmAgencyOrder);
        router.add("GET", ORDERS + "/agency/getPageNetWorkProcurement", AgentOrderEndpoints::networkOrderList);
        router.add("GET", ORDERS + "/findNetWorkProDetailList/{networkId}", AgentOrderEndpoints::networkQuota);
        router.add("POST", ORDERS + "/addNetWorkProcurementOrder", AgentOrderEndpoints::addNetworkOrder);
        router.add("PUT", ORDERS + "/status/{id}", AgentOrderEndpoints::networkOrderStatus);
        router.add("DELETE", ORDERS + "/delete/{procurementOrderId}", AgentOrderEndpoints::deleteOrder);
        router.add("01", "GET", ORDERS + "/{id}", AgentOrderEndpoints::orderDetail);

        router.add("GET", ALLOT + "/agencyPageList/{id}", AgentOrderEndpoints::transferList);
        router.add("POST", ALLOT + "/add", AgentOrderEndpoints::addTransfer);
        router.add("DELETE", ALLOT + "/cancel/{id}", AgentOrderEndpoints::cancelTransfer);

        router.add("GET", AGENCY + "/recycleList/{id}/{type}", AgentOrderEndpoints::recycleList);
        router.add("GET", RECYCLE + "/findNetWorkRecycleOrderDetail/{networkId}/{recycleStatus}",
                AgentOrderEndpoints::recycleDetail);
        router.add("POST", RECYCLE + "/wasteBatteryCheck/{networkId}", AgentOrderEndpoints::checkWastePacks);
        router.add("PUT", RECYCLE + "/finishRecycle/{agencyId}/{networkId}", AgentOrderEndpoints::finishRecycle);
        router.add("GET", RECYCLE + "/findAgencyRecycleStatistics/{anencyId}", AgentOrderEndpoints::recycleStatistics);
        router.add("GET", RECYCLE + "/recycleBatteryQuery", AgentOrderEndpoints::recycleQuery);
        router.add("POST", RECYCLE + "/recycleBatteryDispose/{agencyId}/{status}", AgentOrderEndpoints::dispose);
    }

    // ---- accounts ----

    /** The signed-in agent's record; refuses other account types. */
    static JSONObject agent(Call call) {
        JSONObject account = call.account();
        if (!"1".equals(account.getString("type"))) {
            throw Refusal.denied("无权操作");
        }
        return call.store.recordOf(account);
    }

    /** The signed-in agent, which must be the one the request names. */
    static JSONObject agent(Call call, String agencyId) {
        JSONObject agent = agent(call);
        if (!agent.getString("id").equals(agencyId)) {
            throw Refusal.denied("无权操作");
        }
        return agent;
    }

    /** One of the signed-in agent's networks. */
    static JSONObject ownNetwork(Call call, JSONObject agent, String networkId) {
        JSONObject network = call.store.find("networks", "id", networkId);
        if (network == null || !agent.getString("id").equals(network.getString("agencyId"))) {
            throw Refusal.denied("网点不存在");
        }
        return network;
    }

    private static Object networkList(Call call) {
        JSONArray networks = new JSONArray();
        networks.addAll(AgentEndpoints.ownNetworks(call.store, agent(call, call.var("id"))));
        JSONObject data = new JSONObject(true);
        data.put("networks", networks);
        return data;
    }

    // ---- replenishment ----

    /**
     * The agents' orders to the platform of one status, newest first; -1 takes 0 and 1. The
     * platform sees all, an agent its own.
     */
    private static Object agencyOrderList(Call call) {
        JSONObject account = call.account();
        String status = call.param("goodsStatus");
        List<JSONObject> rows = new ArrayList<>();
        for (Object item : call.store.list("agencyProcurementOrders")) {
            JSONObject order = (JSONObject) item;
            if (statusMatches(status, order) && agencyOrderVisible(account, order)) {
                rows.add(orderView(call.store, order, false));
            }
        }
        return page(rows, "orderTime");
    }

    /**
     * The agent confirms the goods of a delivered order (3): the order finishes (4) and its packs
     * come to the agent, waiting to be stored.
     */
    private static Object confirmAgencyOrder(Call call) {
        JSONObject agent = agent(call);
        JSONObject order = call.store.find("agencyProcurementOrders", "id", call.var("id"));
        if (order == null || !agent.getString("id").equals(order.getString("affiliationId"))) {
            throw Refusal.denied("订单不存在");
        }
        if (!"3".equals(order.getString("goodsStatus"))) {
            throw Refusal.denied("订单状态已变更，请刷新");
        }
        order.put("goodsStatus", "4");
        for (Object item : order.getJSONArray("procurementOrderDetailList")) {
            JSONObject line = (JSONObject) item;
            JSONObject model = call.store.find("leaseModels", "id", line.getString("specificationsId"));
            for (int i = 0; i < line.getIntValue("quantity"); i++) {
                String id = call.store.nextId("leasePacks");
                JSONObject pack = new JSONObject(true);
                pack.put("id", id);
                pack.put("batteryPackCode", "XY" + id + "|" + model.getIntValue("voltage") + "," + model.getIntValue("electricity"));
                pack.put("specificationsId", model.getString("id"));
                pack.put("agencyId", agent.getString("id"));
                pack.put("state", "inbound");
                JSONArray batteries = new JSONArray();
                for (int b = 1; b <= model.getIntValue("voltage") / 12; b++) {
                    batteries.add("XY" + id + "-" + b);
                }
                pack.put("batteries", batteries);
                call.store.list("leasePacks").add(pack);
            }
        }
        return null;
    }

    /** The orders of the agent's networks of one status, newest first; -1 takes 0 and 1. */
    private static Object networkOrderList(Call call) {
        JSONObject agent = agent(call, call.require("affiliationId"));
        String status = call.param("goodsStatus");
        List<JSONObject> rows = new ArrayList<>();
        for (Object item : call.store.list("networkReplenishments")) {
            JSONObject order = (JSONObject) item;
            if (statusMatches(status, order) && networkOrderVisible(call.store, agent, order)) {
                rows.add(orderView(call.store, order, true));
            }
        }
        return page(rows, "orderTime");
    }

    /** The network's specifications with the most that may still be ordered of each. */
    private static Object networkQuota(Call call) {
        JSONObject network = ownNetwork(call, agent(call), call.var("networkId"));
        return quota(call.store, network.getString("id"), true);
    }

    /** The specifications of an agent's or a network's quotas with the most it may still order of each. */
    static JSONObject quota(Store store, String ownerId, boolean ofNetwork) {
        JSONArray list = new JSONArray();
        for (Object item : store.list("quotas")) {
            JSONObject stock = (JSONObject) item;
            if (ownerId.equals(stock.getString(ofNetwork ? "networkId" : "agencyId"))) {
                JSONObject specification = store.find("leaseModels", "id", stock.getString("specificationsId"));
                JSONObject row = new JSONObject(true);
                row.put("specificationsId", specification.getString("id"));
                row.put("voltage", specification.getIntValue("voltage"));
                row.put("electricity", specification.getIntValue("electricity"));
                row.put("maxProNum", maxProNum(store, stock, ofNetwork));
                list.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /**
     * The owner's quota less the packs it holds unleased (an agent's waiting to be stored and in
     * stock, a network's arrived and in stock) and the batteries on its orders not yet finished.
     */
    private static int maxProNum(Store store, JSONObject stock, boolean ofNetwork) {
        String ownerId = stock.getString(ofNetwork ? "networkId" : "agencyId");
        String specificationsId = stock.getString("specificationsId");
        int held = 0;
        for (Object item : store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            String state = pack.getString("state");
            if (specificationsId.equals(pack.getString("specificationsId")) && (ofNetwork
                    ? ownerId.equals(pack.getString("networkId")) && ("arrived".equals(state) || "stock".equals(state))
                    : ownerId.equals(pack.getString("agencyId")) && ("inbound".equals(state) || "agency".equals(state)))) {
                held++;
            }
        }
        int open = 0;
        for (Object item : store.list(ofNetwork ? "networkReplenishments" : "agencyProcurementOrders")) {
            JSONObject order = (JSONObject) item;
            if (ownerId.equals(order.getString("affiliationId")) && !"4".equals(order.getString("goodsStatus"))) {
                for (Object line : order.getJSONArray("procurementOrderDetailList")) {
                    if (stock.getString("specificationsId").equals(((JSONObject) line).getString("specificationsId"))) {
                        open += ((JSONObject) line).getIntValue("quantity");
                    }
                }
            }
        }
        return Math.max(0, stock.getIntValue("quotaNum") - held - open);
    }

    /** A new order the agent places for one of its networks; it waits to be handled (0). */
    private static Object addNetworkOrder(Call call) {
        JSONObject network = ownNetwork(call, agent(call), call.require("affiliationId"));
        return addOrder(call, network.getString("id"), true);
    }

    /**
     * A new order within the owner's quota: an agent's from the platform (BH..., delivering, 2)
     * or a network's from its agent (WB..., waiting to be handled, 0).
     */
    static Object addOrder(Call call, String ownerId, boolean ofNetwork) {
        JSONArray lines = call.params.getJSONArray("procurementOrderDetailList");
        if (lines == null || lines.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "补货数量不能为空");
        }
        JSONArray details = new JSONArray();
        for (Object item : lines) {
            JSONObject line = (JSONObject) item;
            JSONObject specification = line.getJSONObject("specifications");
            String specificationsId = specification == null ? null : specification.getString("id");
            int quantity = line.getIntValue("quantity");
            JSONObject stock = null;
            for (Object candidate : call.store.list("quotas")) {
                JSONObject row = (JSONObject) candidate;
                if (ownerId.equals(row.getString(ofNetwork ? "networkId" : "agencyId"))
                        && row.getString("specificationsId").equals(specificationsId)) {
                    stock = row;
                }
            }
            if (stock == null) {
                throw Refusal.denied(ofNetwork ? "该网点没有此规格的额度" : "该代理商没有此规格的额度");
            }
            if (quantity <= 0 || quantity > maxProNum(call.store, stock, ofNetwork)) {
                throw Refusal.denied("补货数量超出可补额度");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("id", (ofNetwork ? "" : specificationsId + "-") + (details.size() + 1));
            detail.put("specificationsId", specificationsId);
            detail.put("quantity", quantity);
            detail.put("quotaNum", quantity);
            details.add(detail);
        }
        String list = ofNetwork ? "networkReplenishments" : "agencyProcurementOrders";
        String id = ofNetwork ? call.store.nextId(list, "agencyProcurementOrders") : call.store.nextId(list);
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("billCode", (ofNetwork ? "WB" : "BH") + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + id);
        order.put("affiliationId", ownerId);
        order.put("orderTime", Store.now());
        order.put("goodsStatus", ofNetwork ? "0" : "2");
        order.put("deliveryAddressDetail", call.param("deliveryAddressDetail"));
        order.put("procurementOrderDetailList", details);
        call.store.list(list).add(order);
        JSONObject data = new JSONObject(true);
        data.put("id", id);
        return data;
    }

    /** The agent moves a network's order on, with the expected time for 1 and 2. */
    private static Object networkOrderStatus(Call call) {
        agent(call);
        return moveOrder(call, networkOrder(call, call.var("id")), true);
    }

    /**
     * Moves an order on: pending to out of stock (1), pending or out of stock to delivering (2),
     * delivering to delivered (3). The expected time (arriveTime) is required with 1 and 2 when
     * timed, else kept when sent.
     */
    static Object moveOrder(Call call, JSONObject order, boolean timed) {
        String from = order.getString("goodsStatus");
        String to = call.require("goodsStatus");
        boolean allowed = "1".equals(to) && "0".equals(from)
                || "2".equals(to) && ("0".equals(from) || "1".equals(from))
                || "3".equals(to) && "2".equals(from);
        if (!allowed) {
            throw Refusal.denied("订单状态已变更，请刷新");
        }
        String arriveTime = !timed ? call.param("arriveTime")
                : "1".equals(to) || "2".equals(to) ? call.require("arriveTime") : null;
        if (arriveTime != null) {
            order.put("arriveTime", arriveTime);
        }
        order.put("goodsStatus", to);
        return null;
    }

    /** Cancels an order not yet delivered: a network's by its agent, or an agent's to the platform. */
    private static Object deleteOrder(Call call) {
        String id = call.var("procurementOrderId");
        JSONObject order = call.store.find("networkReplenishments", "id", id);
        String list = "networkReplenishments";
        if (order != null) {
            order = networkOrder(call, id);
        } else {
            order = agencyOrder(call, id);
            list = "agencyProcurementOrders";
        }
        String status = order.getString("goodsStatus");
        if ("3".equals(status) || "4".equals(status)) {
            throw Refusal.denied("订单已送达，不能取消");
        }
        call.store.list(list).remove(order);
        return null;
    }

    /** One order, a network's (with its network) or an agent's (with its agency). */
    private static Object orderDetail(Call call) {
        String id = call.var("id");
        if (call.store.find("networkReplenishments", "id", id) != null) {
            return orderView(call.store, networkOrder(call, id), true);
        }
        return orderView(call.store, agencyOrder(call, id), false);
    }

    /** A network's order, seen by the network's agent. */
    private static JSONObject networkOrder(Call call, String id) {
        JSONObject order = call.store.find("networkReplenishments", "id", id);
        JSONObject account = call.account();
        if (order == null || !networkOrderVisible(call.store, agent(account, call.store), order)) {
            throw Refusal.denied("订单不存在");
        }
        return order;
    }

    /** An agent's order to the platform, seen by the platform or by that agent. */
    static JSONObject agencyOrder(Call call, String id) {
        JSONObject order = call.store.require("agencyProcurementOrders", "id", id, "订单不存在");
        if (!agencyOrderVisible(call.account(), order)) {
            throw Refusal.denied("订单不存在");
        }
        return order;
    }

    /** The agent record of an agent account, or null for other accounts. */
    private static JSONObject agent(JSONObject account, Store store) {
        return "1".equals(account.getString("type")) ? store.recordOf(account) : null;
    }

    private static boolean agencyOrderVisible(JSONObject account, JSONObject order) {
        String type = account.getString("type");
        return "0".equals(type)
                || "1".equals(type) && account.getString("refId").equals(order.getString("affiliationId"));
    }

    private static boolean networkOrderVisible(Store store, JSONObject agent, JSONObject order) {
        JSONObject network = store.find("networks", "id", order.getString("affiliationId"));
        return agent != null && network != null && agent.getString("id").equals(network.getString("agencyId"));
    }

    private static boolean statusMatches(String status, JSONObject order) {
        String goodsStatus = order.getString("goodsStatus");
        return status == null || status.equals(goodsStatus)
                || "-1".equals(status) && ("0".equals(goodsStatus) || "1".equals(goodsStatus));
    }

    /** The order as the program reads it: with its network or agency and each line's specification. */
    private static JSONObject orderView(Store store, JSONObject order, boolean ofNetwork) {
        JSONObject view = new JSONObject(true);
        view.putAll(order);
        if (ofNetwork) {
            view.put("network", store.find("networks", "id", order.getString("affiliationId")));
        } else {
            view.put("agency", store.find("agents", "id", order.getString("affiliationId")));
        }
        JSONArray lines = new JSONArray();
        for (Object item : order.getJSONArray("procurementOrderDetailList")) {
            JSONObject line = new JSONObject(true);
            line.putAll((JSONObject) item);
            line.put("specifications", NetworkLeaseEndpoints.spec(store.find("leaseModels", "id", line.getString("specificationsId"))));
            lines.add(line);
        }
        view.put("procurementOrderDetailList", lines);
        return view;
    }

    // ---- transfers ----

    /** The agent's transfers of one status (1 waiting to go out, 2 waiting to be received, 3 done). */
    private static Object transferList(Call call) {
        JSONObject agent = agent(call, call.var("id"));
        String status = call.param("status");
        List<JSONObject> rows = new ArrayList<>();
        for (Object item : call.store.list("transferOrders")) {
            JSONObject order = (JSONObject) item;
            if (agent.getString("id").equals(order.getString("agencyId"))
                    && (status == null || status.equals(order.getString("status")))) {
                rows.add(NetworkOrderEndpoints.transferOrder(call.store, order));
            }
        }
        return page(rows, "time");
    }

    /**
     * A transfer of packs from one of the agent's networks to another. Each pack must be in the
     * stock of the network it leaves and in no open transfer.
     */
    private static Object addTransfer(Call call) {
        JSONObject agent = agent(call, call.require("agencyId"));
        JSONObject out = ownNetwork(call, agent, call.require("outNetworkId"));
        JSONObject in = ownNetwork(call, agent, call.require("inNetworkId"));
        if (out == in) {
            throw Refusal.denied("请勿选择相同门店");
        }
        List<String> codes = codeList(call.require("batteryCodes"));
        for (String code : codes) {
            JSONObject pack = call.store.find("leasePacks", "batteryPackCode", code);
            if (pack == null || !out.getString("id").equals(pack.getString("networkId"))
                    || !"stock".equals(pack.getString("state"))) {
                throw Refusal.denied("电池组" + code + "不在调出门店");
            }
            for (Object item : call.store.list("transferOrders")) {
                JSONObject open = (JSONObject) item;
                if (!"3".equals(open.getString("status")) && open.getJSONArray("batteryPackCodes").contains(code)) {
                    throw Refusal.denied("电池组" + code + "已在调拨中");
                }
            }
        }
        String id = call.store.nextId("transferOrders");
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("code", "DB" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + id);
        order.put("agencyId", agent.getString("id"));
        order.put("outNetworkId", out.getString("id"));
        order.put("inNetworkId", in.getString("id"));
        order.put("status", "1");
        order.put("time", Store.now());
        order.put("batteryPackCodes", new JSONArray(new ArrayList<Object>(codes)));
        call.store.list("transferOrders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("id", id);
        return data;
    }

    /** The codes as the form field carries the list: a JSON array of text. */
    private static List<String> codeList(String text) {
        List<String> codes;
        try {
            codes = JSON.parseArray(text, String.class);
        } catch (RuntimeException e) {
            throw new Refusal(Refusal.BAD_REQUEST, "电池编码格式错误");
        }
        if (codes == null || codes.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "请选择调拨电池");
        }
        return codes;
    }

    /** Cancels a transfer that has not gone out yet. */
    private static Object cancelTransfer(Call call) {
        JSONObject order = transfer(call, call.var("id"));
        if (!"1".equals(order.getString("status"))) {
            throw Refusal.denied("调拨已出库，不能取消");
        }
        call.store.list("transferOrders").remove(order);
        return null;
    }

    /** A transfer the signed-in agent made. */
    private static JSONObject transfer(Call call, String id) {
        JSONObject order = call.store.require("transferOrders", "id", id, "调拨单不存在");
        agent(call, order.getString("agencyId"));
        return order;
    }

    // ---- recycling ----

    /**
     * The agent's networks with disused batteries waiting (type 0) or recycled (type 1), with the
     * users' and the platform's counts.
     */
    private static Object recycleList(Call call) {
        JSONObject agent = agent(call, call.var("id"));
        String status = call.var("type");
        JSONArray list = new JSONArray();
        for (JSONObject network : AgentEndpoints.ownNetworks(call.store, agent)) {
            int userNum = 0;
            int platformNum = 0;
            for (Map.Entry<String, int[]> entry : recycleCounts(call.store, network.getString("id"), status).entrySet()) {
                userNum += entry.getValue()[0];
                platformNum += entry.getValue()[1];
            }
            if (userNum + platformNum > 0) {
                JSONObject row = new JSONObject(true);
                row.put("networkId", network.getString("id"));
                row.put("networkName", network.getString("networkName"));
                row.put("realName", network.getString("realName"));
                row.put("mobile", network.getString("mobile"));
                row.put("detailAddress", network.getString("detailAddress"));
                row.put("userNum", userNum);
                row.put("platformNum", platformNum);
                list.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /** A network's disused batteries waiting (0) or recycled (1), per specification. */
    private static Object recycleDetail(Call call) {
        JSONObject network = ownNetwork(call, agent(call), call.var("networkId"));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, int[]> entry : recycleCounts(call.store, network.getString("id"),
                call.var("recycleStatus")).entrySet()) {
            JSONObject row = specRow(call.store, entry.getKey());
            row.put("recycleNum", entry.getValue()[0]);
            row.put("platformNum", entry.getValue()[1]);
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /**
     * Per specification id in order: {users' trade-in count, platform packs count} of one network,
     * waiting (status 0) or recycled (1).
     */
    static Map<String, int[]> recycleCounts(Store store, String networkId, String status) {
        Map<String, int[]> counts = new TreeMap<>();
        for (Object item : store.list("recycleOrders")) {
            JSONObject order = (JSONObject) item;
            if (networkId.equals(order.getString("networkId")) && "2".equals(order.getString("orderType"))
                    && ("0".equals(status) ? "1" : "2").equals(order.getString("status"))) {
                counts.computeIfAbsent(order.getString("specificationsId"), k -> new int[2])[0]++;
            }
        }
        for (Object item : store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            if (networkId.equals(pack.getString("networkId"))
                    && ("0".equals(status) ? "disused" : "recycled").equals(pack.getString("state"))) {
                counts.computeIfAbsent(pack.getString("specificationsId"), k -> new int[2])[1]++;
            }
        }
        return counts;
    }

    private static JSONObject specRow(Store store, String specificationsId) {
        return NetworkLeaseEndpoints.spec(store.find("leaseModels", "id", specificationsId));
    }

    /** Checks that each scanned pack is one of the platform's disused packs waiting at the network. */
    private static Object checkWastePacks(Call call) {
        JSONObject network = ownNetwork(call, agent(call), call.var("networkId"));
        JSONArray packs = call.params.getJSONArray("body");
        if (packs == null || packs.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "请扫描或选中电池");
        }
        for (Object item : packs) {
            waitingPack(call.store, network, ((JSONObject) item).getString("batteryPackCode"));
        }
        return null;
    }

    private static JSONObject waitingPack(Store store, JSONObject network, String code) {
        JSONObject pack = store.find("leasePacks", "batteryPackCode", code);
        if (pack == null || !network.getString("id").equals(pack.getString("networkId"))
                || !"disused".equals(pack.getString("state"))) {
            throw Refusal.denied("电池组" + code + "不是该网点待回收的平台废电池");
        }
        return pack;
    }

    /**
     * The agent takes in a network's disused batteries: all the users' trade-in batteries and the
     * platform packs scanned; those packs then wait to be handled.
     */
    private static Object finishRecycle(Call call) {
        JSONObject network = ownNetwork(call, agent(call, call.var("agencyId")), call.var("networkId"));
        JSONArray items = call.params.getJSONArray("body");
        if (items == null) {
            throw new Refusal(Refusal.BAD_REQUEST, "回收数据为空");
        }
        List<JSONObject> packs = new ArrayList<>();
        for (Object item : items) {
            JSONArray scanned = ((JSONObject) item).getJSONArray("leaseBatteryPackMainList");
            for (Object pack : scanned == null ? new JSONArray() : scanned) {
                packs.add(waitingPack(call.store, network, ((JSONObject) pack).getString("batteryPackCode")));
            }
        }
        for (JSONObject pack : packs) {
            pack.put("state", "recycled");
            pack.put("disposeStatus", "1");
        }
        for (Object item : call.store.list("recycleOrders")) {
            JSONObject order = (JSONObject) item;
            if (network.getString("id").equals(order.getString("networkId")) && "2".equals(order.getString("orderType"))
                    && "1".equals(order.getString("status"))) {
                order.put("status", "2");
            }
        }
        return null;
    }

    /** The batteries the agent has recycled from all its networks, per specification. */
    private static Object recycleStatistics(Call call) {
        JSONObject agent = agent(call, call.var("anencyId"));
        Map<String, int[]> totals = new LinkedHashMap<>();
        for (JSONObject network : AgentEndpoints.ownNetworks(call.store, agent)) {
            for (Map.Entry<String, int[]> entry : recycleCounts(call.store, network.getString("id"), "1").entrySet()) {
                int[] total = totals.computeIfAbsent(entry.getKey(), k -> new int[2]);
                total[0] += entry.getValue()[0];
                total[1] += entry.getValue()[1];
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, int[]> entry : totals.entrySet()) {
            JSONObject row = specRow(call.store, entry.getKey());
            row.put("recycleNum", entry.getValue()[0]);
            row.put("platformNum", entry.getValue()[1]);
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /**
     * The agent's recycled platform packs by how they were handled: 1 still to handle, 2 inbound,
     * 3 overhaul, 4 scrap, 5 all handled; counted per specification.
     */
    private static Object recycleQuery(Call call) {
        JSONObject agent = agent(call, call.require("agencyId"));
        String status = call.require("status");
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JSONObject pack : agentRecycledPacks(call.store, agent)) {
            String dispose = pack.getString("disposeStatus");
            boolean match = "5".equals(status) ? !"1".equals(dispose) : status.equals(dispose);
            if (match) {
                counts.merge(pack.getString("specificationsId"), 1, Integer::sum);
                total++;
            }
        }
        JSONArray itemList = new JSONArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("specifications", specRow(call.store, entry.getKey()));
            item.put("platformNum", entry.getValue());
            itemList.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("total", total);
        data.put("itemList", itemList);
        return data;
    }

    private static List<JSONObject> agentRecycledPacks(Store store, JSONObject agent) {
        List<JSONObject> packs = new ArrayList<>();
        for (Object item : store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            JSONObject network = store.find("networks", "id", pack.getString("networkId"));
            if ("recycled".equals(pack.getString("state")) && network != null
                    && agent.getString("id").equals(network.getString("agencyId"))) {
                packs.add(pack);
            }
        }
        return packs;
    }

    /** Handles scanned recycled packs: inbound (2), overhaul (3) or scrap (4). */
    private static Object dispose(Call call) {
        JSONObject agent = agent(call, call.var("agencyId"));
        String status = call.var("status");
        if (!"2".equals(status) && !"3".equals(status) && !"4".equals(status)) {
            throw new Refusal(Refusal.BAD_REQUEST, "处理类型错误");
        }
        JSONArray codes = call.params.getJSONArray("body");
        if (codes == null || codes.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "请扫描或选中电池");
        }
        List<JSONObject> packs = new ArrayList<>();
        List<JSONObject> recycled = agentRecycledPacks(call.store, agent);
        for (Object code : codes) {
            JSONObject found = null;
            for (JSONObject pack : recycled) {
                if (pack.getString("batteryPackCode").equals(code) && "1".equals(pack.getString("disposeStatus"))) {
                    found = pack;
                }
            }
            if (found == null) {
                throw Refusal.denied("电池组" + code + "不在待处置电池中");
            }
            packs.add(found);
        }
        for (JSONObject pack : packs) {
            pack.put("disposeStatus", status);
        }
        return null;
    }

    // ---- helpers ----

    /** The rows newest first by their time field, with their count. */
    private static JSONObject page(List<JSONObject> rows, String timeField) {
        rows.sort((a, b) -> b.getString(timeField).compareTo(a.getString(timeField)));
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("rows", rows);
        return data;
    }
}
