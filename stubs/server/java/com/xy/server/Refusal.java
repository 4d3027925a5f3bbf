package com.xy.server;

/**
 * An answer other than success: the envelope then carries this code and msg and no data.
 */
public class Refusal extends RuntimeException {

    /** Missing or unknown token. */
    public static final int TOKEN = 60101;
    /** A required parameter is missing or malformed. */
    public static final int BAD_REQUEST = 400;
    /** The request is well formed but the store does not allow it. */
    public static final int DENIED = 500;

    public final int code;

    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static Refusal denied(String msg) {
        return new Refusal(DENIED, msg);
    }
}
