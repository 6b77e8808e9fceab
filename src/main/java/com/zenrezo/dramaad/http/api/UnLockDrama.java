/*
 * Request object whose four string fields form the parameters EasyHttp sends. Each setter returns
 * this so calls can be chained, and any field left unset stays null.
 */
package com.zenrezo.dramaad.http.api;

import com.hjq.http.config.IRequestApi;

public final class UnLockDrama implements IRequestApi {

    private String duanju;
    private String jiesuo;
    private String qudao;
    private String status;

    public UnLockDrama setJiesuo(String jiesuo) {
        this.jiesuo = jiesuo;
        return this;
    }
    public UnLockDrama setStatus(String status) {
        this.status = status;
        return this;
    }
    public UnLockDrama setQudao(String qudao) {
        this.qudao = qudao;
        return this;
    }
    public UnLockDrama setDuanju(String duanju) {
        this.duanju = duanju;
        return this;
    }


    @Override
    public String getApi() {
        // The relative path is fixed; only the four field values change from one call to the next.
        return "api/duanju/unlock_duanju";
    }

}
