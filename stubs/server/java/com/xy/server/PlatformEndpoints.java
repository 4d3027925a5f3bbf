package com.xy.server;

import com.alibaba.fastjson.JSONObject;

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

    /**
     * Today's profit (the rent, service and install costs of the lease orders paid today), the
     * packs leased, and the packs in the agents' stock.
     */
    private static Object index(Call call) {
        platform(call);
        String today = Store.now().substring(0, 10);
        double profit = 0;
        for (Object item : call.store.list("leaseOrders")) {
            JSONObject order = (JSONObject) item;
            if (order.getString("operatordate").startsWith(today) && !"0 1 8".contains(order.getString("status"))) {
                profit += order.getDoubleValue("orderRent") + order.getDoubleValue("serviceCost")
                        + order.getDoubleValue("installCost");
            }
        }
        int leased = 0;
        int inventory = 0;
        for (Object item : call.store.list("leasePacks")) {
            String state = ((JSONObject) item).getString("state");
            leased += "leased".equals(state) ? 1 : 0;
            inventory += "agency".equals(state) ? 1 : 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("todayProfit", profit);
        data.put("leaseCoun", leased);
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

    /** The agent's specifications with the most it may still order of each. */
    private static Object agencyQuota(Call call) {
        platform(call);
        String agencyId = call.var("agencyId");
        call.store.require("agents", "id", agencyId, "代理商不存在");
        return AgentOrderEndpoints.quota(call.store, agencyId, false);
    }

    /** A new order the platform delivers to an agent: it starts as delivering (2). */
    private static Object addOrder(Call call) {
        platform(call);
        JSONObject agency = call.store.require("agents", "id", call.require("affiliationId"), "代理商不存在");
        return AgentOrderEndpoints.addOrder(call, agency.getString("id"), false);
    }

    /** Moves an order on; an arriveTime sent along is kept. */
    private static Object updateStatus(Call call) {
        platform(call);
        return AgentOrderEndpoints.moveOrder(call, AgentOrderEndpoints.agencyOrder(call, call.var("id")), false);
    }
}
