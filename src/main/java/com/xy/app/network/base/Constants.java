/*
 * Collects the app's constants as static final fields: key names, user, scan and withdrawal type
 * codes, a scan request code, and the relative server paths of the network-side app, grouped by
 * feature such as leasing, returns, inspection, transfer, replenishment and invitations. Nothing
 * here runs, and every member is a compile-time constant. Other classes copy each value in when
 * they are compiled, so they see a change only after they are rebuilt. The paths carry no host,
 * and each name in braces marks a path segment that has to be filled in per request.
 */
package com.xy.app.network.base;

/**
 * Every member is static, so the class is used by name and never needs an instance.
 */
public class Constants {

    /**
     * Keys such as config, token, url, user_info and keep_user_name match by their text, not by
     * the constant name: renaming a constant is harmless, but changing a string stops it matching
     * entries made under the old text.
     */
    public static final String CONFIG = "config";
    public static final String FRAGMENTATION_ARG_ROOT_STATUS = "fragmentation_arg_root_status";
    public static final String TOKEN = "token";
    /**
     * The key URL is the text "url", a name, unlike the URL_ constants further down, which are
     * paths.
     */
    public static final String URL = "url";
    public static final String USER_INFO = "user_info";
    public static final String KEEP_USER_NAME = "keep_user_name";
    /**
     * User types are the strings "1", "2" and "3", not ints, so a check must use String.equals
     * against these constants; comparing with an int, or with == against a string built at run
     * time, will not match.
     */
    public static final String USER_TYPE_USER = "1";
    public static final String USER_TYPE_NETWORK = "2";
    public static final String USER_TYPE_AGENT = "3";

    /**
     * USER_NAME and KEEP_USER_NAME have different text, so they name two separate entries, never
     * one.
     */
    public static final String USER_NAME = "user_name";

    /**
     * Request code 100 for a scan; any other request code with the same value could not be told
     * apart from it wherever codes are matched.
     */
    public static final int REQUEST_CODE_SCAN = 100;

    //1 出租  2 更换  3驱逐退租
    public static final int SCAN_TYPE_RENTAL = 1;
    /**
     * Per the comment above, 1 is rental, 2 replacement and 3 eviction with lease return; the
     * values run 1 to 3 with no gap, so a 1..3 bounds check covers exactly these three types.
     */
    public static final int SCAN_TYPE_REPLACE = 2;
    public static final int SCAN_TYPE_EVICTION = 3;


    //21余额提现，22通用提现，23佣金提现
    public static final String WITHDRAW_TYPE_BALANCE = "21";
    /**
     * Unlike scan types, withdrawal types are strings: "21" balance, "22" general, "23"
     * commission. An int 21 taken from elsewhere must be turned into text before comparing.
     */
    public static final String WITHDRAW_TYPE_COMMON = "22";
    public static final String WITHDRAW_TYPE_COMMISSION = "23";

    //公用
    public static final String URL_BASE_INFO = "/api/app/lease/basisInfo";
    /**
     * URL_TOKEN_VERIFY starts with the URL_BASE_AUTH text but is a separate literal, not built
     * from it, so editing one leaves the other as it was.
     */
    public static final String URL_TOKEN_VERIFY = "/api/auth/jwt/verify";
    public static final String URL_BASE_AUTH = "/api/auth";
    /**
     * Unlike the other paths, this one begins with /zuul rather than /api, and it has two
     * placeholders, {id} then {type}, which must be filled in that order.
     */
    public static final String URL_UPLOAD_IMG = "/zuul/api/app/network/uploadFile/{id}/{type}";

    //归属电池包信息
    public static final String URL_ASCRIPTION_BATTERY_PACK_INFO = "/api/app/leaseBatteryPackMain/batteryPackAscription/{batteryPackCode}/{id}";


    //网点端
    public static final String URL_BASE_APP = "/api/app";
    /**
     * This and every later path start with the URL_BASE_APP text, yet each is a full literal. A
     * changed prefix has to be edited into each path by hand, since nothing here joins the two.
     */
    public static final String URL_LOGIN = "/api/app/network/app/login";
    /**
     * There is no placeholder here, so any order identifier the status query needs cannot travel
     * in the path and must go elsewhere in the request.
     */
    public static final String URL_ORDER_STATUS = "/api/app/lease/leaseorder/queryStatus";
    public static final String URL_MODIFY_PWD = "/api/app/network//updatePassword/{id}";
    /**
     * Balance and commission income each take one {id}; their detail paths further down,
     * URL_BALANCE_DETAIL and URL_COMMISSION_INCOME_DETAIL, also take a single {id} but under
     * different path names.
     */
    public static final String URL_TOTAL_BALANCE = "/api/app/network/networkbalance/{id}";
    /**
     * Where a path has several placeholders, as in the stock battery pack list with
     * {id}/{type}/{specificationsId} or the transfer confirmations with {id}/{inNetworkId}, the
     * values go in the order written, since each fills the segment at its own position.
     */
    public static final String URL_COMMISSION_INCOME = "/api/app/network/networkincomebalance/{id}";

    //电池包管理
    public static final String URL_STOCK_BATTERY_PACK_LIST = "/api/app/battery/batterymana/leaseBatteryManagement/batteryPack/{id}/{type}/{specificationsId}";

    //获取配额列表
    public static final String URL_QUOTA_LIST = "/api/app/order/quota/networkQuotaApply/getListByNetwork/{id}/{status}";
    //新增配额
    public static final String URL_QUOTA_ADD = "/api/app/order/quota/networkQuotaApply/add/{id}";
    //上传配额证明
    public static final String URL_QUOTA_PROVE = "/api/app/order/quota/networkQuotaApply/upload/{id}";
    //取消配额订单
    public static final String URL_CANCEL_QUOTA_ORDER = "/api/app/order/quota/networkQuotaApply/delete/{id}";

    //获取库存信息
    public static final String URL_BATTERY_GROUP_COUNT = "/api/app/battery/batterymana/leaseBatteryManagement/rent/{id}/{type}";

    //获取电池包信息
    public static final String URL_BATTERY_PACK_INFO = "/api/app/leaseBatteryPackMain/batteryPackInfo/{batteryPackCode}";


    //租电相关接口
    //租电订单
    public static final String URL_ADD_LEASE_ORDER = "/api/app/lease/leaseorder/addLeaseOrder";
    //电池入仓
    public static final String URL_BATTERY_ENTER_ORDER = "/api/app/lease/leaseorder/batteryEnterOrder";
    //入仓后的订单详情
    public static final String URL_ORDER_DETAIL = "/api/app/lease/leaseorder/queryDetal";
    //ai检测完毕后
    public static final String URL_UPDATE_LEASE_ORDER = "/api/app/lease/leaseorder/updateOrder";
    //取消租电订单服务接口
    public static final String URL_CANCEL_LEASE_ORDER = "/api/app/lease/leaseorder/calLeaseOrder/{id}";
    //租电订单计算总费用
    public static final String URL_RENTAL_COST = "/api/app/lease/leaseorder/computeCost";
    //判断是否能进行下一步操作
    public static final String URL_IS_ALLOWED_UPDATE = "/api/app/lease/leaseorder/isAllowedUpdate/{orderCode}";
    //退换电
    public static final String URL_WASTE_BATTERY = "/api/app/order/recycle/wasteBatteryRecycleOrder";
    //退换电详情
    public static final String URL_RECYCLE_ORDER_DETAIL = "/api/app/order/recycle/queryDetail";
    //查询订单列表
    public static final String URL_RENTAL_ORDER_LIST = "/api/app/lease/leaseorder/pageList";
    //电池入库指令
    public static final String URL_BATTERY_INBOUND = "/api/app/battery/batterymana/leaseBatteryManagement/storage";
    //换电验证
    public static final String URL_REPLACE_VERIFY = "/api/app/leaseorder/replace/replaceBatteryVerify";
    //根据主租电订单，查询电池信息
    public static final String URL_REPLACE_ORDER = "/api/app/leaseorder/replace/queryHistoryLeaseOrderBatteryInfo";
    //换电订单入仓
    public static final String URL_REPLACE_BATTERY_ENTER_ORDER = "/api/app/leaseorder/replace/replaceBatteryAffirm";
    //取消换电订单
    public static final String URL_REPLACE_CANCEL = "/api/app/leaseorder/replace/cancelReplaceBattery";
    //租金总额
    public static final String URL_RENT_SUM = "/api/app/lease/leaseorder/orderRentSum";
    //保证金总额
    public static final String URL_DEPOSIT_SUM = "/api/app/lease/leaseorder/orderDepositSum/{id}";
    //服务费总额
    public static final String URL_SERVICE_CHARGE = "/api/app/lease/leaseorder/serviceCharge/{id}";
    //微信支付金额
    public static final String URL_WECHAT_PAY_AMOUNT = "/api/app/wechat/payment/paymentWeChatAccount";
    //查询银行
    public static final String URL_WECHAT_PAY_BANK = "/api/app/wechat/payment/payBank";


    //退与换

    //新增退租申请
    public static final String URL_EVICTION_ADD = "/api/app/leaseorder/outlease/addOutLeaseOredr/{oldOrderId}/{networkId}";
    //退租详情  原始订单
    public static final String URL_EVICTION_RENTAL_ORDER_DETAIL = "/api/app/leaseorder/outlease/leaseOredrDetails/{oldOrderCode}";

    //网点微信授权信息
    public static final String URL_NETWORK_WECHAT_AUTH = "/api/app/network/updateNetworkWeChatInfo/{id}";

    //待驱离弃电电池包列表
    public static final String URL_DISUSED_BATTERY_PACK_LIST = "/api/app/battery/batterymana/leaseBatteryManagement/findNetWorkOldBattery";
    //待退换电电池包列表
    public static final String URL_DISUSED_TRADE_IN_LIST = "/api/app/battery/batterymana/leaseBatteryManagement/findUserOldBatteryPage";
    //待驱离弃电平台数量
    public static final String URL_DISUSED_PLATFORM_NUM = "/api/app/battery/batterymana/leaseBatteryManagement/findNetWorkOldBatteryNum/{networkId}";


    //检查工单相关
    //检查工单列表
    public static final String URL_CHECK_ORDER_LIST = "/api/app/order/waitcheck/waitCheckOrder/network/pageList";
    //待检测工单详情
    public static final String URL_CHECK_ORDER_DETAIL = "/api/app/order/waitcheck/waitCheckOrder/{id}";
    //入库
    public static final String URL_CHECK_ORDER_REINBOUND = "/api/app/order/waitcheck/waitCheckOrder/inStorage/{id}";
    //检修
    public static final String URL_CHECK_ORDER_OVERHAUL = "/api/app/order/waitcheck/waitCheckOrder/recovery/{id}";


    //调拨工单
    //调拨工单列表
    public static final String URL_TRANSFER_ORDER_LIST = "/api/app/dcgl/allot/leaseBatteryAllot/networkPageList/{id}";
    //调拨工单获取电池包信息
    public static final String URL_TRANSFER_ORDER_BATTERY_INFO = "/api/app/dcgl/allot/leaseBatteryAllot/batteryPackInfo/{id}";
    //调拨工单确认转入
    public static final String URL_TRANSFER_ORDER_CONFIRM_RECEIVE = "/api/app/dcgl/allot/leaseBatteryAllot/inAllot/{id}/{inNetworkId}";
    //调拨工单确认转出
    public static final String URL_TRANSFER_ORDER_CONFIRM_TRANSFER = "/api/app/dcgl/allot/leaseBatteryAllot/outAllot/{id}/{outNetworkId}";

    //网点余额详情
    public static final String URL_BALANCE_DETAIL = "/api/app/network/getNetworkBalanceDetail/{id}";
    //佣金收益详情
    public static final String URL_COMMISSION_INCOME_DETAIL = "/api/app/network/getNetworkIncomeDetail/{id}";

    //网点详情
    public static final String URL_NETWORK_DETAILS = "/api/app/network/details/{id}";

    //修改账号信息
    public static final String URL_MODIFY_NETWORK_INFO = "/api/app/network/networkSupplementInfo/{id}";
    //补货工单列表
    public static final String URL_NETWORK_REPLENISHMENT_ORDER_LIST = "/api/app/dcgl/dlsbhd/agencyProcurementOrder/network/pageList";
    //补货工单详情
    public static final String URL_REPLENISHMENT_ORDER_DETAIL = "/api/app/dcgl/dlsbhd/agencyProcurementOrder/{id}";
    //补货工单确认到货
    public static final String URL_REPLENISHMENT_ORDER_CONFIRM = "/api/app/dcgl/dlsbhd/agencyProcurementOrder/confirmNetWorkPro/{id}";

    //修改网点详情
    public static final String URL_SAVE_DETAIL = "/api/app/network/updateNetworkDetail/{id}";

    //网点招商
    //获取网点招商二维码
    public static final String URL_INVITE_SHARE_QRCODE = "/api/app/miniproqr/createForNetwork/{id}";
    //获取网点邀请码
    public static final String URL_GET_INVITE_CODE = "/api/app/operation/invite/inviteperson/leaseInvitePerson/getLeaseInviteCode";
    //邀请开通分享用户的二维码
    public static final String URL_INVITE_SHARE_CODE = "/api/app/operation/activity/activity/leaseActivity/getShareCode";
    //邀请待开通用户和已开通用户数量
    public static final String URL_INVITE_RECORD_AND_COUNT = "/api/app/operation/invite/discountinfo/leaseDiscountInfo/inviteRecordAndCount";
    //邀请待开通用户和已开通用户列表
    public static final String URL_INVITE_AREA_QUERY_ACTIVITY = "/api/app/network/areaQuerylistActivity/{id}";
    //我的邀请返佣数据
    public static final String URL_INVITE_REWARD = "/api/app/operation/invite/discountinfo/leaseDiscountInfo/discountInfoSum";
    //我的邀请返佣列表
    public static final String URL_INVITE_REWARD_LIST = "/api/app/operation/invite/discountinfo/leaseDiscountInfo/getDiscountInfoDetail";

    //退换电订单列表
    public static final String URL_RECYCLE_ORDER_LIST = "/api/app/order/recycle/pageList/{orderType}";
    //待处理订单列表
    public static final String URL_TODO_ORDER_LIST = "/api/app/lease/leaseorder/pageTodoList";
    //网点首页
    public static final String URL_INDEX = "/api/app/network/index/{id}";

}
