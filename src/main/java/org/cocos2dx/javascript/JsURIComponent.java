/*
 * Percent-encodes text like JavaScript's encodeURIComponent, so the script side can decode it.
 * encode starts from URLEncoder's form encoding and reverts the differences; decode uses
 * URLDecoder, and both return their input unchanged on failure.
 */
package org.cocos2dx.javascript;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * js对URIComponent，比URIEncoder识别的参数更多
 * 比较遗憾，但是要认
 * <p>
 * - _ . ! ~ * ' ( )
 */
public class JsURIComponent {

    private static HashMap<String, String> nonEncodedChars = new HashMap<String, String>() {
        {
            put("~", "%7E");
            put("!", "%21");
            put("(", "%28");
            put(")", "%29");
            put("'", "%27");
            put("%20", "\\+");
        }
    };

    public static String encode(String s) {
        try {
            String r = URLEncoder.encode(s, "utf-8");
            for (Map.Entry<String, String> entry : nonEncodedChars.entrySet()) {
                // Each value is matched as a regex and replaced by its key; "\\+" matches a
                // literal plus, so "a b!" goes from "a+b%21" to "a%20b!".
                r = r.replaceAll(entry.getValue(), entry.getKey());
            }
            return r;
        } catch (Throwable t) {
            return s;
        }
    }

    public static String decode(String s) {
        try {
            return URLDecoder.decode(s, "utf-8");
        } catch (Throwable t) {
            return s;
        }
    }


}
