// Stand-in for EasyHttp's (com.hjq.http) EasyConfig: the one-time setup (OkHttp client, server, handler).
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

public final class EasyConfig {
    private static volatile EasyConfig sConfig;

    private final OkHttpClient client;
    private IRequestServer server;
    private IRequestHandler handler;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client == null ? new OkHttpClient() : client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig.with(..).into() has not been called");
        }
        return sConfig;
    }

    public EasyConfig setServer(String host) {
        return setServer(() -> host);
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    /** Optional: without a handler the body is parsed with Gson into the listener's type. */
    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Only the server is checked here; EasyHttp's own into() also rejects a missing handler.
     */
    public void into() {
        if (server == null) {
            throw new IllegalArgumentException("no server set");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public IRequestServer getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }
}
