/*
 * Drives one real HTTP call through RetrofitManager to a JDK HttpServer on loopback and checks
 * both ends. Setup starts the server, stores a token and points the shared Retrofit client at the
 * server's port. answer records the request's Authorization header and path, then chooses its
 * reply by the query. One test reads a success body whose loose JSON needs lenient parsing; the
 * other turns an HTTP 401 into the server's message through ErrorHandler.
 */
package com.lansavel.lansavel.httplib;

import static org.junit.Assert.assertEquals;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.bean.UpdataApkInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.utils.PrefsStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A call through RetrofitManager to a server on loopback: the token header, the ApiConfig path,
 * lenient Gson with StringDefaultAdapter, and the server's error message through ErrorHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RetrofitManagerTest {
    /**
     * Filled in by answer on the server's thread and read by the tests after the blocking call
     * returns.
     */
    private HttpServer server;
    private String authorization;
    private String path;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the base URL below reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        // The token is stored before the client is built and pointed at the server, so the call
        // must carry it as Authorization.
        PrefsStore.setToken("token-42");
        RetrofitManager.getInstance(MyApplication.instance).build().attachContext()
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Platform "android" gets a version with a null URL and a numeric version; any other a 401. */
    private void answer(HttpExchange exchange) throws IOException {
        authorization = exchange.getRequestHeaders().getFirst("Authorization");
        path = exchange.getRequestURI().getPath();
        // Only the query decides the reply: exactly platform=android succeeds, so
        // checkAppUpdate("ios") gets the 401.
        boolean ok = "platform=android".equals(exchange.getRequestURI().getQuery());
        // The success body has unquoted keys, a numeric version and nulls, which only a lenient
        // Gson reads. The 401 body is strict JSON with a Chinese message.
        String body = ok ? "{code:0, message:null, data:{version:118, app_url:null}}"
                : "{\"code\":401,\"message\":\"登录已过期\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count, because the error message
        // holds multi-byte characters.
        exchange.sendResponseHeaders(ok ? 200 : 401, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void callCarriesTokenAndReadsLenientJson() {
        UpdataApkInfo info = RetrofitManager.getApiService(MyApplication.instance)
                .checkAppUpdate("android").blockingFirst();

        assertEquals("token-42", authorization);
        assertEquals("/" + ApiConfig.getVersionPath, path);
        // The number 118 arrives as the string "118", and the null app_url and message come back
        // as empty strings.
        assertEquals("118", info.getData().getVersion());
        assertEquals("", info.getData().getApp_url());
        assertEquals("", info.getMessage());
    }

    @Test
    public void errorResponseGivesTheServerMessage() {
        // ignoreElements().blockingGet() returns the stream's error instead of throwing it, so the
        // test can hand it to ErrorHandler.
        Throwable error = RetrofitManager.getApiService(MyApplication.instance)
                .checkAppUpdate("ios").ignoreElements().blockingGet();

        assertEquals("登录已过期", ErrorHandler.INSTANCE.getErrorMessage(error, MyApplication.instance, this));
    }
}
