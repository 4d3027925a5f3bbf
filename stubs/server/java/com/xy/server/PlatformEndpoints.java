package com.xy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of the platform app: its index figures and amounts, the agent list, and the agents'
 * procurement orders (list, detail, new order, status change, delete). An order's goodsStatus:
 * 0 pending, 1 out of stock, 2 delivering, 3 delivered and awaiting the agent, 4 finished. The
 * order list and detail also answer an agent account, limited to its own orders.
 */
final class PlatformEndpoints {

    private static final String ORDERS = "/api/app/dcgl/dlsbhd/agencyProcurementOrder";

    private PlatformEndpoints() {
    }

    static void register(Router router) {
        router.add("GET", "/api/app/app/account/platformmes/leasePlatformMes/index", PlatformEndpoints::index);
        router.add("GET", "/api/app/app/account/platformmes/leasePlatformMes/findPlatformMesAmount/{id}",
                PlatformEndpoints::amount);
        router.add("GET", "/api/app/account/agency/leaseAgency/findAgencyList", PlatformEndpoints::agencyList);
        router.add("GET", ORDERS + "/findAgencyProDetailList/{agencyId}", PlatformEndpoints::agencyQuota);
        router.add("POST", ORDERS + "/addAgencyProcurementOrder", PlatformEndpoints::addOrder);
        router.add("PUT", ORDERS + "/updateStatusByPlat/{id}", PlatformEndpoints::updateStatus);
    }

    /** The signed-in platform account; other account types are refused. */
    private static JSONObject platform(Call call) {
        JSONObject account = call.account();
        if (!"0".equals(account.getString("type"))) {
            throw Refusal.denied("无权访问");
        }
        return account;
    }

    /** Today's profit and leased count as kept, and the batteries in the agents' stock summed. */
    private static Object index(Call call) {
        JSONObject record = call.store.recordOf(platform(call));
        int inventory = 0;
        for (Object stock : call.store.list("agentStocks")) {
            inventory += ((JSONObject) stock).getIntValue("stock");
        }
        JSONObject data = new JSONObject(true);
        data.put("todayProfit", record.getDoubleValue("todayProfit"));
        data.put("leaseCoun", record.getIntValue("leaseCount"));
        data.put("inventoryQuantity", inventory);
        return data;
    }

    private static Object amount(Call call) {
        JSONObject account = platform(call);
        if (!call.var("id").equals(account.getString("refId"))) {
            throw Refusal.denied("无权查看该平台信息");
        }
        JSONObject record = call.store.recordOf(account);
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"balance", "depositBalance", "rentIncome", "corpExtract",
                "serviceCharge", "marketingFee"}) {
            data.put(key, record.getDoubleValue(key));
        }
        return data;
    }

    private static Object agencyList(Call call) {
        platform(call);
        JSONObject data = new JSONObject(true);
        data.put("list", call.store.list("agents"));
        return data;
    }

    /**
     * The agent's specifications with the most it may still order of each: its quota less its
     * stock and the batteries on its orders not yet finished.
     */
    private static Object agencyQuota(Call call) {
        platform(call);
        String agencyId = call.var("agencyId");
        call.store.require("agents", "id", agencyId, "代理商不存在");
        JSONArray list = new JSONArray();
        for (Object item : call.store.list("agentStocks")) {
            JSONObject stock = (JSONObject) item;
            if (agencyId.equals(stock.getString("agencyId"))) {
                JSONObject specification = call.store.find("specifications", "id", stock.getString("specificationsId"));
                JSONObject row = new JSONObject(true);
                row.put("specificationsId", specification.getString("id"));
                row.put("voltage", specification.getIntValue("voltage"));
                row.put("electricity", specification.getIntValue("electricity"));
                row.put("maxProNum", maxProNum(call.store, stock));
                list.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    private static int maxProNum(Store store, JSONObject stock) {
        int open = 0;
        for (Object item : store.list("agencyProcurementOrders")) {
            JSONObject order = (JSONObject) item;
            if (stock.getString("agencyId").equals(order.getString("affiliationId"))
                    && !"4".equals(order.getString("goodsStatus"))) {
                for (Object line : order.getJSONArray("procurementOrderDetailList")) {
                    if (stock.getString("specificationsId").equals(((JSONObject) line).getString("specificationsId"))) {
                        open += ((JSONObject) line).getIntValue("quantity");
                    }
                }
            }
        }
        return Math.max(0, stock.getIntValue("quotaNum") - stock.getIntValue("stock") - open);
    }

    /** A new order the platform delivers to an agent: it starts as delivering (2). */
    private static Object addOrder(Call call) {
        platform(call);
        JSONObject agency = call.store.require("agents", "id", call.require("affiliationId"), "代理商不存在");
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
            for (Object candidate : call.store.list("agentStocks")) {
                JSONObject row = (JSONObject) candidate;
                if (agency.getString("id").equals(row.getString("agencyId"))
                        && row.getString("specificationsId").equals(specificationsId)) {
                    stock = row;
                }
            }
            if (stock == null) {
                throw Refusal.denied("该代理商没有此规格的额度");
            }
            if (quantity <= 0 || quantity > maxProNum(call.store, stock)) {
                throw Refusal.denied("补货数量超出可补额度");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("id", specificationsId + "-" + (details.size() + 1));
            detail.put("specificationsId", specificationsId);
            detail.put("quantity", quantity);
            detail.put("quotaNum", quantity);
            details.add(detail);
        }
        JSONArray orders = call.store.list("agencyProcurementOrders");
        int next = 1;
        for (Object item : orders) {
            next = Math.max(next, Integer.parseInt(((JSONObject) item).getString("id")) + 1);
        }
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("id", String.valueOf(next));
        order.put("billCode", "BH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + next);
        order.put("affiliationId", agency.getString("id"));
        order.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
        order.put("goodsStatus", "2");
        order.put("deliveryAddressDetail", call.param("deliveryAddressDetail"));
        order.put("procurementOrderDetailList", details);
        orders.add(order);
        JSONObject data = new JSONObject(true);
        data.put("id", order.getString("id"));
        return data;
    }

    /**
     * Moves an order on: pending to out of stock (1) or delivering (2), out of stock to
     * delivering, delivering to delivered (3). An arriveTime sent along is kept.
     */
    private static Object updateStatus(Call call) {
        JSONObject order = order(call, platform(call), call.var("id"));
        String from = order.getString("goodsStatus");
        String to = call.require("goodsStatus");
        boolean allowed = "1".equals(to) && "0".equals(from)
                || "2".equals(to) && ("0".equals(from) || "1".equals(from))
                || "3".equals(to) && "2".equals(from);
        if (!allowed) {
            throw Refusal.denied("订单状态已变更，请刷新");
        }
        order.put("goodsStatus", to);
        if (call.param("arriveTime") != null) {
            order.put("arriveTime", call.param("arriveTime"));
        }
        return null;
    }

    private static boolean visible(JSONObject account, JSONObject order) {
        String type = account.getString("type");
        return "0".equals(type)
                || "1".equals(type) && account.getString("refId").equals(order.getString("affiliationId"));
    }

    private static JSONObject order(Call call, JSONObject account, String id) {
        JSONObject order = call.store.require("agencyProcurementOrders", "id", id, "订单不存在");
        if (!visible(account, order)) {
            throw Refusal.denied("订单不存在");
        }
        return order;
    }
}
