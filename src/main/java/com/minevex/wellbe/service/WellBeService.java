/*
 * IntentService that performs one ServiceRequest per Intent. onHandleIntent reads the request from
 * the "KEY_REQUEST" extra and points the callback at the application object, then handleRequest
 * wraps executeRequest between onStart and onFinish. executeRequest builds the URL, sends the call
 * synchronously on a fresh OkHttpClient and reports either the Response or a ServiceException.
 * Every callback payload is a two-element array of the request tag and a value, which lets
 * receivers tell requests apart, and the worker thread handles intents one at a time in arrival
 * order.
 */
package com.minevex.wellbe.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.minevex.wellbe.WellBeApplication;

import java.io.IOException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public final class WellBeService extends IntentService {
    private static final String TAG = WellBeService.class.getName();
    public WellBeService() {
        super("WellBeService");
    }

    /**
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public WellBeService(String name) {
        super(name);
    }

    /**
     * Must be set before handleRequest runs, because handleRequest calls onStart and onFinish on
     * it without a null check; onHandleIntent sets it for every intent.
     */
    private ResponseCallback callback;

    private void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    private void handleRequest(ServiceRequest request) {
        Log.d(TAG, "onHandleIntent..." + request.getPath());
        // onFinish follows whether the call succeeded or failed, because executeRequest catches
        // its own exceptions.
        callback.onStart(new Object[]{request.getTag(), null});
        executeRequest(request);
        callback.onFinish(new Object[]{request.getTag(), null});

    }
    private void executeRequest(ServiceRequest request) {
        Log.d(TAG, "doGet...");
        try {
            String url = buildUrl(request);
            // validate server certificates against the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            // A new client is built for each request; the 10-minute connect and read timeouts
            // bound how long the worker thread can block on one call.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(new TlsSocketFactory(), trustManager)
                    .connectTimeout(10L, TimeUnit.MINUTES)
                    .readTimeout(10L, TimeUnit.MINUTES);
            OkHttpClient okHttpClient = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            Log.d(TAG, "doGet-URL: " + request.getPath());
            requestBuilder.url(url);

            // Methods that need a body, such as POST, get an empty one so OkHttp accepts them; GET
            // and other methods get none.
            if (HttpMethod.requiresRequestBody(request.getMethod())) {
                RequestBody emptyBody = RequestBody.create(null, new byte[0]);
                requestBuilder.method(request.getMethod(), emptyBody);
            } else {
                requestBuilder.method(request.getMethod(), null);
            }
            for (int i = 0; i < request.getHeaders().size(); i++) {
                String[] header = request.getHeaders().get(i);
                requestBuilder.addHeader(header[0], header[1]);
            }

            // When form fields exist, post replaces the empty body and also sets the method to
            // POST, whatever request.getMethod() says.
            if(request.getFormParams().size()>0) {
                FormBody.Builder build = new FormBody.Builder();
                for (int i = 0; i < request.getFormParams().size(); i++) {
                    String[] param = request.getFormParams().get(i);

                    build.add(param[0], param[1]);
                }
                requestBuilder.post(build.build());
            }
            requestBuilder.build();
            try {
                // execute blocks until the response arrives; the open Response is passed on
                // unread, so the receiver is responsible for reading its body.
                Response okhttp3Response = okHttpClient.newCall(requestBuilder.build()).execute();

                if(callback != null) {
                    callback.onSuccess(new Object[]{request.getTag(), okhttp3Response});
                }
            } catch (IOException e) {
                e.printStackTrace();
                if(callback != null)
                    callback.onError(new Object[]{request.getTag(),new ServiceException(e.getMessage())});
            }
        } catch (Exception e) {
            // Failures before the call, such as during URL or client setup, are reported the same
            // way as network errors.
            e.printStackTrace();
            if(callback != null)
                callback.onError(new Object[]{request.getTag(),new ServiceException(e.getMessage())});
        }
    }

    /**
     * Builds the URL from the base address in the wellbe.api system property (or a built-in
     * default), then the path, then the query; values are not encoded here. The loop writes every
     * parameter except the last, each followed by "&", and the last one goes on without it, so
     * a=1,b=2 gives "a=1&b=2". A single parameter skips the loop and is added through the size
     * check, and with zero parameters the URL is just base plus path.
     */
    private String buildUrl(ServiceRequest request) {
        StringBuilder urlBuilder = new StringBuilder(System.getProperty("wellbe.api", "https://api.example") + request.getPath());
        boolean urlParam = false;
        for (int i = 0; i < request.getUrlParams().size() - 1; i++) {
            urlParam = true;
            String[] param = request.getUrlParams().get(i);
            urlBuilder.append(param[0]);
            urlBuilder.append("=");
            urlBuilder.append(param[1]);
            urlBuilder.append("&");
        }

        if (urlParam || request.getUrlParams().size() == 1) {
            String[] param = request.getUrlParams().get(request.getUrlParams().size() - 1);
            urlBuilder.append(param[0]);
            urlBuilder.append("=");
            urlBuilder.append(param[1]);
        }
        return urlBuilder.toString();

    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent..." + intent);
        setCallback(WellBeApplication.getInstance());
        ServiceRequest request = (ServiceRequest) intent.getSerializableExtra("KEY_REQUEST");
        if(request != null)
        {
            handleRequest(request);
        }

    }

    public interface ResponseCallback {
        void onSuccess(Object result);
        void onError(Object error);
        void onStart(Object start);
        void onFinish(Object finish);
    }

    public class ServiceException extends Exception
    {
        ServiceException(String msg)
        {
            super(msg);
        }
    }
}
