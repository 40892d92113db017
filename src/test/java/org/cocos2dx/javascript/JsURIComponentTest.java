/*
 * Encoding must match JavaScript's encodeURIComponent: ~!'()*-_. stay as they are, while spaces, +
 * and UTF-8 bytes become percent escapes, and decode reverses it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsURIComponentTest {

    @Test
    public void encodesLikeJsAndDecodesBack() {
        String text = "a b~!'()*-_.{\"k\":\"中\"}+";
        String encoded = JsURIComponent.encode(text);
        assertEquals("a%20b~!'()*-_.%7B%22k%22%3A%22%E4%B8%AD%22%7D%2B", encoded);
        assertEquals(text, JsURIComponent.decode(encoded));
    }
}
