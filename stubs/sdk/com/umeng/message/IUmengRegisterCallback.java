// Stand-in for Umeng push IUmengRegisterCallback (served SDK would contact Umeng's servers).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
