// Stand-in for EasyHttp's (com.hjq.http) IRequestApi: a request's path; its fields are the parameters.
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
