package com.xy.server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Endpoints of the shared part: version check and update file, sign-in, token check, SMS code,
 * password reset, the password change the agent and network apps share, the bank-code list, and
 * the pictures the apps upload ("files": bytes by folder/name) or the seed names (stubs/server/files).
 */
final class CommonEndpoints {

    private CommonEndpoints() {
    }

    static void register(Router router) {
        router.add("GET", "/api/app/account/checkversion/leaseMobileCheckversion/checkversion/{type}",
                CommonEndpoints::checkVersion);
        router.add("GET", "/download/{file}", call -> new Router.Raw(diskFile(call.var("file")),
                "application/vnd.android.package-archive"));
        router.add("GET", "/files/{folder}/{name}", CommonEndpoints::file);
        router.add("POST", "/api/app/account/common/app/login", CommonEndpoints::login);
        router.add("GET", "/api/auth/jwt/verify", CommonEndpoints::verify);
        router.add("GET", "/api/app/sms/authCode", CommonEndpoints::smsCode);
        router.add("PUT", "/api/app/account/common/forgetPass", CommonEndpoints::forgetPass);
        router.add("GET", "/api/app/basis/bankcode/wxBankCode/list", CommonEndpoints::bankCodes);
    }

    /** The latest version record of an app type, with the URL its file downloads from. */
    private static Object checkVersion(Call call) {
        JSONObject version = call.store.require("versions", "type", call.var("type"), "没有该类型的版本信息");
        JSONObject data = new JSONObject(true);
        data.put("updateCode", version.getInteger("updateCode"));
        data.put("versionName", version.getString("versionName"));
        data.put("updateLog", version.getString("updateLog"));
        data.put("forceUpdate", version.getBooleanValue("forceUpdate"));
        data.put("downloadUrl", call.origin() + "/download/" + version.getString("file"));
        return data;
    }

    private static byte[] diskFile(String name) {
        File file = new File(new File(BackendServer.dir(), "files"), name);
        if (name.contains("..") || !file.isFile()) {
            throw Refusal.denied("文件不存在");
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps an uploaded or made picture and answers the address it is served at. */
    static String keepFile(Call call, String folder, String name, byte[] bytes) {
        call.store.map("files").put(folder + "/" + name, bytes);
        return call.origin() + "/files/" + folder + "/" + name;
    }

    /** A kept picture, else one the seed names from stubs/server/files. */
    private static Object file(Call call) {
        Object bytes = call.store.map("files").get(call.var("folder") + "/" + call.var("name"));
        return new Router.Raw(bytes instanceof byte[] ? (byte[]) bytes : diskFile(call.var("name")),
                "application/octet-stream");
    }

    /**
     * Checks the password and issues a token. The user is the platform, agent or network record
     * the account signs in as.
     */
    private static Object login(Call call) {
        JSONObject account = call.store.find("accounts", "username", call.require("username"));
        if (account == null || !account.getString("password").equals(call.require("password"))) {
            throw Refusal.denied("用户名或密码错误");
        }
        JSONObject data = new JSONObject(true);
        data.put("token", call.store.issueToken(account));
        data.put("type", account.getString("type"));
        data.put("user", call.store.recordOf(account));
        data.put("needChangPass", account.getBooleanValue("needChangPass"));
        return data;
    }

    /** Checks the token the launcher keeps. An unknown one is refused with an ordinary error. */
    private static Object verify(Call call) {
        JSONObject account = call.store.accountByToken(call.param("token"));
        if (account == null) {
            throw new Refusal(401, "token无效或已过期");
        }
        JSONObject data = new JSONObject(true);
        data.put("username", account.getString("username"));
        data.put("type", account.getString("type"));
        return data;
    }

    /** Makes and keeps a code for a registered phone number. */
    private static Object smsCode(Call call) {
        String telNumber = call.require("telNumber");
        call.store.require("accounts", "mobile", telNumber, "该手机号未注册");
        call.store.makeSmsCode(telNumber);
        return null;
    }

    /**
     * The four reset steps by index: 0 the phone number is registered, 1 the SMS code matches,
     * 2 the ID card number matches, 3 sets the password once 1 and 2 have passed.
     */
    private static Object forgetPass(Call call) {
        String telNumber = call.require("telNumber");
        JSONObject account = call.store.require("accounts", "mobile", telNumber, "该手机号未注册");
        JSONObject progress = call.store.map("passwordResets").getJSONObject(telNumber);
        if (progress == null) {
            progress = new JSONObject(true);
            call.store.map("passwordResets").put(telNumber, progress);
        }
        switch (call.require("index")) {
            case "0":
                progress.clear();
                break;
            case "1":
                String code = call.store.smsCode(telNumber);
                if (code == null || !code.equals(call.require("smsCode"))) {
                    throw Refusal.denied("验证码错误");
                }
                progress.put("smsCode", true);
                break;
            case "2":
                if (!progress.getBooleanValue("smsCode")) {
                    throw Refusal.denied("请先验证短信验证码");
                }
                if (!call.require("idNumber").equalsIgnoreCase(account.getString("idNumber"))) {
                    throw Refusal.denied("身份证号不匹配");
                }
                progress.put("idNumber", true);
                break;
            case "3":
                if (!progress.getBooleanValue("smsCode") || !progress.getBooleanValue("idNumber")) {
                    throw Refusal.denied("请先完成身份验证");
                }
                account.put("password", call.require("password"));
                call.store.map("passwordResets").remove(telNumber);
                call.store.map("smsCodes").remove(telNumber);
                break;
            default:
                throw new Refusal(Refusal.BAD_REQUEST, "步骤错误");
        }
        return null;
    }

    /**
     * Sets a new password of the signed-in account once the SMS code of its own phone number
     * matches; the caller has checked the account's type and the id the request names.
     */
    static Object changePassword(Call call, JSONObject account) {
        String telNumber = call.require("telNumber");
        if (!telNumber.equals(account.getString("mobile"))) {
            throw Refusal.denied("手机号与账号不符");
        }
        String code = call.store.smsCode(telNumber);
        if (code == null || !code.equals(call.require("smsCode"))) {
            throw Refusal.denied("验证码错误");
        }
        String password = call.require("passwordOne");
        if (!password.equals(call.require("passwordTwo"))) {
            throw Refusal.denied("两次密码不一致");
        }
        account.put("password", password);
        account.put("needChangPass", false);
        call.store.map("smsCodes").remove(telNumber);
        return null;
    }

    /**
     * Binds the WeChat account the sign-in service gave to an agent or network record. Its status
     * "zdy1": 0 not bound, 1 bound but not following the official account, 2 following; no call
     * tells of the following, so a bound account counts as following.
     */
    static Object bindWeChat(Call call, JSONObject record) {
        record.put("openId", call.require("openId"));
        record.put("unionId", call.param("unionId"));
        record.put("wechatName", call.param("wechatName"));
        record.put("wechatHeadUrl", call.param("wechatHeadUrl"));
        record.put("zdy1", 2);
        JSONObject data = new JSONObject(true);
        data.put("accreditStatus", 2);
        return data;
    }

    /** Refuses a withdrawal to WeChat unless the record is bound (800400) and following (800401). */
    static void checkWeChat(JSONObject record) {
        if (record.getIntValue("zdy1") == 0) {
            throw new Refusal(800400, "未微信授权");
        }
        if (record.getIntValue("zdy1") == 1) {
            throw new Refusal(800401, "未关注公众号");
        }
    }

    private static Object bankCodes(Call call) {
        call.account();
        return call.store.list("wxBankCodes");
    }
}
