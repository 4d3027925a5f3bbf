// Stand-in for Umeng's UMShareConfig: only the members this program calls.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean mNeedAuthOnGetUserInfo;

    /**
     * Whether fetching a user's info asks for authorisation every time.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        mNeedAuthOnGetUserInfo = needAuth;
        return this;
    }
}
