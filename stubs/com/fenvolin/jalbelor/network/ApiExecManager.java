// Stand-in for the host's request manager: each request goes in-process to the back-end stand-in
// (network.backend.Backend); its answer is parsed into the callback's type parameter and handed to
// the callback later on the main thread (onSuccess or onFail, then onFinished).
package com.fenvolin.jalbelor.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.network.annotation.HttpResponseParser;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.network.backend.Backend;
import com.fenvolin.jalbelor.network.parser.ApiGsonParser;
import com.fenvolin.jalbelor.network.parser.ResultValue;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ApiExecManager {
    private static final ApiExecManager INSTANCE = new ApiExecManager();

    public static ApiExecManager getInstance() {
        return INSTANCE;
    }

    public <T> void asyncThorRequest(String module, String api, String version, Callback.CommonCallback<T> callback) {
        asyncThorRequest(module, api, version, null, callback);
    }

    public <T> void asyncThorRequest(String module, String api, String version, Map<String, ?> params,
                                     Callback.CommonCallback<T> callback) {
        send(module + "/" + api, version, params, callback);
    }

    /** The trailing flag is accepted as the host takes it; answers always arrive on the main thread. */
    public <T> void asyncThorRequest(String module, String api, String version, Map<String, ?> params,
                                     Callback.CommonCallback<T> callback, boolean flag) {
        send(module + "/" + api, version, params, callback);
    }

    public <T> void asyncEncryptRequest(String url, Map<String, ?> params, Callback.CommonCallback<T> callback) {
        String path = url != null && url.startsWith(ApiUrl.BASE) ? url.substring(ApiUrl.BASE.length()) : String.valueOf(url);
        send(path, "1.0", params, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(String path, String version, Map<String, ?> params, final Callback.CommonCallback callback) {
        JSONObject answer = JSON.parseObject(Backend.request(path, version, JSON.toJSONString(params == null ? new JSONObject() : params)));
        JSONObject status = answer.getJSONObject("status");
        Object result = null;
        RequestError error = null;
        if (status.getIntValue("code") != 0) {
            error = new RequestError(status.getString("message"), status.getString("description"));
        } else {
            try {
                result = parse(answer.get("result"), typeOf(callback));
            } catch (RuntimeException e) {
                error = new RequestError("数据解析失败", String.valueOf(e.getMessage()));
            }
        }
        final Object success = result;
        final RequestError fail = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail == null) {
                    callback.onSuccess(success);
                } else {
                    callback.onFail(fail);
                }
                callback.onFinished();
            }
        });
    }

    /** The type argument of the callback's generic superclass or interface; null when raw. */
    private static Type typeOf(Object callback) {
        List<Type> supers = new ArrayList<>(Arrays.asList(callback.getClass().getGenericInterfaces()));
        supers.add(0, callback.getClass().getGenericSuperclass());
        for (Type t : supers) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() instanceof Class
                    && Callback.CommonCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : null;
            }
        }
        return null;
    }

    private static Object parse(Object result, Type type) {
        String text = result == null ? null : result instanceof String ? (String) result : JSON.toJSONString(result);
        if (type == null || type == String.class || text == null) {
            return text;
        }
        if (type == ResultValue.class) {
            return new ResultValue(text);
        }
        HttpResponseParser annotation = type instanceof Class ? ((Class<?>) type).getAnnotation(HttpResponseParser.class) : null;
        if (annotation != null && annotation.parser() == ApiGsonParser.class) {
            return new ApiGsonParser().parse(text, type);
        }
        return JSON.parseObject(text, type);
    }

    private static final class RequestError implements IRequestError {
        private final String message;
        private final String description;

        RequestError(String message, String description) {
            this.message = message;
            this.description = description;
        }

        @Override
        public String getErrorMsg() {
            return message;
        }

        @Override
        public String getDescription() {
            return description;
        }
    }
}
