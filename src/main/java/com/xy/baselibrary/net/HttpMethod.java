package com.xy.baselibrary.net;

/**
 * 请求方式
 */
public enum HttpMethod {

    /**
     * GET
     */
    GET,

    /**
     * POST RAW
     */
    POST_RAW,

    /**
     * POST FORM
     */
    POST_FORM,

    /**
     * PUT FORM
     */
    PUT_FORM,

    /**
     * PUT RAW
     */
    PUT_RAW,

    /**
     * DELETE
     */
    DELETE,

    /**
     * UPLOAD
     */
    UPLOAD

}
