/*
 * Relative endpoint paths for the platform screens, each built by prepending URL_BASE_APP. For
 * example, URL_AGENT_LIST becomes "/api/app/account/agency/leaseAgency/findAgencyList". The host
 * is not part of these paths; BaseApplication sets it separately through withApiHost.
 */
package com.xy.app.platform;

public class Constants {

    /**
     * Paths ending in a braced name such as {id}, {agencyId} or {procurementOrderId} keep that
     * text literally here. The real value has to be put in before the request is sent.
     */
    public static final String URL_BASE_APP = "/api/app";
    /**
     * 平台中心
     */
    public static final String URL_PLATFORM_INDEX = URL_BASE_APP + "/app/account/platformmes/leasePlatformMes/index";

    /**
     * 平台中心-特别信息总额
     */
    public static final String URL_PLATFORM_AMOUNT = URL_BASE_APP + "/app/account/platformmes/leasePlatformMes/findPlatformMesAmount/{id}";

    /**
     * 平台-代理列表
     */
    public static final String URL_AGENT_LIST = URL_BASE_APP + "/account/agency/leaseAgency/findAgencyList";

    /**
     * 平台-补货列表
     */
    public static final String URL_AGENT_REPLENISHMENT_ORDER_LIST = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/agency/pageList";

    /**
     * 平台-补货详情
     */
    public static final String URL_AGENT_REPLENISHMENT_ORDER_DETAIL = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/{id}";

    /**
     * 平台-补货单-审核状态
     */
    public static final String URL_AGENT_REPLENISHMENT_ORDER_STATUS = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/updateStatusByPlat/{id}";


    /**
     * 平台-补货余额-代理商
     */
    public static final String URL_AGENT_REPLENISHMENT_QUOTA = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/findAgencyProDetailList/{agencyId}";

    /**
     * 平台-生成补货单
     */
    public static final String URL_AGENT_REPLENISHMENT_ORDER = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/addAgencyProcurementOrder";


    /**
     * 平台-取消/删除补货单
     */
    public static final String URL_REPLENISHMENT_ORDER_CANCEL = URL_BASE_APP + "/dcgl/dlsbhd/agencyProcurementOrder/delete/{procurementOrderId}";
}
