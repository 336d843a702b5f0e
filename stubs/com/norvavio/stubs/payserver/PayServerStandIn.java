/*
 * Stand-in for the pay server (the confirm URL that JavaScript passes to purchase, and the retry host named in
 * OvsPay), which is not reachable here: a small HTTP(S) server on loopback. It checks the client-id, timestamp and
 * sign headers the way HttpUtils builds them (sign = hex MD5 of secret + body + timestamp + clientId) and answers
 * {"code":0,"msg":"success"} for a good request on any path (the confirm URL, and
 * /android_google/api/google/custom_charge_retry or custom_subscription_retry), or another code and message when a
 * header is wrong. answer(code, msg) changes what a good request gets (a refusal, or 218).
 * Start: java -cp <classes:fastjson> com.norvavio.stubs.payserver.PayServerStandIn PORT CLIENT_ID SECRET [KEYSTORE]
 * With KEYSTORE it serves HTTPS with a self-signed certificate for pay-retry.example and localhost, made by keytool
 * into that file when it does not exist (store password "changeit").
 */
package com.norvavio.stubs.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PayServerStandIn {
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final HttpServer server;
    private final String clientId;
    private final String secret;
    private volatile int answerCode = 0;
    private volatile String answerMsg = "success";
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** tls null serves plain HTTP. */
    public PayServerStandIn(int port, String clientId, String secret, SSLContext tls) throws IOException {
        this.clientId = clientId;
        this.secret = secret;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (tls == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            server = https;
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** What a request with good headers is answered from now on. */
    public void answer(int code, String msg) {
        answerCode = code;
        answerMsg = msg;
    }

    /** "path body" of each request that had good headers. */
    public List<String> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String id = exchange.getRequestHeaders().getFirst("client-id");
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        String sign = exchange.getRequestHeaders().getFirst("sign");
        int code;
        String msg;
        if (!clientId.equals(id)) {
            code = 1001;
            msg = "unknown client-id";
        } else if (timestamp == null || !timestamp.matches("\\d+")) {
            code = 1002;
            msg = "bad timestamp";
        } else if (!md5(secret + body + timestamp + clientId).equals(sign)) {
            code = 1003;
            msg = "bad sign";
        } else {
            code = answerCode;
            msg = answerMsg;
            received.add(exchange.getRequestURI().getPath() + " " + body);
        }
        byte[] out = ("{\"code\":" + code + ",\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A TLS context holding (and trusting) a self-signed certificate for pay-retry.example and localhost, made by
     * the JDK's keytool into keyStore when that file does not exist yet. Clients use its socket factory.
     */
    public static SSLContext selfSignedTls(File keyStore) throws Exception {
        if (!keyStore.exists()) {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-noprompt", "-alias", "pay",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-storetype", "PKCS12",
                    "-dname", "CN=pay-retry.example", "-ext", "SAN=dns:pay-retry.example,dns:localhost",
                    "-keystore", keyStore.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                    .inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: PayServerStandIn PORT CLIENT_ID SECRET [KEYSTORE]");
            System.exit(2);
        }
        SSLContext tls = args.length > 3 ? selfSignedTls(new File(args[3])) : null;
        new PayServerStandIn(Integer.parseInt(args[0]), args[1], args[2], tls);
        System.out.println("pay server stand-in on loopback port " + args[0] + (tls != null ? " (HTTPS)" : ""));
    }
}
