/*
 * Response envelope; callers treat code 1 as success and report msg when it differs.
 */
package com.zenrezo.dramaad.http.model;

/**
 * desc   : 统一接口数据结构
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
