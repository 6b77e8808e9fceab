// Stand-in for EasyHttp's (com.hjq.http) IRequestServer: the server base the api paths are added to.
package com.hjq.http.config;

public interface IRequestServer {
    String getHost();
}
