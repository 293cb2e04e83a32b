/*
 * Connects a WebView page and native code in both directions. Native calls to the page go through
 * callHandler. Each call becomes a script string, and the scripts wait in a queue until the page
 * sends "_dsb.dsinit". They then run on the main thread in the order they were made. A call that
 * expects an answer registers its handler under a numeric callback id, and "_dsb.returnValue"
 * later looks that id up. Every call from the page enters through Bridge.call, which splits
 * "namespace.method", finds the object registered for the namespace, and invokes its annotated
 * one-argument method by reflection. The result comes back wrapped in a code/data JSON reply.
 */
package io.dorradex.arboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板页面与 SDK 之间的 JavaScript 桥。Native calls reach the page as
 * window._handleMessageFromNative({"method", "callbackId", "data"}), on the main thread. The page
 * calls back through the "_dsbridge" object: "namespace.method" with {"data": value}, answered with
 * {"code": 0, "data": result}, or {"code": -1} when there is no such namespace or method.
 */
public class DWebView extends WebView {
    /**
     * Maps each namespace to the object the page may call. The "_dsb" entry holds the bridge's own
     * interface. Access is locked on the map itself, because Bridge.call runs on the WebView's
     * JavaScript thread while addJavascriptObject may run on another thread.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Holds the handlers still waiting for the page's answer, keyed by callback id. callID only
     * advances under this lock, so ids start at 1 and each call gets a new one.
     */
    private final Map<Integer, OnReturnValue<?>> handlerMap = new HashMap<>();
    /**
     * Used to move evaluateJavascript calls made off the main thread onto it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 页面就绪("_dsb.dsinit")之前的调用按顺序保存在这里，就绪后置为 null
    private List<String> callInfoList = new ArrayList<>();
    private int callID = 0;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Bridge is the only object handed to the WebView itself.
        addJavascriptInterface(new Bridge(), "_dsbridge");
        // "_dsb" is only a map entry, not a WebView interface. The page reaches it through
        // Bridge.call as "_dsb.dsinit" and "_dsb.returnValue".
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    /**
     * Makes the @JavascriptInterface methods of object callable by the page as "namespace.method".
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace becomes "", which is the same key call uses for a name without a dot.
        // Registering a namespace again replaces the earlier object.
        if (namespace == null) {
            namespace = "";
        }
        synchronized (javaScriptNamespaceInterfaces) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    /**
     * Sends the call to the page; handler, when given, receives the page's return value.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("method", method);
            if (handler != null) {
                synchronized (handlerMap) {
                    // The id is taken and the handler stored under one lock, so concurrent calls
                    // cannot share an id.
                    int id = ++callID;
                    handlerMap.put(id, handler);
                    msg.put("callbackId", id);
                }
            }
            // data holds the arguments as a JSON array string inside the message, not as a nested
            // array. For example, args {1, "a"} give "[1,\"a\"]", and null args give "[]".
            msg.put("data", new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String script = "window._handleMessageFromNative(" + msg + ")";
        // This uses the same lock as dispatchStartupQueue. A call is either added before the queue
        // is taken, or it sees null and is sent directly, so no call is lost in between.
        synchronized (this) {
            if (callInfoList != null) {
                callInfoList.add(script);
                return;
            }
        }
        dispatchJavascriptCall(script);
    }

    private void dispatchStartupQueue() {
        List<String> list;
        synchronized (this) {
            // Setting the list to null under the lock means a second dsinit finds nothing and
            // sends nothing twice.
            list = callInfoList;
            callInfoList = null;
        }
        if (list != null) {
            for (String script : list) {
                dispatchJavascriptCall(script);
            }
        }
    }

    private void dispatchJavascriptCall(final String script) {
        // evaluateJavascript must run on the main thread. dsinit arrives on the JavaScript thread,
        // so its scripts are posted, and the Handler's FIFO queue keeps them in order.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    private String call(String name, String argJson) {
        JSONObject ret = new JSONObject();
        try {
            // The reply starts as a failure. code becomes 0 only after invoke returns, so any
            // exception below leaves -1.
            ret.put("code", -1);
            // Splits at the last dot. "handler.onEvent" gives dot 7, namespace "handler" and
            // method "onEvent". "a.b.c" gives namespace "a.b". A name with no dot gives dot -1,
            // namespace "" and the whole name as the method.
            int dot = name.lastIndexOf('.');
            String namespace = dot < 0 ? "" : name.substring(0, dot);
            String methodName = name.substring(dot + 1);
            Object jsb;
            synchronized (javaScriptNamespaceInterfaces) {
                jsb = javaScriptNamespaceInterfaces.get(namespace);
            }
            if (jsb == null) {
                return ret.toString();
            }
            Method method;
            try {
                // Finds only public methods that take exactly one Object parameter. Overloads with
                // other parameter types cannot be reached.
                method = jsb.getClass().getMethod(methodName, Object.class);
            } catch (NoSuchMethodException e) {
                return ret.toString();
            }
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                return ret.toString();
            }
            // Lets reflection invoke methods declared in non-public classes such as
            // InnerJavascriptInterface.
            method.setAccessible(true);
            // The argument is whatever "data" holds: a JSONObject, JSONArray, number, string, or
            // null when the key is absent. Invalid argJson throws here and leaves code -1.
            Object result = method.invoke(jsb, new JSONObject(argJson).opt("data"));
            ret.put("code", 0);
            // A null result removes the "data" key, so void methods answer just {"code":0}.
            ret.put("data", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * The one object the page sees, under the name "_dsbridge".
     */
    final class Bridge {
        @JavascriptInterface
        public String call(String name, String argJson) {
            return DWebView.this.call(name, argJson);
        }
    }

    /**
     * The bridge's own namespace "_dsb": the page's ready signal and its return values.
     */
    private class InnerJavascriptInterface {
        @JavascriptInterface
        public void dsinit(Object args) {
            dispatchStartupQueue();
        }

        @SuppressWarnings("unchecked")
        @JavascriptInterface
        public void returnValue(Object args) throws JSONException {
            JSONObject obj = (JSONObject) args;
            // If args is not a JSONObject or has no "id", the method throws, and call turns that
            // into code -1.
            int id = obj.getInt("id");
            OnReturnValue<Object> handler;
            synchronized (handlerMap) {
                // When complete is true, the handler is removed, so later answers for the same id
                // are dropped. Otherwise it stays registered for further values.
                handler = (OnReturnValue<Object>) (obj.optBoolean("complete") ? handlerMap.remove(id) : handlerMap.get(id));
            }
            if (handler != null) {
                // The handler runs on the thread that called Bridge, not on the main thread.
                handler.onValue(obj.opt("data"));
            }
        }
    }
}
