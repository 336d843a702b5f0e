/*
 * Sends a signed POST and returns the response body as a string. Each call reads the client key,
 * client id and region from PayModule. The signature is SignUtil.getStringMD5 over key, body,
 * timestamp and client id. It is sent with the client id and timestamp as headers, so the server
 * can recompute it.
 */
package com.norvavio.mobile.modulepay.http;

import android.text.TextUtils;

import com.norvavio.mobile.modulepay.PayModule;
import com.norvavio.mobile.modulepay.log.PayLog;
import com.norvavio.mobile.modulepay.sign.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

public class HttpUtils {
    /**
     * The value is in milliseconds and applies to connecting and to reading separately, 15 seconds
     * each.
     */
    private static int TIME_OUT = 15000;

    public static String HttpPost(String urlString, String body) throws IOException, NoSuchAlgorithmException {
        // Whole seconds, for example 12345678 ms becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String secret = PayModule.getPayModule().getClientKey();
        String clientId = PayModule.getPayModule().getClientId();
        // The server must concatenate in this same order to verify the signature; a null key or id
        // is concatenated as the text "null".
        String bundle = secret + body + timestamp+clientId;
        String sign = SignUtil.getStringMD5(bundle);
        URL url = new URL(urlString);
        HttpURLConnection con = (HttpURLConnection) url
                .openConnection();
        con.setConnectTimeout(TIME_OUT);
        con.setReadTimeout(TIME_OUT);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("client-id",clientId);
        con.setRequestProperty("timestamp", timestamp);
        con.setRequestProperty("sign", sign);
        String region = PayModule.getPayModule().getRegion();
        // Region headers are added only when the region is neither null nor empty; it is sent both
        // as a header and as a cookie.
        if(!TextUtils.isEmpty(region)){
            con.setRequestProperty("region", region);
            con.setRequestProperty("cookie", String.format("region=%s",region));
        }
        PayLog.i("HttpPost req => urlString: " + urlString);
        PayLog.i("HttpPost req => body: " + body);
        PayLog.i("HttpPost req => timestamp: " + timestamp);
        PayLog.i("HttpPost req => sign: " + sign);
        PayLog.i("HttpPost req => client-id: " + clientId);

        OutputStream os = con.getOutputStream();
        os.write(body.getBytes());
        os.flush();
        os.close();
        // For HTTP error statuses (400 and above), getInputStream throws IOException, so only
        // success bodies are returned.
        InputStream is = con.getInputStream();
        byte[] b = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = is.read(b)) != -1) {
            bos.write(b, 0, len);
        }
        String rtnStr = bos.toString();
        PayLog.i("HttpPost rsp => body: " + rtnStr);
        is.close();
        os.close();
        return rtnStr;
    }
}
