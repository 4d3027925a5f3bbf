/*
 * Collects the relative endpoint paths for the app's server calls. Each path starts with a slash
 * and carries no host; BaseApplication sets the host separately through withApiHost. Placeholders
 * in braces, such as {id}, {networkId} or {agencyId}, are segments the caller must fill in before
 * a request is sent. Some paths take two placeholders, such as recycleList/{id}/{type}, and others
 * take none, such as the add and pageList paths. A path with no placeholder has no identifier in
 * its path.
 */
package com.xy.app.agent;

/**
 * Every field is a static final String built only from literals and other constants, so each is a
 * compile-time constant. Code that uses a field gets its value copied in at compile time, so a
 * changed path needs its users recompiled, and the fields can serve as annotation values. All
 * endpoints are built on URL_BASE_APP. For example, URL_TRANSFER_ORDER_CANCEL becomes
 * "/api/app/dcgl/allot/leaseBatteryAllot/cancel/{id}", and with id 42 the path is ".../cancel/42".
 * URL_BASE_AUTH is not used to build any path here.
 */
public class Constants {

    /**
     * 公共请求路径
     */
    public static final String URL_BASE_APP = "/api/app";

    /**
     * 鉴权请求路径
     */
    public static final String URL_BASE_AUTH = "/api/auth";

    /**
     * 查询参数接口
     */
    public static final String URL_BATTERY_PACK_INFO = URL_BASE_APP + "/leaseBatteryPackMain/batteryPackInfo/{batteryPackCode}";

    /**
     * 基本信息
     */
    public static final String URL_BASE_INFO = URL_BASE_APP + "/lease/basisInfo";

    /**
     * 补充运营商信息
     */
    public static final String URL_MODIFY_AGENT_INFO = URL_BASE_APP + "/account/agency/leaseAgency/leaseAgencySupplementInfo/{id}";

    /**
     * 更改密码
     */
    public static final String URL_MODIFY_PWD = URL_BASE_APP + "/account/agency/leaseAgency/updatePassword/{id}";

    /**
     * 获取运营商库存(网点)
     */
    public static final String URL_AGENT_STOCK_DETAIL = URL_BASE_APP + "/account/agency/leaseAgency/BatteryStockDetails";

    /**
     * 获取运营商库存(网点数量)
     */
    public static final String URL_STOCK_NETWORK_LIST = URL_BASE_APP + "/account/agency/leaseAgency/getNetWorkListByAgencyId/{id}";

    /**
     * 获取运营商库存(运营商总库存)
     */
    public static final String URL_STOCK_AGENT_INFO = URL_BASE_APP + "/account/agency/leaseAgency/getBatteryStockAndDispatching/{id}";

    /**
     * 获取网点库存
     */
    public static final String URL_NETWORK_STOCK = URL_BASE_APP + "/account/agency/leaseAgency/selNetworkStock/{id}";

    /**
     * 获取网点库存
     */
    public static final String URL_STOCK_NETWORK_INFO = URL_BASE_APP + "/account/agency/leaseAgency/selNetworkStock/{id}";
    /**
     * 电池调拨订单
     */
    public static final String URL_TRANSFER_ORDER_LIST = URL_BASE_APP + "/dcgl/allot/leaseBatteryAllot/agencyPageList/{id}";
    /**
     * 调拨订单-新增
     */
    public static final String URL_TRANSFER_ORDER_ADD = URL_BASE_APP + "/dcgl/allot/leaseBatteryAllot/add";
    /**
     * 调拨订单-取消
     */
    public static final String URL_TRANSFER_ORDER_CANCEL = URL_BASE_APP + "/dcgl/allot/leaseBatteryAllot/cancel/{id}";
    /**
     * 获取电池信息
     */
    public static final String URL_TRANSFER_ORDER_BATTERY_INFO = URL_BASE_APP + "/dcgl/allot/leaseBatteryAllot/batteryPackInfo/{id}";

    /**
     * 提现
     */
    public static final String URL_GET_COMMISSION = URL_BASE_APP + "/account/agency/leaseAgency/agencyincomebalance/{id}";

    /**
     * 获取运营商信息、及公众号二维码、以及公众号关注信息
     */
    public static final String URL_AGENT_INDEX = URL_BASE_APP + "/account/agency/leaseAgency/index/{id}";

    /**
     * 获取网点列表
     */
    public static final String URL_NETWORK_LIST = URL_BASE_APP + "/account/agency/leaseAgency/selNetworkList/{id}";
    /**
     * 获取运营商出租统计
     */
    public static final String URL_AGENT_DETAILS = URL_BASE_APP + "/account/agency/leaseAgency/details/{id}";
    /**
     * 获取运营商金额概述
     */
    public static final String URL_AGENT_AMOUNT = URL_BASE_APP + "/account/agency/leaseAgency/agencyAmount/{id}";
    /**
     * 绑定公众号，更新运营商openId
     */
    public static final String URL_AGENT_WECHAT_AUTH = URL_BASE_APP + "/account/agency/leaseAgency/updateAgencyWeChatInfo/{id}";


    /**
     * 获取运营商入库
     */
    public static final String URL_AGENT_INBOUND = URL_BASE_APP + "/battery/batterymana/leaseBatteryManagement/storageAgency/{id}";

    /**
     * 获取当前运营商租站电池
     */
    public static final String URL_REPORT_NETWORK_LIST = URL_BASE_APP + "/account/agency/leaseAgency/networkRentStatisticsList/{angecyId}";

    /**
     * 获取当前网点租站电池
     */
    public static final String URL_REPORT_NETWORK_DETAIL = URL_BASE_APP + "/account/agency/leaseAgency/networkRentStatistics/{networkId}";

    /**
     * 回收记录
     */
    public static final String URL_NETWORK_RECYCLE_LIST = URL_BASE_APP + "/account/agency/leaseAgency/recycleList/{id}/{type}";
    /**
     * 网点回收详情
     */
    public static final String URL_NETWORK_RECYCLE_DETAIL = URL_BASE_APP + "/dcgl/hsd/batteryRecycleOrder/findNetWorkRecycleOrderDetail/{networkId}/{recycleStatus}";
    /**
     * 运营商补货订单列表
     */
    public static final String URL_AGENT_REPLENISHMENT_ORDER_LIST = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/agency/pageList";
    /**
     * 网点补货订单列表
     */
    public static final String URL_NETWORK_REPLENISHMENT_ORDER_LIST = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/agency/getPageNetWorkProcurement";

    /**
     * 补货订单详情
     */
    public static final String URL_REPLENISHMENT_ORDER_DETAIL = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/{id}";
    /**
     * 补货订单取消
     */
    public static final String URL_REPLENISHMENT_ORDER_CANCEL = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/delete/{procurementOrderId}";
    /**
     * 补货订单确认签收
     */
    public static final String URL_AGENT_REPLENISHMENT_ORDER_CONFIRM = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/confirmAgencyPro/{id}";
    /**
     * 补货订单状态查询
     */
    public static final String URL_REPLENISHMENT_ORDER_STATUS = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/status/{id}";

    /**
     * 新增补货订单
     */
    public static final String URL_NETWORK_REPLENISHMENT_ORDER = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/addNetWorkProcurementOrder";
    /**
     * 获取可补货配额
     */
    public static final String URL_NETWORK_REPLENISHMENT_QUOTA = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/findNetWorkProDetailList/{networkId}";

    /**
     * 回收信息
     */
    public static final String URL_BATTERY_RECYCLE_STATISTICS = URL_BASE_APP + "/dcgl/hsd/batteryRecycleOrder/findAgencyRecycleStatistics/{anencyId}";
    /**
     * 回收电池查重
     */
    public static final String URL_BATTERY_RECYCLE_VERIFY = URL_BASE_APP + "/dcgl/hsd/batteryRecycleOrder/wasteBatteryCheck/{networkId}";

    /**
     * 回收电池确认
     */
    public static final String URL_BATTERY_RECYCLE_CONFIRM = URL_BASE_APP + "/dcgl/hsd/batteryRecycleOrder/finishRecycle/{agencyId}/{networkId}";
    /**
     * 回收电池处理
     */
    public static final String URL_RECYCLE_HANDLE = URL_BASE_APP + "/dcgl/hsd/batteryRecycleOrder/recycleBatteryDispose/{agencyId}/{status}";
    /**
     * 回收电池处理记录
     */
    public static final String URL_RECYCLE_HANDLE_LIST = URL_BASE_APP + "/dcgl/hsd/batteryRecycleOrder/recycleBatteryQuery";

}
