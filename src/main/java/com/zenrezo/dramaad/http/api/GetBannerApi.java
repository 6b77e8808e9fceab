/*
 * Request description for placement config id 21; its Bean holds the returned record.
 */
package com.zenrezo.dramaad.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetBannerApi implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path; the host comes from the EasyConfig server set with
        // AppApplication.getServerUrl().
        return "api/guanggaowei/getGuanggaowei?id=21";
    }



    /**
     * All fields are strings with getters only; nothing in this class assigns them.
     */
    public static final class Bean {
        private  String id;
        private  String type;
        private  String name;
        private  String data;
        private  String appid;
        private  String guanggaowei_id;
        private  String createtime;
        private  String data_text;


        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }

        public String getAppid() {
            return appid;
        }

        public String getGuanggaowei_id() {
            return guanggaowei_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getName() {
            return name;
        }

        public String getData_text() {
            return data_text;
        }
    }
}
