/*
 * Sits between presenters and WellBeService. sendRequest stores a presenter's callback under the
 * request's tag, then starts the service with the request. The service reports back through four
 * Object[] events whose first element is the tag. Each event is looked up on the service's thread
 * and replayed on the main looper in the order received. The finish event removes the callback, so
 * only one request per tag is tracked at a time.
 */
package com.minevex.wellbe;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.minevex.wellbe.service.ServiceRequest;
import com.minevex.wellbe.service.WellBeService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Application object. Requests go to WellBeService, and its callbacks, which arrive on the
 * service's worker thread, are handed to the requesting presenter on the main thread.
 */
public class WellBeApplication extends Application implements WellBeService.ResponseCallback {

    /**
     * Set in onCreate. It is null before the application is created.
     */
    private static WellBeApplication instance;

    /**
     * Shared between the caller's thread and the service's worker thread, so every access takes
     * the map's own lock.
     */
    private final Map<String, ResponseCallback> callbacks = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static WellBeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any call to getInstance, which AppManager.getInstance depends on.
        instance = this;
    }

    /**
     * Keeps the callback under the request's tag and starts the service with the request.
     */
    public void sendRequest(ServiceRequest request, ResponseCallback callback) {
        synchronized (callbacks) {
            // A second request with the same tag replaces the earlier callback, so the earlier
            // presenter hears nothing more.
            callbacks.put(request.getTag(), callback);
        }
        Intent intent = new Intent(this, WellBeService.class);
        intent.putExtra("KEY_REQUEST", request);
        startService(intent);
    }

    /**
     * kind is 0 for start, 1 for success, 2 for failure and 3 for finish. For success and failure,
     * args[1] carries the Response or the Exception.
     */
    private void post(Object event, final int kind) {
        final Object[] args = (Object[]) event;
        final String tag = (String) args[0];
        final ResponseCallback callback;
        synchronized (callbacks) {
            // Only finish removes the entry, so any event for the same tag that arrives after it
            // finds no callback and is dropped.
            callback = kind == 3 ? callbacks.remove(tag) : callbacks.get(tag);
        }
        if (callback == null) {
            // A request sent with a null callback therefore produces no main-thread work at all.
            return;
        }
        // All events go through the one main-looper handler, so presenters see them in the order
        // the service reported them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case 0:
                        callback.showLockDialog();
                        break;
                    case 1:
                        callback.onSuccess(tag, (Response) args[1]);
                        break;
                    case 2:
                        callback.onFailed((Exception) args[1], tag);
                        break;
                    default:
                        callback.hideLockDialog();
                        break;
                }
            }
        });
    }

    @Override
    public void onStart(Object start) {
        post(start, 0);
    }

    /**
     * The body is read here, on the service's thread, so the main thread never touches the
     * network.
     */
    @Override
    public void onSuccess(Object result) {
        Object[] args = (Object[]) result;
        Response response = (Response) args[1];
        try {
            ResponseBody body = response.body();
            byte[] bytes = body.bytes();
            // An OkHttp body can be consumed only once. The bytes are wrapped in a fresh body with
            // the same content type, so the presenter can read them again.
            response = response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
            post(new Object[]{args[0], response}, 1);
        } catch (Exception e) {
            // A failure while reading the body is reported as a failure event in place of the
            // success.
            post(new Object[]{args[0], e}, 2);
        }
    }

    @Override
    public void onError(Object error) {
        post(error, 2);
    }

    @Override
    public void onFinish(Object finish) {
        post(finish, 3);
    }

    /**
     * What a presenter is told about its request, always on the main thread.
     */
    public interface ResponseCallback {
        void onSuccess(String tag, Response response);

        void onFailed(Exception e, String tag);

        void showLockDialog();

        void hideLockDialog();
    }
}
