package com.xy.basebusiness.domain;

/**
 * 平台账户基本信息: the user record a platform account signs in as.
 */
public class Platform {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
