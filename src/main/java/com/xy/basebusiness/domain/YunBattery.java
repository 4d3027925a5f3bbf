/*
 * Extends the scanned-battery fields with a locating terminal's IMEI and SIM number, both kept as
 * strings.
 */
package com.xy.basebusiness.domain;

/**
 * 带定位终端的电池二维码("imei$code$sim")解析结果
 */
public class YunBattery extends QRCodeBattery {

    /**
     * 终端IMEI
     */
    private String imei;

    /**
     * 终端SIM卡号
     */
    private String sim;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }
}
