package com.xy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * The backend's data: the JSON model read from seed.json, changed by the endpoints. Besides the
 * seeded lists it keeps the issued tokens ("tokens": token to account id), the SMS codes made
 * ("smsCodes": phone number to code, "lastSmsCode") and the progress of password resets
 * ("passwordResets": phone number to the steps passed).
 */
public class Store {

    private final JSONObject mData;
    private final Random mRandom = new Random();

    Store(File seed) {
        try {
            String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
            mData = JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seed, e);
        }
    }

    /** The whole model; tests may read and change it. */
    public JSONObject json() {
        return mData;
    }

    /** The named top-level list, made empty if the seed has none. */
    public JSONArray list(String name) {
        JSONArray list = mData.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            mData.put(name, list);
        }
        return list;
    }

    /** The named top-level object, made empty if absent. */
    public JSONObject map(String name) {
        JSONObject map = mData.getJSONObject(name);
        if (map == null) {
            map = new JSONObject(true);
            mData.put(name, map);
        }
        return map;
    }

    /** The first item of a list whose field, compared as text, equals value; null if none. */
    public JSONObject find(String list, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (Object item : list(list)) {
            JSONObject object = (JSONObject) item;
            if (value.toString().equals(object.getString(field))) {
                return object;
            }
        }
        return null;
    }

    /** As find, but refuses with msg when nothing matches. */
    public JSONObject require(String list, String field, Object value, String msg) {
        JSONObject found = find(list, field, value);
        if (found == null) {
            throw Refusal.denied(msg);
        }
        return found;
    }

    /** One more than the largest numeric id in the named lists. */
    public String nextId(String... lists) {
        int next = 1;
        for (String name : lists) {
            for (Object item : list(name)) {
                next = Math.max(next, ((JSONObject) item).getIntValue("id") + 1);
            }
        }
        return String.valueOf(next);
    }

    /** The time now as the records keep it, e.g. 2026-12-01 10:00:00. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The platform, agent or network record an account signs in as, by its type and refId. */
    public JSONObject recordOf(JSONObject account) {
        String type = account.getString("type");
        String list = "0".equals(type) ? "platforms" : "1".equals(type) ? "agents" : "networks";
        return find(list, "id", account.getString("refId"));
    }

    /** Makes a new token for the account and keeps it. */
    public String issueToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        map("tokens").put(token, account.getString("id"));
        return token;
    }

    /** The account a token was issued to, or null if the token is empty or unknown. */
    public JSONObject accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        return find("accounts", "id", map("tokens").getString(token));
    }

    /** Makes a six-digit code for a phone number and keeps it. */
    public String makeSmsCode(String telNumber) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        map("smsCodes").put(telNumber, code);
        mData.put("lastSmsCode", code);
        return code;
    }

    public String smsCode(String telNumber) {
        return map("smsCodes").getString(telNumber);
    }

    /** The code most recently made, or null if none. */
    public String lastSmsCode() {
        return mData.getString("lastSmsCode");
    }
}
