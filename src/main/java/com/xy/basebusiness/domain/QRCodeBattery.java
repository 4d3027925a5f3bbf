/*
 * Holds what was read from a scanned battery QR code, with every value kept as a string next to
 * the raw scanned text. YunBattery extends it with terminal fields. Voltage and capacity stay as
 * text, so code turning them into ints, as BatteryModel holds them, must parse them and handle bad
 * input.
 */
package com.xy.basebusiness.domain;

/**
 * 电池二维码解析结果：编码、电压、安时数与原始文本
 */
public class QRCodeBattery {

    /**
     * 电池(包)编码
     */
    private String code;

    /**
     * 电压
     */
    private String voltage;

    /**
     * 安时数
     */
    private String electricity;

    /**
     * 扫描得到的原始文本
     */
    private String raw;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
