/*
 * Sends form-encoded HTTP requests and returns the response body as one string. Both request
 * methods encode the parameter map with urlParamsFormat. GET appends it to the url, POST writes it
 * as the request body, and both then read the reply line by line. A non-200 status shows a long
 * Toast through SJSDK's main-thread runner and yields null, as does any exception, so callers must
 * treat null as failure.
 */
package com.mirorix.sj.utils;

import android.widget.Toast;

import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SJHttpUtils {

    /**
     * Joined with NAME_VALUE_SEPARATOR these produce query text such as "a=1&b=2".
     */
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
    /**
     * Returns the body with line breaks dropped, or null on a non-200 status or any exception; a
     * null map sends no parameters.
     */
    public static String httpGet(String url, Map<String, String> kv) {
        String result = null;
        InputStreamReader in = null;
        HttpURLConnection conn = null;
        try {
            String param = "";
            if (kv != null) {
                param = urlParamsFormat(kv, "UTF-8");
            }
            // With a null or empty map the url still ends in '?'; the parameters are already
            // percent-encoded, so a space or '&' inside a value cannot split the query.
            String fullAuthUrl = url + "?" + param;
            Log.d("SJSDK","the fullAuthUrl is "+fullAuthUrl);
            URL realUrl = new URL(fullAuthUrl);
            conn = (HttpURLConnection) realUrl.openConnection();
            // Read timeout 120000 ms and connect timeout 60000 ms, set before getResponseCode
            // makes the request.
            conn.setReadTimeout(2 * 60000);
            conn.setConnectTimeout( 1 * 60000);
            Log.d("SJSDK","open connection success");
            // Any status other than 200, including other 2xx codes, counts as failure and leaves
            // result null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                final String failMsg = "Net connect failed! " +
                        "error code:"+conn.getResponseCode()+
                        "error msg:"+conn.getResponseMessage();
                // Toast needs the main thread; this request runs on a worker thread
                SJSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SJSDK.getInstance().getContext(),failMsg,Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
                BufferedReader buffer = new BufferedReader(in);
                String inputLine;
                StringBuffer resultBuffer = new StringBuffer();
                // readLine strips line terminators, so a body "a\nb" comes back as "ab".
                while ((inputLine = buffer.readLine()) != null) {
                    resultBuffer.append(inputLine);
                }
                result = resultBuffer.toString();
                buffer.close();
            }
        } catch (Exception e) {
            // Malformed urls, timeouts and read errors are only printed, leaving result null.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Same contract as httpGet; a null map posts an empty body.
     */
    public static String httpPost(String url, Map<String, String> kv) {
        String result = null;
        InputStreamReader in = null;
        HttpURLConnection conn = null;
        try {
            String param = "";
            if (kv != null) {
                param = urlParamsFormat(kv, "UTF-8");
            }
            String authUrl = url ;
            // the encoded parameters may carry credentials, so only the url is logged
            Log.d("SJSDK","the post url is "+authUrl);
            URL realUrl = new URL(authUrl);
            conn = (HttpURLConnection) realUrl.openConnection();

            conn.setDoInput(true);
            // setDoOutput, the method and the headers must be set before getOutputStream opens the
            // connection, after which these setters throw IllegalStateException.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");

            conn.setReadTimeout(2 * 60000);
            conn.setConnectTimeout( 1 * 60000);

            // The body is written before getResponseCode, which sends the request and reads the
            // reply.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());

            // writeBytes keeps only the low byte of each char; param holds only URL-encoded ASCII,
            // so nothing is lost.
            out.writeBytes(param);
            out.flush();
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Copied into finals so the main-thread Runnable can use them after the connection
                // has been disconnected.
                final int responseCode = conn.getResponseCode();
                final String responseMessage = conn.getResponseMessage();
                SJSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SJSDK.getInstance().getContext(),
                                "Net connect failed! error code:" + responseCode +
                                        "error msg:" + responseMessage, Toast.LENGTH_LONG).show();
                    }

                });
            }else {
                in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
                BufferedReader buffer = new BufferedReader(in);
                String inputLine;
                StringBuffer resultBuffer = new StringBuffer();
                while ((inputLine = buffer.readLine()) != null) {
                    resultBuffer.append(inputLine);
                }
                result = resultBuffer.toString();
                Log.d("SJSDK","result:"+result);
                buffer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * map格式化成Url参数格式
     */
    private static String urlParamsFormat(Map<String, String> params, String enc)
            throws UnsupportedEncodingException {
        // Encodes each key and value with enc and joins them in the map's iteration order, e.g.
        // {q: "a b", t: "1&2"} gives "q=a+b&t=1%262"; an empty map gives "".
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = URLEncoder.encode(entry.getKey(), enc);
            String value = URLEncoder.encode(entry.getValue(), enc);
            // The separator goes before every pair except the first, so there is no leading or
            // trailing '&'.
            if (encodedParams.length() > 0) {
                encodedParams.append(PARAMETER_SEPARATOR);
            }
            encodedParams.append(key);
            encodedParams.append(NAME_VALUE_SEPARATOR);
            encodedParams.append(value);
        }
        return encodedParams.toString();
    }
}
