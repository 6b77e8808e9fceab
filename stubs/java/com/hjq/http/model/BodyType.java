// Stand-in for EasyHttp's (com.hjq.http) BodyType: form or JSON POST body.
package com.hjq.http.model;

public enum BodyType {
    FORM, JSON
}
