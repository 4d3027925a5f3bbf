package com.xy.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

/**
 * One request as an endpoint sees it: the path variables, all parameters (query, form, JSON body
 * and multipart text parts in one map), uploaded files, headers and the store.
 */
public class Call {

    public final Map<String, String> vars;
    public final JSONObject params;
    /** Uploaded files by part name; the file name is also in params under that name. */
    public final Map<String, byte[]> files;
    public final Headers headers;
    public final Store store;

    Call(Map<String, String> vars, JSONObject params, Map<String, byte[]> files, Headers headers, Store store) {
        this.vars = vars;
        this.params = params;
        this.files = files;
        this.headers = headers;
        this.store = store;
    }

    /** A path variable from the route pattern, e.g. {id}. */
    public String var(String name) {
        return vars.get(name);
    }

    /** A parameter as text, or null. */
    public String param(String name) {
        return params.getString(name);
    }

    /** A parameter as text; refuses when it is missing or empty. */
    public String require(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "缺少参数：" + name);
        }
        return value;
    }

    /** The token the program sends: the raw value of the Authorization header. */
    public String token() {
        return headers.getFirst("Authorization");
    }

    /** The signed-in account; refuses with 60101 when the token is missing or unknown. */
    public JSONObject account() {
        JSONObject account = store.accountByToken(token());
        if (account == null) {
            throw new Refusal(Refusal.TOKEN, "token无效或已过期");
        }
        return account;
    }

    /** The scheme and host the request came to, e.g. https://service.example. */
    public String origin() {
        return "https://" + headers.getFirst("Host");
    }
}
