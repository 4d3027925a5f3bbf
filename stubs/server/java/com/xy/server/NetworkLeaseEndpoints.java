package com.xy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.xy.server.NetworkEndpoints.network;

/**
 * Endpoints of the network's lease work: the rental form's choices and cost, lease orders from
 * the unpaid order to the installed batteries, battery replacement and eviction, storing packs,
 * the stock and disused batteries, recycling a user's old battery, and the network's
 * replenishment orders to its agent.
 * <p>
 * Store keys: "leaseUsers", "leaseModels" (battery models with price, deposit, monthly rent and
 * service cost; the specifications everywhere), "leaseBasis" (lease types, user types, terms),
 * "leasePacks" (every battery pack with its agent, its network once handed on and its batteries;
 * state "inbound" and "agency" at the agent, "arrived" on its way into the network's stock,
 * "stock", "leased", "transfer" between networks, "disused", "recycled" by the agent,
 * "replaced"), "leaseOrders" (orderType 1 rental, 2 replacement, 3 eviction; status "0"
 * replacement asked for, "1" unpaid, "2" paid, "7" installing, "3" awaiting the user, "4"
 * finished, "5" evicted, "8" closed, "-1" old battery to take in), "recycleOrders" (a user's old
 * battery taken in is orderType "2", status "1" until the agent recycles it) and
 * "networkReplenishments".
 */
final class NetworkLeaseEndpoints {

    private static final String BASE = "/api/app/battery/batterymana/leaseBatteryManagement";
    private static final String PROCUREMENT = "/api/app/dcgl/dlsbhd/agencyProcurementOrder";

    private NetworkLeaseEndpoints() {
    }

    static void register(Router r) {
        r.add("GET", "/api/app/lease/basisInfo", NetworkLeaseEndpoints::basisInfo);
        r.add("POST", "/api/app/lease/leaseorder/computeCost", NetworkLeaseEndpoints::computeCost);
        r.add("POST", "/api/app/lease/leaseorder/addLeaseOrder", NetworkLeaseEndpoints::addLeaseOrder);
        r.add("PUT", "/api/app/lease/leaseorder/updateOrder", NetworkLeaseEndpoints::updateOrder);
        r.add("GET", "/api/app/lease/leaseorder/isAllowedUpdate/{orderCode}", NetworkLeaseEndpoints::isAllowedUpdate);
        r.add("DELETE", "/api/app/lease/leaseorder/calLeaseOrder/{id}", NetworkLeaseEndpoints::cancelLeaseOrder);
        r.add("GET", "/api/app/lease/leaseorder/queryStatus", NetworkLeaseEndpoints::queryStatus);
        r.add("GET", "/api/app/leaseBatteryPackMain/batteryPackAscription/{batteryPackCode}/{id}",
                NetworkLeaseEndpoints::packAscription);
        r.add("GET", "/api/app/leaseBatteryPackMain/batteryPackInfo/{batteryPackCode}", NetworkLeaseEndpoints::packInfo);
        r.add("PUT", "/api/app/lease/leaseorder/batteryEnterOrder", NetworkLeaseEndpoints::batteryEnterOrder);
        r.add("GET", "/api/app/leaseorder/replace/queryHistoryLeaseOrderBatteryInfo", NetworkLeaseEndpoints::replaceInfo);
        r.add("POST", "/api/app/leaseorder/replace/replaceBatteryVerify", NetworkLeaseEndpoints::replaceVerify);
        r.add("POST", "/api/app/leaseorder/replace/replaceBatteryAffirm", NetworkLeaseEndpoints::replaceAffirm);
        r.add("POST", "/api/app/leaseorder/replace/cancelReplaceBattery", NetworkLeaseEndpoints::replaceCancel);
        r.add("GET", "/api/app/leaseorder/outlease/leaseOredrDetails/{oldOrderCode}", NetworkLeaseEndpoints::evictionSource);
        r.add("POST", "/api/app/leaseorder/outlease/addOutLeaseOredr/{oldOrderId}/{networkId}", NetworkLeaseEndpoints::addEviction);
        r.add("POST", BASE + "/storage", NetworkLeaseEndpoints::storage);
        r.add("GET", BASE + "/rent/{id}/{type}", NetworkLeaseEndpoints::stockByModel);
        r.add("GET", BASE + "/batteryPack/{id}/{type}/{specificationsId}", NetworkLeaseEndpoints::stockPacks);
        r.add("GET", BASE + "/findNetWorkOldBatteryNum/{networkId}", NetworkLeaseEndpoints::disusedByModel);
        r.add("GET", BASE + "/findNetWorkOldBattery", NetworkLeaseEndpoints::disusedPacks);
        r.add("GET", BASE + "/findUserOldBatteryPage", NetworkLeaseEndpoints::tradeIns);
        r.add("POST", "/api/app/order/recycle/wasteBatteryRecycleOrder", NetworkLeaseEndpoints::recycle);
        r.add("GET", PROCUREMENT + "/network/pageList", NetworkLeaseEndpoints::replenishments);
        r.add("PUT", PROCUREMENT + "/confirmNetWorkPro/{id}", NetworkLeaseEndpoints::confirmReplenishment);
        r.add("GET", PROCUREMENT + "/{id}", NetworkLeaseEndpoints::replenishment);
    }

    // ---- rental ----

    /** The choices of the rental form; the models also carry the quota purchase's price. */
    private static Object basisInfo(Call call) {
        call.account();
        JSONObject basis = call.store.map("leaseBasis");
        JSONObject data = new JSONObject(true);
        JSONArray models = new JSONArray();
        for (Object item : call.store.list("leaseModels")) {
            JSONObject model = spec((JSONObject) item);
            model.put("price", ((JSONObject) item).getDoubleValue("price"));
            models.add(model);
        }
        data.put("batteryModel", models);
        data.put("leaseType", basis.getJSONArray("leaseType"));
        data.put("userIndustry", basis.getJSONArray("userIndustry"));
        data.put("term", basis.getJSONArray("term"));
        return data;
    }

    private static Object computeCost(Call call) {
        call.account();
        return cost(call.store, call.require("batteryModel"), call.param("leaseType"), call.param("orderTenancy"));
    }

    /**
     * Deposit by model, none for a deposit-free lease (type "2"); rent is the model's monthly rent
     * times the term's months (none until a term is chosen); service cost by model.
     */
    private static JSONObject cost(Store store, String modelId, String leaseType, String term) {
        JSONObject model = store.require("leaseModels", "id", modelId, "电池型号不存在");
        int months = term == null || term.isEmpty() ? 0 : Integer.parseInt(term);
        JSONObject data = new JSONObject(true);
        data.put("rent", model.getDoubleValue("rent") * months);
        data.put("deposit", "2".equals(leaseType) ? 0.0 : model.getDoubleValue("deposit"));
        data.put("serviceCost", model.getDoubleValue("serviceCost"));
        return data;
    }

    private static Object addLeaseOrder(Call call) {
        JSONObject network = network(call, call.require("leasenetwork"));
        JSONObject order = new JSONObject(true);
        order.put("id", call.store.nextId("leaseOrders"));
        order.put("orderCode", "ZL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.getString("id"));
        order.put("orderType", 1);
        order.put("status", "1");
        order.put("operatordate", Store.now());
        order.put("networkId", network.getString("id"));
        fillTerms(call, order);
        call.store.list("leaseOrders").add(order);
        return order(call.store, order);
    }

    private static Object updateOrder(Call call) {
        JSONObject order = ownOrder(call, call.store.require("leaseOrders", "orderCode", call.require("orderCode"), "订单不存在"));
        if (!"1".equals(order.getString("status"))) {
            throw Refusal.denied("该订单已被用户使用，不能修改");
        }
        fillTerms(call, order);
        order.put("operatordate", Store.now());
        return order(call.store, order);
    }

    /** Takes the form's choices after checking the amounts against the server's own. */
    private static void fillTerms(Call call, JSONObject order) {
        String model = call.require("leasespecifications");
        String leaseType = call.require("leaseType");
        String term = call.require("orderTenancy");
        JSONObject cost = cost(call.store, model, leaseType, term);
        if (cost.getDoubleValue("deposit") != Double.parseDouble(call.require("orderDeposit"))
                || cost.getDoubleValue("rent") != Double.parseDouble(call.require("orderRent"))
                || cost.getDoubleValue("serviceCost") != Double.parseDouble(call.require("serviceCost"))) {
            throw Refusal.denied("订单金额有误");
        }
        order.put("specificationsId", model);
        order.put("leaseType", leaseType);
        order.put("userType", call.require("userType"));
        order.put("orderTenancy", term);
        order.put("orderDeposit", cost.getDoubleValue("deposit"));
        order.put("orderRent", cost.getDoubleValue("rent"));
        order.put("serviceCost", cost.getDoubleValue("serviceCost"));
    }

    /** An unpaid order may still change; the answer carries the order for the form. */
    private static Object isAllowedUpdate(Call call) {
        JSONObject order = ownOrder(call, call.store.require("leaseOrders", "orderCode", call.var("orderCode"), "订单不存在"));
        JSONObject data = new JSONObject(true);
        data.put("result", "1".equals(order.getString("status")));
        data.put("leaseOrder", order(call.store, order));
        return data;
    }

    private static Object cancelLeaseOrder(Call call) {
        JSONObject order = ownOrder(call, call.store.require("leaseOrders", "id", call.var("id"), "订单不存在"));
        if (!"1".equals(order.getString("status"))) {
            throw Refusal.denied("订单已支付，不能取消");
        }
        order.put("status", "8");
        return null;
    }

    private static Object queryStatus(Call call) {
        JSONObject order = ownOrder(call, call.store.require("leaseOrders", "orderCode", call.require("orderCode"), "订单不存在"));
        JSONObject data = new JSONObject(true);
        data.put("status", order.getString("status"));
        return data;
    }

    /** A pack in this network's stock, as the install screen shows it. */
    private static Object packAscription(Call call) {
        JSONObject network = network(call, call.var("id"));
        JSONObject pack = call.store.require("leasePacks", "batteryPackCode", call.var("batteryPackCode"), "电池组不存在");
        if (!network.getString("id").equals(pack.getString("networkId")) || !"stock".equals(pack.getString("state"))) {
            throw Refusal.denied("该电池组不在本网点库存中");
        }
        return pack(call.store, pack);
    }

    private static Object packInfo(Call call) {
        call.account();
        return pack(call.store, call.store.require("leasePacks", "batteryPackCode", call.var("batteryPackCode"), "电池组不存在"));
    }

    /** Puts a stocked pack into a paid rental order, which is then being installed. */
    private static Object batteryEnterOrder(Call call) {
        JSONObject order = ownOrder(call, call.store.require("leaseOrders", "orderCode", call.require("orderCode"), "订单不存在"));
        if (!"2".equals(order.getString("status"))) {
            throw Refusal.denied("订单未支付，不能安装");
        }
        JSONObject pack = stockPack(call, order, call.require("leasebatterypackmain"));
        pack.put("state", "leased");
        order.put("batteryPackId", pack.getString("id"));
        order.put("status", "7");
        return null;
    }

    private static JSONObject stockPack(Call call, JSONObject order, String packId) {
        JSONObject pack = call.store.require("leasePacks", "id", packId, "电池组不存在");
        if (!order.getString("networkId").equals(pack.getString("networkId")) || !"stock".equals(pack.getString("state"))) {
            throw Refusal.denied("该电池组不在本网点库存中");
        }
        if (!order.getString("specificationsId").equals(pack.getString("specificationsId"))) {
            throw Refusal.denied("电池组规格与订单不符");
        }
        return pack;
    }

    // ---- replacement ----

    /** The replacement order's old lease order: its model, term, pack and batteries. */
    private static Object replaceInfo(Call call) {
        JSONObject order = replaceOrder(call);
        JSONObject old = call.store.require("leaseOrders", "id", order.getString("oldOrderId"), "原租赁订单不存在");
        JSONObject network = call.store.find("networks", "id", order.getString("networkId"));
        JSONObject model = call.store.find("leaseModels", "id", old.getString("specificationsId"));
        JSONObject pack = call.store.require("leasePacks", "id", old.getString("batteryPackId"), "原订单没有电池");
        JSONObject data = new JSONObject(true);
        data.put("orderCode", order.getString("orderCode"));
        data.put("orderTenancy", old.getString("orderTenancy"));
        data.put("networkName", network.getString("networkName"));
        data.put("detailAddress", network.getString("detailAddress"));
        data.put("startTime", old.getLongValue("startTime"));
        data.put("endTime", old.getLongValue("endTime"));
        data.put("specificationsId", model.getString("id"));
        data.put("specificationsVoltage", model.getIntValue("voltage"));
        data.put("specificationsElectricity", model.getIntValue("electricity"));
        data.put("installCost", order.getDoubleValue("installCost"));
        data.put("batterypackId", pack.getString("id"));
        data.put("batterypackCode", pack.getString("batteryPackCode"));
        data.put("batteryList", pack(call.store, pack).getJSONArray("leaseBatteryPackDetailList").stream()
                .map(detail -> ((JSONObject) detail).getJSONObject("battery")).toArray());
        return data;
    }

    /** The user's old batteries checked: the replacement now waits for the install cost. */
    private static Object replaceVerify(Call call) {
        JSONObject order = replaceOrder(call);
        if (!"0".equals(order.getString("status"))) {
            throw Refusal.denied("该换电订单已校验");
        }
        order.put("status", "1");
        order.put("operatordate", Store.now());
        return order(call.store, order);
    }

    /** The new pack goes in; the old one leaves the lease. */
    private static Object replaceAffirm(Call call) {
        JSONObject order = replaceOrder(call);
        if (!"2".equals(order.getString("status"))) {
            throw Refusal.denied("订单未支付，不能安装");
        }
        JSONObject pack = stockPack(call, order, call.require("batteryPackId"));
        JSONObject old = call.store.require("leaseOrders", "id", order.getString("oldOrderId"), "原租赁订单不存在");
        JSONObject oldPack = call.store.find("leasePacks", "id", old.getString("batteryPackId"));
        if (oldPack != null) {
            oldPack.put("state", "replaced");
        }
        pack.put("state", "leased");
        old.put("batteryPackId", pack.getString("id"));
        order.put("batteryPackId", pack.getString("id"));
        order.put("status", "7");
        return null;
    }

    private static Object replaceCancel(Call call) {
        JSONObject order = replaceOrder(call);
        if (!"0".equals(order.getString("status")) && !"1".equals(order.getString("status"))) {
            throw Refusal.denied("订单已支付，不能取消");
        }
        order.put("status", "8");
        return null;
    }

    /** The replacement order named by orderCode, of the network named by networkId. */
    private static JSONObject replaceOrder(Call call) {
        network(call, call.require("networkId"));
        JSONObject order = ownOrder(call, call.store.require("leaseOrders", "orderCode", call.require("orderCode"), "订单不存在"));
        if (order.getIntValue("orderType") != 2) {
            throw Refusal.denied("不是换电订单");
        }
        return order;
    }

    // ---- eviction ----

    private static Object evictionSource(Call call) {
        JSONObject order = ownOrder(call, call.store.require("leaseOrders", "orderCode", call.var("oldOrderCode"), "订单不存在"));
        if (order.getIntValue("orderType") != 1 || !"4".equals(order.getString("status"))) {
            throw Refusal.denied("该订单不能退租");
        }
        return order(call.store, order);
    }

    /** Ends the lease: an eviction order for the old one, whose pack comes back into stock. */
    private static Object addEviction(Call call) {
        JSONObject network = network(call, call.var("networkId"));
        JSONObject old = ownOrder(call, call.store.require("leaseOrders", "id", call.var("oldOrderId"), "订单不存在"));
        if (old.getIntValue("orderType") != 1 || !"4".equals(old.getString("status"))) {
            throw Refusal.denied("该订单不能退租");
        }
        JSONObject order = new JSONObject(true);
        order.put("id", call.store.nextId("leaseOrders"));
        order.put("orderCode", "TZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.getString("id"));
        order.put("orderType", 3);
        order.put("status", "4");
        order.put("operatordate", Store.now());
        order.put("networkId", network.getString("id"));
        order.put("specificationsId", old.getString("specificationsId"));
        order.put("userId", old.getString("userId"));
        order.put("batteryPackId", old.getString("batteryPackId"));
        order.put("oldOrderId", old.getString("id"));
        call.store.list("leaseOrders").add(order);
        old.put("status", "5");
        JSONObject pack = call.store.find("leasePacks", "id", old.getString("batteryPackId"));
        if (pack != null) {
            pack.put("state", "stock");
            pack.put("networkId", network.getString("id"));
        }
        return order(call.store, order);
    }

    // ---- inbound, stock, disused ----

    /** Stores packs that arrived at the network. */
    private static Object storage(Call call) {
        JSONObject network = network(call, call.require("id"));
        JSONArray codes = call.params.getJSONArray("batteryPackCode");
        if (codes == null || codes.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "缺少参数：batteryPackCode");
        }
        for (Object code : codes) {
            JSONObject pack = call.store.require("leasePacks", "batteryPackCode", code, "电池组不存在：" + code);
            if (!network.getString("id").equals(pack.getString("networkId")) || !"arrived".equals(pack.getString("state"))) {
                throw Refusal.denied("电池组不能入库：" + code);
            }
        }
        for (Object code : codes) {
            call.store.find("leasePacks", "batteryPackCode", code).put("state", "stock");
        }
        return null;
    }

    /** Type 1 counts the unleased packs by model under "stock", type 2 the leased under "rent". */
    private static Object stockByModel(Call call) {
        JSONObject network = network(call, call.var("id"));
        boolean leased = "2".equals(call.var("type"));
        JSONObject data = new JSONObject(true);
        data.put(leased ? "rent" : "stock", countByModel(call.store, network.getString("id"), leased ? "leased" : "stock"));
        return data;
    }

    private static Object stockPacks(Call call) {
        JSONObject network = network(call, call.var("id"));
        String state = "2".equals(call.var("type")) ? "leased" : "stock";
        JSONObject data = new JSONObject(true);
        data.put("batteryPackList", packs(call.store, network.getString("id"), state, call.var("specificationsId")));
        return data;
    }

    private static Object disusedByModel(Call call) {
        JSONObject network = network(call, call.var("networkId"));
        JSONObject data = new JSONObject(true);
        data.put("netWorkOldBatteryNum", countByModel(call.store, network.getString("id"), "disused"));
        return data;
    }

    private static Object disusedPacks(Call call) {
        JSONObject network = network(call, call.require("networkId"));
        JSONObject data = new JSONObject(true);
        data.put("batteryPackList", packs(call.store, network.getString("id"), "disused", call.require("specificationsId")));
        return data;
    }

    private static Object tradeIns(Call call) {
        JSONObject network = network(call, call.require("networkId"));
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, int[]> entry : AgentOrderEndpoints.recycleCounts(call.store,
                network.getString("id"), "0").entrySet()) {
            if (entry.getValue()[0] > 0) {
                JSONObject row = spec(call.store.find("leaseModels", "id", entry.getKey()));
                row.put("specificationsId", entry.getKey());
                row.put("num", entry.getValue()[0]);
                rows.add(row);
            }
        }
        return NetworkOrderEndpoints.rows(rows);
    }

    /**
     * Takes a user's old battery in for an order waiting for it ("-1"): a trade-in recycle order
     * with the photo, waiting for the agent, and the order is finished.
     */
    private static Object recycle(Call call) {
        JSONObject network = network(call, call.require("networkId"));
        JSONObject order = ownOrder(call, call.store.require("leaseOrders", "id", call.require("leaseorderId"), "订单不存在"));
        if (!"-1".equals(order.getString("status"))) {
            throw Refusal.denied("该订单无需回收旧电池");
        }
        byte[] photo = call.files.get("file");
        if (photo == null || photo.length == 0) {
            throw new Refusal(Refusal.BAD_REQUEST, "请上传废电池图片");
        }
        String model = call.require("specificationsId");
        call.store.require("leaseModels", "id", model, "电池型号不存在");
        JSONObject recycle = new JSONObject(true);
        recycle.put("id", call.store.nextId("recycleOrders"));
        recycle.put("billCode", "HS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + recycle.getString("id"));
        recycle.put("orderType", "2");
        recycle.put("networkId", network.getString("id"));
        recycle.put("userId", call.require("userId"));
        recycle.put("leaseorderId", order.getString("id"));
        recycle.put("specificationsId", model);
        recycle.put("wasteBatteryUrl", CommonEndpoints.keepFile(call, "recycle",
                recycle.getString("id") + "_" + call.param("file"), photo));
        recycle.put("recycleTime", Store.now());
        recycle.put("status", "1");
        call.store.list("recycleOrders").add(recycle);
        order.put("status", "4");
        return recycle;
    }

    // ---- replenishment ----

    private static Object replenishments(Call call) {
        JSONObject network = network(call, call.require("affiliationId"));
        String status = call.param("goodsStatus");
        JSONArray rows = new JSONArray();
        for (Object item : call.store.list("networkReplenishments")) {
            JSONObject order = (JSONObject) item;
            if (network.getString("id").equals(order.getString("affiliationId"))
                    && (status == null || status.equals(order.getString("goodsStatus")))) {
                rows.add(replenishment(call.store, order));
            }
        }
        return NetworkOrderEndpoints.rows(rows);
    }

    private static Object replenishment(Call call) {
        return replenishment(call.store, ownReplenishment(call));
    }

    /**
     * The network confirms receipt of an order its agent delivered ("3"); it is then finished, and
     * as many of the agent's packs in stock come to the network, waiting to be stored.
     */
    private static Object confirmReplenishment(Call call) {
        JSONObject order = ownReplenishment(call);
        if (!"3".equals(order.getString("goodsStatus"))) {
            throw Refusal.denied("订单状态错误，不能确认收货");
        }
        JSONObject network = call.store.find("networks", "id", order.getString("affiliationId"));
        List<JSONObject> packs = new ArrayList<>();
        for (Object item : order.getJSONArray("procurementOrderDetailList")) {
            JSONObject line = (JSONObject) item;
            int wanted = line.getIntValue("quantity");
            for (Object candidate : call.store.list("leasePacks")) {
                JSONObject pack = (JSONObject) candidate;
                if (wanted > 0 && network.getString("agencyId").equals(pack.getString("agencyId"))
                        && "agency".equals(pack.getString("state"))
                        && line.getString("specificationsId").equals(pack.getString("specificationsId"))) {
                    packs.add(pack);
                    wanted--;
                }
            }
            if (wanted > 0) {
                throw Refusal.denied("代理商库存不足，不能确认收货");
            }
        }
        for (JSONObject pack : packs) {
            pack.put("networkId", network.getString("id"));
            pack.put("state", "arrived");
        }
        order.put("goodsStatus", "4");
        return null;
    }

    private static JSONObject ownReplenishment(Call call) {
        JSONObject order = call.store.require("networkReplenishments", "id", call.var("id"), "订单不存在");
        network(call, order.getString("affiliationId"));
        return order;
    }

    private static JSONObject replenishment(Store store, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.putAll(order);
        data.put("network", store.find("networks", "id", order.getString("affiliationId")));
        JSONArray details = new JSONArray();
        for (Object item : order.getJSONArray("procurementOrderDetailList")) {
            JSONObject detail = new JSONObject(true);
            detail.putAll((JSONObject) item);
            detail.put("specifications", spec(store.find("leaseModels", "id", detail.getString("specificationsId"))));
            details.add(detail);
        }
        data.put("procurementOrderDetailList", details);
        return data;
    }

    // ---- shared ----

    /**
     * A lease order as the screens read it: the network, model, user and pack in place of their
     * ids. The order lists and details may answer with it too.
     */
    static JSONObject order(Store store, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.putAll(order);
        data.put("leasenetwork", store.find("networks", "id", order.getString("networkId")));
        data.put("leasespecifications", spec(store.find("leaseModels", "id", order.getString("specificationsId"))));
        data.put("user", store.find("leaseUsers", "id", order.getString("userId")));
        JSONObject pack = store.find("leasePacks", "id", order.getString("batteryPackId"));
        if (pack != null) {
            data.put("leasebatterypackmain", pack(store, pack));
        }
        return data;
    }

    /** A pack with its model and batteries, each with the pack's current and an equal share of its voltage. */
    static JSONObject pack(Store store, JSONObject pack) {
        JSONObject model = store.find("leaseModels", "id", pack.getString("specificationsId"));
        String code = pack.getString("batteryPackCode");
        JSONArray batteries = pack.getJSONArray("batteries");
        JSONObject data = new JSONObject(true);
        data.put("id", pack.getString("id"));
        data.put("batteryPackCode", code);
        data.put("batteryPackName", "电池组" + code);
        data.put("voltage", model.getIntValue("voltage"));
        data.put("electricity", model.getIntValue("electricity"));
        data.put("specifications", spec(model));
        JSONArray details = new JSONArray();
        for (int i = 0; i < batteries.size(); i++) {
            JSONObject battery = new JSONObject(true);
            battery.put("id", pack.getString("id") + "-" + (i + 1));
            battery.put("batteryCode", batteries.getString(i));
            battery.put("voltage", model.getIntValue("voltage") / batteries.size());
            battery.put("electricity", model.getIntValue("electricity"));
            JSONObject detail = new JSONObject(true);
            detail.put("battery", battery);
            details.add(detail);
        }
        data.put("leaseBatteryPackDetailList", details);
        return data;
    }

    /** A model as a specification: its id, voltage and current. */
    static JSONObject spec(JSONObject model) {
        JSONObject data = new JSONObject(true);
        data.put("id", model.getString("id"));
        data.put("voltage", model.getIntValue("voltage"));
        data.put("electricity", model.getIntValue("electricity"));
        return data;
    }

    private static JSONArray countByModel(Store store, String networkId, String state) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Object item : store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            if (networkId.equals(pack.getString("networkId")) && state.equals(pack.getString("state"))) {
                counts.merge(pack.getString("specificationsId"), 1, Integer::sum);
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JSONObject row = spec(store.find("leaseModels", "id", entry.getKey()));
            row.put("specificationsId", entry.getKey());
            row.put("num", entry.getValue());
            rows.add(row);
        }
        return rows;
    }

    private static JSONArray packs(Store store, String networkId, String state, String modelId) {
        JSONArray rows = new JSONArray();
        for (Object item : store.list("leasePacks")) {
            JSONObject pack = (JSONObject) item;
            if (networkId.equals(pack.getString("networkId")) && state.equals(pack.getString("state"))
                    && modelId.equals(pack.getString("specificationsId"))) {
                rows.add(pack(store, pack));
            }
        }
        return rows;
    }

    private static JSONObject ownOrder(Call call, JSONObject order) {
        network(call, order.getString("networkId"));
        return order;
    }
}
