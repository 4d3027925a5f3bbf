/*
 * Parses a scanned battery QR text into a QRCodeBattery, or into a YunBattery when the text also
 * carries an IMEI and a SIM. Voltage and electricity must be all digits; any other shape, or any
 * exception, yields null.
 */
package com.xy.basebusiness.util;

import android.text.TextUtils;

import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.domain.YunBattery;

/**
 * 电池相关工具类
 */
public class BatteryUtil {

    /**
     * 解析扫描的二维码字符串
     */
    public static QRCodeBattery parseBatteryQRCode(String rawText){

         QRCodeBattery batteryInfo = null;
        try {
            String str = rawText.trim();
            // Two shapes are accepted: "imei$code$sim" splits into 3 parts, and "$code" splits
            // into 2 with an empty first part. Any other count returns null.
            String[] ss = str.split("\\$");
            if(ss.length == 3){
                String imei = ss[0].trim();
                String sim = ss[2].trim();
                String [] nums = ss[1].trim().split("\\|");
                // Voltage and electricity are the first two comma-separated values after the first
                // '|'. For example, code "X|12,80" gives voltage "12" and electricity "80". A code
                // with no '|' or no ',' throws here, and the catch below turns that into null.
                String voltage = nums[1].split(",")[0];
                String electricity = nums[1].split(",")[1];
                if(TextUtils.isEmpty(imei) || TextUtils.isEmpty(sim) || TextUtils.isEmpty(voltage) || TextUtils.isEmpty(electricity)){
                    return null;
                }
                // isDigitsOnly rejects signs and decimals, so "12.5" returns null.
                if(!TextUtils.isDigitsOnly(voltage) || !TextUtils.isDigitsOnly(electricity)){
                    return null;
                }
                YunBattery info = new YunBattery();
                // YunBattery is assignable to QRCodeBattery, so callers get the richer type
                // through the same return value.
                batteryInfo = info;
                info.setImei(imei);
                info.setCode(ss[1].trim());
                info.setVoltage(voltage);
                info.setElectricity(electricity);
                info.setSim(sim);
                info.setRaw(str);
            }
            else if(ss.length == 2){
                // The two-part shape is accepted only when the text starts with '$'.
                if(!"".equals(ss[0])){
                    return null;
                }
                String [] nums = ss[1].split("\\|");
                String voltage = nums[1].split(",")[0];
                String electricity = nums[1].split(",")[1];
                if(TextUtils.isEmpty(voltage) || TextUtils.isEmpty(electricity)){
                    return null;
                }
                if(!TextUtils.isDigitsOnly(voltage) || !TextUtils.isDigitsOnly(electricity)){
                    return null;
                }
                batteryInfo = new QRCodeBattery();
                batteryInfo.setCode(ss[1]);
                batteryInfo.setElectricity(electricity);
                batteryInfo.setVoltage(voltage);
                batteryInfo.setRaw(str);
            }
        }
        catch (Exception e){
            // This catches a null rawText as well as malformed codes. batteryInfo is assigned only
            // after all checks pass, so null is returned.
            e.printStackTrace();
        }
        return batteryInfo;
    }

}
