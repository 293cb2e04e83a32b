/*
 * Tests DWebView's bridge with no real page. The view is subclassed so that evaluateJavascript
 * records each script in sent, and the "_dsbridge" object is taken from Robolectric's shadow and
 * called directly, the way the page would call it.
 */
package io.dorradex.arboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DWebViewTest {
    private final List<String> sent = new ArrayList<>();
    private DWebView view;
    private DWebView.Bridge bridge;

    @Before
    public void setUp() {
        // The tests run on the main looper, so dispatchJavascriptCall calls this override directly
        // and sent fills synchronously.
        view = new DWebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                sent.add(script);
            }
        };
        bridge = (DWebView.Bridge) shadowOf(view).getJavascriptInterface("_dsbridge");
    }

    private static JSONObject message(String script) throws Exception {
        String prefix = "window._handleMessageFromNative(";
        assertTrue(script.startsWith(prefix) && script.endsWith(")"));
        // Removes the function-call wrapper and parses the message object inside it.
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    @Test
    public void callsWaitForDsinitAndKeepTheirOrder() throws Exception {
        view.callHandler("Board.first", new Object[]{1, "a"});
        view.callHandler("Board.second", new Object[]{});
        // Nothing is sent before dsinit; both calls wait in the startup queue.
        assertTrue(sent.isEmpty());

        bridge.call("_dsb.dsinit", "{}");
        assertEquals(2, sent.size());
        JSONObject first = message(sent.get(0));
        assertEquals("Board.first", first.getString("method"));
        // data is a JSON string inside the message, not a nested array.
        assertEquals("[1,\"a\"]", first.getString("data"));
        // Without a handler, no callbackId is added.
        assertTrue(!first.has("callbackId"));
        assertEquals("Board.second", message(sent.get(1)).getString("method"));
    }

    @Test
    public void returnValueReachesItsHandlerOnce() throws Exception {
        bridge.call("_dsb.dsinit", "{}");
        List<String> got = new ArrayList<>();
        // dsinit has already arrived, so this call is sent at once and becomes sent.get(0).
        view.callHandler("Board.getVersion", (String value) -> got.add(value));
        int id = message(sent.get(0)).getInt("callbackId");

        // The outer "data" is what DWebView.call passes on. The inner object carries the id, the
        // value and complete.
        String answer = "{\"data\":{\"id\":" + id + ",\"data\":\"1.0\",\"complete\":true}}";
        assertEquals(0, new JSONObject(bridge.call("_dsb.returnValue", answer)).getInt("code"));
        // complete true removed the handler on the first answer, so this repeat reaches nobody.
        bridge.call("_dsb.returnValue", answer);
        assertEquals(List.of("1.0"), got);
    }

    /**
     * Must be public, and its methods public, for getMethod to find them. notExposed lacks the
     * annotation.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @JavascriptInterface
        public void onEvent(Object args) {
            got.add(args);
        }

        public void notExposed(Object args) {
            got.add(args);
        }
    }

    @Test
    public void pageCallsReachOnlyExposedMethods() throws Exception {
        Events events = new Events();
        view.addJavascriptObject(events, "handler");

        assertEquals(0, new JSONObject(bridge.call("handler.onEvent", "{\"data\":{\"k\":1}}")).getInt("code"));
        assertEquals(1, ((JSONObject) events.got.get(0)).getInt("k"));
        // Three failures, each answered with code -1: an unknown namespace, an unknown method, and
        // a method without @JavascriptInterface.
        assertEquals(-1, new JSONObject(bridge.call("nobody.onEvent", "{\"data\":1}")).getInt("code"));
        assertEquals(-1, new JSONObject(bridge.call("handler.missing", "{\"data\":1}")).getInt("code"));
        assertEquals(-1, new JSONObject(bridge.call("handler.notExposed", "{\"data\":1}")).getInt("code"));
        // Only the first call ran, so notExposed was never invoked.
        assertEquals(1, events.got.size());
    }
}
