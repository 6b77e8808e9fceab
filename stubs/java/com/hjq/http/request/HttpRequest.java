// Stand-in for EasyHttp's (com.hjq.http) request base: an OkHttp call to server + getApi(), parsed with Gson, answered on the main thread.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpRequest<T extends HttpRequest<T>> {
    private final LifecycleOwner owner;
    private IRequestApi api;

    protected HttpRequest(LifecycleOwner owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        this.api = api;
        return (T) this;
    }

    protected IRequestApi requestApi() {
        return api;
    }

    protected abstract Request createRequest(String url, Map<String, Object> params);

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        Type type = resultType(listener);
        Request request;
        try {
            request = createRequest(url(config.getServer().getHost(), api.getApi()), params(api));
        } catch (RuntimeException e) {
            deliver(callback, null, handler == null ? e : handler.requestFail(api, e));
            return;
        }
        config.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, handler == null ? e : handler.requestFail(api, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    Object result = handler != null ? handler.requestSuccess(api, r, type) : parse(r, type);
                    deliver(callback, result, null);
                } catch (Exception e) {
                    deliver(callback, null, handler == null ? e : handler.requestFail(api, e));
                }
            }
        });
    }

    private void deliver(OnHttpListener<Object> listener, Object result, Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The call is not cancelled when the owner is destroyed; it runs to the end and its
            // result is dropped, whereas EasyHttp cancels the request.
            if (listener == null || (owner != null
                    && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)) {
                return;
            }
            if (error != null) {
                listener.onHttpFail(error);
            } else {
                listener.onHttpSuccess(result);
            }
        });
    }

    private static Object parse(Response response, Type type) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        String body = response.body() == null ? "" : response.body().string();
        return type == String.class ? body : new Gson().fromJson(body, type);
    }

    static String url(String host, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = host == null ? "" : host;
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    /** The api object's own fields (not static, transient or synthetic) with a value. */
    static Map<String, Object> params(IRequestApi api) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int modifiers = f.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(api);
                    // Names come from Gson's @SerializedName here, where EasyHttp reads its own
                    // @HttpRename; @HttpIgnore is not checked.
                    SerializedName name = f.getAnnotation(SerializedName.class);
                    if (value != null) {
                        params.put(name != null ? name.value() : f.getName(), value);
                    }
                } catch (IllegalAccessException ignored) {
                    // not readable: not sent
                }
            }
        }
        return params;
    }

    /** The type argument of OnHttpListener on the listener's class; String when there is none. */
    static Type resultType(Object listener) {
        for (Class<?> c = listener == null ? null : listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == OnHttpListener.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : String.class;
                }
            }
        }
        return String.class;
    }
}
