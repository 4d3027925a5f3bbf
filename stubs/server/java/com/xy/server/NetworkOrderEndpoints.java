package com.xy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of the network's order lists and details: rental, replacement and eviction orders
 * (with the pending ones and finishing an installation), transfer orders between networks,
 * recycle orders, quota orders (buying, the payment proof, cancelling) and check orders.
 * <p>
 * Lease orders are the ones NetworkLeaseEndpoints keeps in "leaseOrders", shown through
 * NetworkLeaseEndpoints.order. Other store keys: "transferOrders" (status "1" to send, "2" to
 * receive, "3" done; their packs move along), "recycleOrders" (orderType "1" platform disused,
 * "2" trade-in), "quotaOrders" (status "5" unpaid, "3" in audit, "1" done, "2" rejected) and
 * "checkOrders" (status "0" to check, "1" stored, "2" recovered).
 */
final class NetworkOrderEndpoints {

    private static final String LEASE = "/api/app/lease/leaseorder";
    private static final String ALLOT = "/api/app/dcgl/allot/leaseBatteryAllot";
    private static final String QUOTA = "/api/app/order/quota/networkQuotaApply";
    private static final String CHECK = "/api/app/order/waitcheck/waitCheckOrder";
    /** The states an order still needs the network in: unpaid, to install, installing, awaiting the user, old battery to take in. */
    static final List<String> PENDING = Arrays.asList("1", "2", "7", "3", "-1");

    private NetworkOrderEndpoints() {
    }

    static void register(Router r) {
        r.add("GET", LEASE + "/pageList", NetworkOrderEndpoints::leaseOrders);
        r.add("GET", LEASE + "/pageTodoList", NetworkOrderEndpoints::pendingOrders);
        r.add("GET", LEASE + "/queryDetal", NetworkOrderEndpoints::leaseOrderDetail);
        r.add("PUT", LEASE + "/installFinishOrder", NetworkOrderEndpoints::installFinish);
        r.add("GET", ALLOT + "/networkPageList/{id}", NetworkOrderEndpoints::transferOrders);
        r.add("GET", ALLOT + "/batteryPackInfo/{id}", NetworkOrderEndpoints::transferPacks);
        r.add("POST", ALLOT + "/outAllot/{id}/{outNetworkId}", NetworkOrderEndpoints::confirmTransfer);
        r.add("POST", ALLOT + "/inAllot/{id}/{inNetworkId}", NetworkOrderEndpoints::confirmReceive);
        r.add("GET", "/api/app/order/recycle/pageList/{orderType}", NetworkOrderEndpoints::recycleOrders);
        r.add("GET", "/api/app/order/recycle/queryDetail", NetworkOrderEndpoints::recycleOrderDetail);
        r.add("GET", QUOTA + "/getListByNetwork/{id}/{status}", NetworkOrderEndpoints::quotaOrders);
        r.add("POST", QUOTA + "/add/{id}", NetworkOrderEndpoints::addQuota);
        r.add("POST", QUOTA + "/upload/{id}", NetworkOrderEndpoints::uploadProof);
        r.add("DELETE", QUOTA + "/delete/{id}", NetworkOrderEndpoints::deleteQuota);
        r.add("GET", CHECK + "/network/pageList", NetworkOrderEndpoints::checkOrders);
        r.add("GET", CHECK + "/{id}", NetworkOrderEndpoints::checkOrder);
        r.add("PUT", CHECK + "/inStorage/{id}", NetworkOrderEndpoints::storeChecked);
        r.add("PUT", CHECK + "/recovery/{id}", NetworkOrderEndpoints::recoverChecked);
    }

    // ---- rental, replacement, eviction ----

    /** Orders of one type (and one status, when given) of the network, newest first. */
    private static Object leaseOrders(Call call) {
        JSONObject network = NetworkEndpoints.network(call, call.require("leasenetwork.id"));
        String type = call.require("orderType");
        String status = call.param("status");
        JSONArray rows = new JSONArray();
        for (JSONObject order : orders(call.store)) {
            if (network.getString("id").equals(order.getString("networkId")) && type.equals(order.getString("orderType"))
                    && (status == null || status.equals(order.getString("status")))) {
                rows.add(NetworkLeaseEndpoints.order(call.store, order));
            }
        }
        return rows(rows);
    }

    private static Object pendingOrders(Call call) {
        JSONObject network = NetworkEndpoints.network(call, call.require("leasenetwork.id"));
        JSONArray rows = new JSONArray();
        for (JSONObject order : orders(call.store)) {
            if (network.getString("id").equals(order.getString("networkId")) && PENDING.contains(order.getString("status"))) {
                rows.add(NetworkLeaseEndpoints.order(call.store, order));
            }
        }
        return rows(rows);
    }

    /** The order with its network, model and the batteries of its pack. */
    private static Object leaseOrderDetail(Call call) {
        JSONObject order = ownOrder(call, "orderCode", call.require("orderCode"));
        JSONObject detail = NetworkLeaseEndpoints.order(call.store, order);
        JSONArray batteries = new JSONArray();
        JSONObject pack = detail.getJSONObject("leasebatterypackmain");
        if (pack != null) {
            for (Object item : pack.getJSONArray("leaseBatteryPackDetailList")) {
                JSONObject battery = new JSONObject(true);
                battery.put("leasebattery", ((JSONObject) item).getJSONObject("battery"));
                batteries.add(battery);
            }
        }
        detail.put("leaseOrderDetailList", batteries);
        JSONObject data = new JSONObject(true);
        data.put("leaseOrder", detail);
        return data;
    }

    /**
     * The batteries are in: the order then awaits the user's confirmation, or, for a rental of
     * lease type "2", the user's old battery (the screen then opens the list of orders waiting
     * for it).
     */
    private static Object installFinish(Call call) {
        JSONObject order = ownOrder(call, "id", call.require("id"));
        if (!"7".equals(order.getString("status"))) {
            throw Refusal.denied("订单不在安装中，不能完成安装");
        }
        boolean oldBattery = order.getIntValue("orderType") == 1 && "2".equals(order.getString("leaseType"));
        order.put("status", oldBattery ? "-1" : "3");
        JSONObject data = new JSONObject(true);
        data.put("result", order.getString("orderCode"));
        return data;
    }

    // ---- transfer ----

    /** "1" the orders this network sends, "2" those it receives, "3" its finished ones. */
    private static Object transferOrders(Call call) {
        String networkId = NetworkEndpoints.network(call, call.var("id")).getString("id");
        String status = call.require("status");
        JSONArray rows = new JSONArray();
        for (Object item : call.store.list("transferOrders")) {
            JSONObject order = (JSONObject) item;
            boolean mine = "1".equals(status) ? networkId.equals(order.getString("outNetworkId"))
                    : "2".equals(status) ? networkId.equals(order.getString("inNetworkId"))
                    : networkId.equals(order.getString("outNetworkId")) || networkId.equals(order.getString("inNetworkId"));
            if (mine && status.equals(order.getString("status"))) {
                rows.add(transferOrder(call.store, order));
            }
        }
        return rows(rows);
    }

    /** The packs of a transfer, for the networks it moves between or the agent that made it. */
    private static Object transferPacks(Call call) {
        JSONObject order = call.store.require("transferOrders", "id", call.var("id"), "订单不存在");
        JSONObject account = call.account();
        if (!"1".equals(account.getString("type")) || !account.getString("refId").equals(order.getString("agencyId"))) {
            order = ownTransfer(call, call.var("id"));
        }
        return transferOrder(call.store, order).getJSONArray("itemList");
    }

    private static Object confirmTransfer(Call call) {
        JSONObject order = ownTransfer(call, call.var("id"));
        if (!NetworkEndpoints.network(call, call.var("outNetworkId")).getString("id").equals(order.getString("outNetworkId"))
                || !"1".equals(order.getString("status"))) {
            throw Refusal.denied("该订单不能调出");
        }
        movePacks(call.store, order, null, "transfer");
        order.put("status", "2");
        return null;
    }

    private static Object confirmReceive(Call call) {
        JSONObject order = ownTransfer(call, call.var("id"));
        if (!NetworkEndpoints.network(call, call.var("inNetworkId")).getString("id").equals(order.getString("inNetworkId"))
                || !"2".equals(order.getString("status"))) {
            throw Refusal.denied("该订单不能接收");
        }
        movePacks(call.store, order, order.getString("inNetworkId"), "stock");
        order.put("status", "3");
        return null;
    }

    /** Puts a transfer's packs in a state, and at a network when one is given. */
    private static void movePacks(Store store, JSONObject order, String networkId, String state) {
        for (Object code : order.getJSONArray("batteryPackCodes")) {
            JSONObject pack = store.find("leasePacks", "batteryPackCode", code);
            if (pack != null) {
                pack.put("state", state);
                if (networkId != null) {
                    pack.put("networkId", networkId);
                }
            }
        }
    }

    private static JSONObject ownTransfer(Call call, String id) {
        JSONObject order = call.store.require("transferOrders", "id", id, "订单不存在");
        String networkId = call.store.recordOf(NetworkEndpoints.account(call)).getString("id");
        if (!networkId.equals(order.getString("outNetworkId")) && !networkId.equals(order.getString("inNetworkId"))) {
            throw Refusal.denied("无权查看该订单");
        }
        return order;
    }

    /** A transfer with its agency, networks and packs (each with its specification's figures). */
    static JSONObject transferOrder(Store store, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("id", order.getString("id"));
        data.put("code", order.getString("code"));
        data.put("status", order.getString("status"));
        data.put("time", order.getString("time"));
        data.put("agency", store.find("agents", "id", order.getString("agencyId")));
        data.put("outNetwork", store.find("networks", "id", order.getString("outNetworkId")));
        data.put("inNetwork", store.find("networks", "id", order.getString("inNetworkId")));
        JSONArray items = new JSONArray();
        for (Object code : order.getJSONArray("batteryPackCodes")) {
            JSONObject pack = new JSONObject(true);
            pack.put("batteryPackCode", code);
            JSONObject model = store.find("leaseModels", "id", store.find("leasePacks", "batteryPackCode", code)
                    .getString("specificationsId"));
            pack.put("voltage", model.getIntValue("voltage"));
            pack.put("electricity", model.getIntValue("electricity"));
            JSONObject item = new JSONObject(true);
            item.put("id", order.getString("id") + "-" + (items.size() + 1));
            item.put("leasebatterypackmain", pack);
            items.add(item);
        }
        data.put("number", items.size());
        data.put("itemList", items);
        return data;
    }

    // ---- recycle ----

    private static Object recycleOrders(Call call) {
        JSONObject network = NetworkEndpoints.network(call, call.require("network.id"));
        JSONArray list = new JSONArray();
        for (Object item : call.store.list("recycleOrders")) {
            JSONObject order = (JSONObject) item;
            if (network.getString("id").equals(order.getString("networkId"))
                    && call.var("orderType").equals(order.getString("orderType"))) {
                list.add(recycleOrder(call.store, order));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    private static Object recycleOrderDetail(Call call) {
        String billCode = call.require("billCode");
        String networkId = call.store.recordOf(NetworkEndpoints.account(call)).getString("id");
        for (Object item : call.store.list("recycleOrders")) {
            JSONObject order = (JSONObject) item;
            if (billCode.equals(order.getString("billCode")) && networkId.equals(order.getString("networkId"))) {
                return recycleOrder(call.store, order);
            }
        }
        throw Refusal.denied("回收单不存在");
    }

    /** A recycle order with its network, user, lease order, model, photo and the batteries taken in. */
    private static JSONObject recycleOrder(Store store, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("id", order.getString("id"));
        data.put("billCode", order.getString("billCode"));
        data.put("recycleTime", order.getString("recycleTime"));
        data.put("status", order.getString("status"));
        data.put("wasteBatteryUrl", order.getString("wasteBatteryUrl"));
        data.put("network", store.find("networks", "id", order.getString("networkId")));
        data.put("leaseUser", store.find("leaseUsers", "id", order.getString("userId")));
        JSONObject leaseOrder = find(orders(store), "id", order.getString("leaseorderId"));
        if (leaseOrder != null) {
            data.put("leaseOrder", NetworkLeaseEndpoints.order(store, leaseOrder));
        }
        data.put("specifications", NetworkLeaseEndpoints.spec(store.find("leaseModels", "id", order.getString("specificationsId"))));
        JSONArray details = new JSONArray();
        JSONArray packIds = order.getJSONArray("batteryPackIds");
        for (Object packId : packIds == null ? new JSONArray() : packIds) {
            JSONObject pack = NetworkLeaseEndpoints.pack(store, store.find("leasePacks", "id", packId));
            details.addAll(pack.getJSONArray("leaseBatteryPackDetailList"));
        }
        data.put("oldBatteryRecycleOrderDetailList", details);
        return data;
    }

    // ---- quota ----

    private static Object quotaOrders(Call call) {
        JSONObject network = NetworkEndpoints.network(call, call.var("id"));
        JSONArray list = new JSONArray();
        for (Object item : call.store.list("quotaOrders")) {
            JSONObject quota = (JSONObject) item;
            if (network.getString("id").equals(quota.getString("networkId")) && call.var("status").equals(quota.getString("status"))) {
                list.add(quota(call.store, quota));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /** A new unpaid quota order for the groups bought; the amount must match the models' prices. */
    private static Object addQuota(Call call) {
        JSONObject network = NetworkEndpoints.network(call, call.var("id"));
        JSONArray groups = call.params.getJSONArray("list");
        if (groups == null || groups.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "缺少参数：list");
        }
        JSONArray details = new JSONArray();
        double amount = 0;
        for (Object item : groups) {
            JSONObject group = (JSONObject) item;
            JSONObject model = call.store.require("leaseModels", "id", group.getString("id"), "电池型号不存在");
            int num = group.getIntValue("num");
            if (num <= 0) {
                throw Refusal.denied("购买数量有误");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("specificationsId", model.getString("id"));
            detail.put("unitPrice", model.getDoubleValue("price"));
            detail.put("number", num);
            details.add(detail);
            amount += model.getDoubleValue("price") * num;
        }
        if (Math.abs(amount - Double.parseDouble(call.require("amount"))) > 0.001) {
            throw Refusal.denied("订单金额有误");
        }
        JSONArray quotas = call.store.list("quotaOrders");
        JSONObject quota = new JSONObject(true);
        quota.put("id", call.store.nextId("quotaOrders"));
        quota.put("quotaApplyCode", "PE" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + quota.getString("id"));
        quota.put("quotaApplyTime", Store.now());
        quota.put("networkId", network.getString("id"));
        quota.put("status", "5");
        quota.put("payStatus", "0");
        quota.put("amount", amount);
        quota.put("details", details);
        quotas.add(quota);
        return quota(call.store, quota);
    }

    /** The payment proof of an unpaid order: the order then waits for the platform's audit. */
    private static Object uploadProof(Call call) {
        JSONObject quota = ownQuota(call);
        if (!"5".equals(quota.getString("status"))) {
            throw Refusal.denied("该订单不能上传付款凭证");
        }
        byte[] proof = call.files.get("file");
        if (proof == null || proof.length == 0) {
            throw new Refusal(Refusal.BAD_REQUEST, "请上传证明图片");
        }
        quota.put("payVoucherUrl", CommonEndpoints.keepFile(call, "quota", quota.getString("id") + "_" + call.param("file"), proof));
        quota.put("payStatus", "1");
        quota.put("status", "3");
        return null;
    }

    private static Object deleteQuota(Call call) {
        JSONObject quota = ownQuota(call);
        if (!"5".equals(quota.getString("status"))) {
            throw Refusal.denied("该订单不能取消");
        }
        call.store.list("quotaOrders").remove(quota);
        return null;
    }

    private static JSONObject ownQuota(Call call) {
        JSONObject quota = call.store.require("quotaOrders", "id", call.var("id"), "订单不存在");
        NetworkEndpoints.network(call, quota.getString("networkId"));
        return quota;
    }

    private static JSONObject quota(Store store, JSONObject quota) {
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"id", "quotaApplyCode", "quotaApplyTime", "status", "payStatus",
                "payVoucherUrl", "approvenote", "approvedate"}) {
            data.put(key, quota.getString(key));
        }
        data.put("network", store.find("networks", "id", quota.getString("networkId")));
        JSONArray details = new JSONArray();
        for (Object item : quota.getJSONArray("details")) {
            JSONObject detail = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("lease", NetworkLeaseEndpoints.spec(store.find("leaseModels", "id", detail.getString("specificationsId"))));
            row.put("unitPrice", detail.getDoubleValue("unitPrice"));
            row.put("number", detail.getIntValue("number"));
            details.add(row);
        }
        data.put("leaseQuotaApplyDetailList", details);
        return data;
    }

    // ---- check ----

    /** Status "0" lists the orders to check, "-1" the handled ones, of the signed-in network. */
    private static Object checkOrders(Call call) {
        String networkId = call.store.recordOf(NetworkEndpoints.account(call)).getString("id");
        boolean handled = "-1".equals(call.require("status"));
        JSONArray rows = new JSONArray();
        for (Object item : call.store.list("checkOrders")) {
            JSONObject order = (JSONObject) item;
            if (networkId.equals(order.getString("networkId")) && handled != "0".equals(order.getString("status"))) {
                rows.add(checkOrder(call.store, order));
            }
        }
        return rows(rows);
    }

    private static Object checkOrder(Call call) {
        return checkOrder(call.store, ownCheck(call));
    }

    private static Object storeChecked(Call call) {
        return handleCheck(call, "1");
    }

    private static Object recoverChecked(Call call) {
        return handleCheck(call, "2");
    }

    /** Stores ("1") the checked pack back into the network's stock, or recovers ("2") it as disused. */
    private static Object handleCheck(Call call, String status) {
        JSONObject order = ownCheck(call);
        if (!"0".equals(order.getString("status"))) {
            throw Refusal.denied("该工单已处理");
        }
        order.put("status", status);
        if ("1".equals(status)) {
            call.store.find("leasePacks", "id", order.getString("batteryPackId")).put("state", "stock");
        }
        return null;
    }

    private static JSONObject ownCheck(Call call) {
        JSONObject order = call.store.require("checkOrders", "id", call.var("id"), "工单不存在");
        NetworkEndpoints.network(call, order.getString("networkId"));
        return order;
    }

    private static JSONObject checkOrder(Store store, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.putAll(order);
        data.put("network", store.find("networks", "id", order.getString("networkId")));
        JSONObject pack = NetworkLeaseEndpoints.pack(store, store.find("leasePacks", "id", order.getString("batteryPackId")));
        data.put("batterypack", pack);
        data.put("waitCheckOrderDetailList", pack.getJSONArray("leaseBatteryPackDetailList"));
        return data;
    }

    // ---- shared ----

    /** The lease orders, newest first. */
    static List<JSONObject> orders(Store store) {
        List<JSONObject> all = new ArrayList<>();
        for (Object item : store.list("leaseOrders")) {
            all.add((JSONObject) item);
        }
        all.sort((a, b) -> String.valueOf(b.getString("operatordate")).compareTo(String.valueOf(a.getString("operatordate"))));
        return all;
    }

    private static JSONObject ownOrder(Call call, String field, String value) {
        JSONObject order = find(orders(call.store), field, value);
        if (order == null) {
            throw Refusal.denied("订单不存在");
        }
        NetworkEndpoints.network(call, order.getString("networkId"));
        return order;
    }

    private static JSONObject find(List<JSONObject> list, String field, String value) {
        for (JSONObject item : list) {
            if (value != null && value.equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    /** The rows with their count, as the paged lists answer. */
    static JSONObject rows(JSONArray rows) {
        JSONObject data = new JSONObject(true);
        data.put("rows", rows);
        data.put("total", rows.size());
        return data;
    }
}
