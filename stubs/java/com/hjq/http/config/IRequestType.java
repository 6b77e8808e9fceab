// Stand-in for EasyHttp's (com.hjq.http) IRequestType: how a POST sends its parameters.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {
    BodyType getBodyType();
}
