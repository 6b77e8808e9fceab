// Stand-in for the ad framework's (com.quaterex) EasyAdError: a failure code and message.
package com.quaterex.model;

public class EasyAdError {
    public static final String ERROR_EMPTY = "9901";
    public static final String ERROR_LOAD = "9902";
    public static final String ERROR_SHOW = "9903";
    public static final String ERROR_NO_ADAPTER = "9904";
    public static final String ERROR_NOT_LOADED = "9905";
    public static final String ERROR_RENDER = "9915";

    public final String code;
    public final String msg;

    public EasyAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static EasyAdError parseErr(String code) {
        return parseErr(code, "");
    }

    public static EasyAdError parseErr(String code, String extra) {
        String base;
        switch (String.valueOf(code)) {
            case ERROR_EMPTY: base = "广告返回为空"; break;
            case ERROR_LOAD: base = "广告加载异常"; break;
            case ERROR_SHOW: base = "广告展示异常"; break;
            case ERROR_NO_ADAPTER: base = "没有可用的渠道"; break;
            case ERROR_NOT_LOADED: base = "广告未加载"; break;
            case ERROR_RENDER: base = "广告渲染失败"; break;
            default: base = "";
        }
        String msg = extra == null || extra.isEmpty() ? base : base.isEmpty() ? extra : base + "：" + extra;
        return new EasyAdError(code, msg);
    }

    public static EasyAdError parseErr(int code, String extra) {
        return parseErr(String.valueOf(code), extra);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "[" + code + "] " + msg;
    }
}
