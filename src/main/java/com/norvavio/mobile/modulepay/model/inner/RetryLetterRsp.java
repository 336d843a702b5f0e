package com.norvavio.mobile.modulepay.model.inner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The pay server's answer: {"code": 0, "msg": "success"} when it took the purchase. The token is
 * not in the answer; the caller copies it from the request. An answer without a code throws, so
 * the caller reports it as a failed delivery.
 */
public class RetryLetterRsp {
    private int code;
    private String msg;
    private String token;

    public RetryLetterRsp(int code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static RetryLetterRsp fromJson(String json) {
        JSONObject object = JSON.parseObject(json);
        return new RetryLetterRsp(object.getInteger("code"), object.getString("msg"), null);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
