/*
 * Holds a request URL with a header map and a parameter map, which HttpManager reads when it sends
 * a request. The parameters become a UTF-8 URL-encoded query string that GET appends to the URL
 * and POST sends as its body.
 */
package com.dalvorio.http;

import com.dalvorio.util.PrintLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpParam {

    /**
     * Both maps are public and mutable, and HttpManager reads them directly; as HashMaps, they do
     * not keep the order of pairs in the query.
     */
    public Map<String, Object> mHeaderMap = new HashMap<>();
    public Map<String, Object> mParamMap = new HashMap<>();
    public String mUrl;

    public HttpParam(String url) {
        mUrl = url;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void addHeader(String key, Object obj) {
        mHeaderMap.put(key, obj);
    }

    public void addParam(String key, Object obj) {
        mParamMap.put(key, obj);
    }

    /**
     * Joins key=value pairs with '&', skipping null values and values whose text is empty; e.g.
     * {a:"x y", b:null, c:""} gives a=x+y. With no usable pairs it returns an empty string, never
     * null.
     */
    public String getQueryString() {
        int count = 0;
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = mParamMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            if (value != null) {
                String valueStr = value.toString();
                if (!"".equals(valueStr)) {
                    try {
                        String encodeKey = encode(key);
                        String encodeValue = encode(valueStr);
                        // count tracks the pairs already handled, so the separator goes only
                        // between pairs.
                        if (count > 0) {
                            sb.append("&");
                        }
                        sb.append(encodeKey);
                        sb.append("=");
                        sb.append(encodeValue);
                    } catch (UnsupportedEncodingException e) {
                        PrintLog.e("HttpRequest", "UnsupportedEncodingException: " + e.getMessage());
                    }
                    count++;
                }
            }
        }
        return sb.toString();
    }

    // every value is URL-encoded, "@" included
    private String encode(String str) throws UnsupportedEncodingException {
        return URLEncoder.encode(str, "utf-8");
    }

    @Override
    public String toString() {
        return "HttpParam{" +
                "mUrl='" + mUrl + '\'' +
                ", mHeaderMap=" + mHeaderMap +
                ", mParamMap=" + mParamMap +
                '}';
    }
}
