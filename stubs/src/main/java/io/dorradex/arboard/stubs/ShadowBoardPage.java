/*
 * Keeps the whiteboard state in memory and answers bridge messages without a page:
 * evaluateJavascript unwraps a message, run dispatches on its method name and changes the boards,
 * and each result and handler event goes back through call, which finds the registered "_dsbridge"
 * object's call(String, String) by reflection. Only Board.init with a non-empty channelId, or
 * Board.reset, creates the first board; until then current is null, so draw, strokes and every
 * call that reads the current board cannot run.
 */
package io.dorradex.arboard.stubs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the board page (file:///android_asset/ar_board.html), the web whiteboard engine and
 * the board server behind it, which are not part of these sources and are not rebuilt. It is a
 * Robolectric shadow of WebView, switched on with "shadows=" in each part's robolectric.properties,
 * and follows only the bridge's wire contract: "Board.*" calls arrive through evaluateJavascript as
 * window._handleMessageFromNative(msg), and answers and "handler.*" events go back through the
 * "_dsbridge" object. The board state is kept for real; nothing is drawn but the snapshot.
 */
@Implements(WebView.class)
public class ShadowBoardPage extends ShadowWebView {
    public static final String VERSION = "stand-in-1.0";
    private static final String PREFIX = "window._handleMessageFromNative(";

    /** One board of the whiteboard file: its background, its strokes and their history. */
    static class Board {
        final String id;
        String backgroundColor;
        String backgroundImage = "";
        String fillMode = "contain";
        final List<String> strokes = new ArrayList<>();
        final Deque<List<String>> undo = new ArrayDeque<>();
        final Deque<List<String>> redo = new ArrayDeque<>();

        Board(String id, String backgroundColor) {
            this.id = id;
            this.backgroundColor = backgroundColor;
        }
    }

    /** The settings as Board.init received them. */
    public JSONObject initSettings;
    public String serverAddr = "";
    public int port;
    public boolean wss;
    public int imageResourceLoadTimeout;
    public String globalBackgroundColor, brushColor, textColor, ratio;
    public int brushThin, textSize, brushType, scale;
    public boolean drawEnable;
    private final String fileId = "whiteboard";
    private final String title = "Whiteboard";
    private final List<Board> boards = new ArrayList<>();
    private Board current;
    private int boardCount;
    private boolean undoEnabled, redoEnabled;

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // The page is ready only after loadUrl has returned.
        new Handler(Looper.getMainLooper()).post(() -> call("_dsb.dsinit", null));
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        // A real WebView runs any script in the page, but here a script that is not a bridge
        // message only goes to ShadowWebView and has no other effect.
        if (!script.startsWith(PREFIX)) {
            return;
        }
        // Unlike WebView, whose evaluateJavascript returns before the page runs the script, the
        // message is handled at once, so every answer and handler event reaches the bridge before
        // evaluateJavascript returns.
        try {
            JSONObject msg = new JSONObject(script.substring(PREFIX.length(), script.length() - 1));
            Object result = run(msg.getString("method"), new JSONArray(msg.getString("data")));
            if (msg.has("callbackId")) {
                call("_dsb.returnValue", new JSONObject().put("id", msg.getInt("callbackId"))
                        .put("data", result).put("complete", true));
            }
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Plays a user's stroke on the current board, for tests and tries. Refused while drawing is
     * disabled.
     */
    public boolean draw() throws JSONException {
        if (!drawEnable) {
            return false;
        }
        current.undo.push(new ArrayList<>(current.strokes));
        current.strokes.add(brushType + " " + brushColor + " " + brushThin);
        current.redo.clear();
        sendUndoRedoState();
        return true;
    }

    /** The strokes on the current board. */
    public List<String> strokes() {
        return current.strokes;
    }

    private Object run(String method, JSONArray args) throws JSONException, IOException {
        switch (method) {
            case "Board.init":
                return init(args.getJSONObject(0));
            case "Board.setParameters": {
                JSONObject p = args.getJSONObject(0);
                serverAddr = p.optString("ServerAdd");
                port = p.optInt("Port");
                wss = p.optBoolean("Wss");
                return null;
            }
            case "Board.addBoard": {
                Board board = newBoard();
                boards.add(boards.indexOf(current) + 1, board);
                current = board;
                event("onAddBoard", new JSONObject().put("boardIds", board.id).put("fileId", fileId));
                syncInfo();
                return null;
            }
            case "Board.deleteBoard": {
                if (boards.size() == 1) {
                    event("onBoardWarning", error("INVALID_OPERATION", "the last board can't be deleted"));
                    return null;
                }
                Board gone = current;
                int index = boards.indexOf(gone);
                boards.remove(index);
                current = boards.get(Math.min(index, boards.size() - 1));
                event("onDeleteBoard", new JSONObject().put("boardIds", gone.id).put("fileId", fileId));
                syncInfo();
                return null;
            }
            case "Board.gotoBoard":
                for (Board board : boards) {
                    if (board.id.equals(args.optString(0))) {
                        return gotoBoard(board);
                    }
                }
                event("onBoardError", error("INVALID_PARAMS", "no board " + args.optString(0)));
                return null;
            case "Board.nextBoard":
            case "Board.preBoard": {
                int index = boards.indexOf(current) + (method.equals("Board.nextBoard") ? 1 : -1);
                return index < 0 || index >= boards.size() ? null : gotoBoard(boards.get(index));
            }
            case "Board.clear": {
                boolean all = args.getBoolean(0);
                if (all) {
                    current.undo.clear();
                    current.backgroundImage = "";
                } else if (!current.strokes.isEmpty()) {
                    current.undo.push(new ArrayList<>(current.strokes));
                }
                current.strokes.clear();
                current.redo.clear();
                JSONObject cleared = new JSONObject().put("boardId", current.id).put("fileId", fileId);
                event("onBoardClear", cleared);
                event("onBoardCleared", cleared.put("clearBackground", all));
                sendUndoRedoState();
                return null;
            }
            case "Board.undo":
                move(current.undo, current.redo);
                return null;
            case "Board.redo":
                move(current.redo, current.undo);
                return null;
            case "Board.setEnable":
                drawEnable = args.getBoolean(0);
                return null;
            case "Board.setBrushType":
                brushType = args.getInt(0);
                return null;
            case "Board.setGlobalBackgroundColor":
                globalBackgroundColor = args.getString(0);
                return null;
            case "Board.getGlobalBackgroundColor":
                return globalBackgroundColor;
            case "Board.setBackgroundColor":
                current.backgroundColor = args.getString(0);
                return null;
            case "Board.getBackgroundColor":
                return current.backgroundColor;
            case "Board.setBrushColor":
                brushColor = args.getString(0);
                return null;
            case "Board.getBrushColor":
                return brushColor;
            case "Board.setBrushThin":
                brushThin = args.getInt(0);
                return null;
            case "Board.getBrushThin":
                return brushThin;
            case "Board.setTextColor":
                textColor = args.getString(0);
                return null;
            case "Board.getTextColor":
                return textColor;
            case "Board.setTextSize":
                textSize = args.getInt(0);
                return null;
            case "Board.getTextSize":
                return textSize;
            case "Board.setBoardScale":
                scale = args.getInt(0);
                event("onScaleChange", new JSONObject().put("boardId", current.id).put("scale", scale));
                return null;
            case "Board.resize":
                event("onScaleChange", new JSONObject().put("boardId", current.id).put("scale", scale));
                return null;
            case "Board.getBoardScale":
                return scale;
            case "Board.getBoardSnapshot":
                return snapshot();
            case "Board.getCurrentBoard":
                return current.id;
            case "Board.getCurrentFileId":
                return fileId;
            case "Board.getVersion":
                return VERSION;
            case "Board.getFileBoardList":
                return fileId.equals(args.optString(0)) ? new JSONObject().put("arr", boardIds()) : new JSONObject();
            case "Board.getFileInfo":
                if (!fileId.equals(args.optString(0))) {
                    return new JSONObject();
                }
                return new JSONObject().put("fileId", fileId).put("title", title)
                        .put("pageIndex", boards.indexOf(current)).put("pageCount", boards.size())
                        .put("boardInfoList", boardIds());
            case "Board.reset":
                defaults();
                event("onBoardReset", new JSONObject().put("boardId", current.id).put("fileId", fileId));
                syncInfo();
                sendUndoRedoState();
                return null;
            case "Board.setBoardRatio":
                ratio = args.getString(0);
                event("onBoardRatioChange", new JSONObject().put("boardId", current.id).put("ratio", ratio));
                return null;
            case "Board.setBackgroundImage":
                current.backgroundImage = args.getString(0);
                current.fillMode = args.getString(1);
                imageStatus(1);
                imageStatus(readable(current.backgroundImage) ? 2 : 4);
                return null;
            case "Board.getBackgroundImage":
                return current.backgroundImage;
            case "Board.getBackgroundImageFillMode":
                return current.fillMode;
            case "Board.leaveChannel":
                event("onConnectionStateChange", state(1, "AR_BOARD_CONNECTION_CHANGE_REASON_LEAVE_CHANNEL"));
                return null;
            default:
                return null;
        }
    }

    private Object init(JSONObject settings) throws JSONException {
        initSettings = settings;
        ratio = settings.optString("ratio");
        scale = settings.optInt("scale");
        brushType = settings.optInt("brushType");
        textSize = settings.optInt("textSize");
        textColor = settings.optString("textColor");
        brushColor = settings.optString("brushColor");
        brushThin = settings.optInt("brushThin");
        globalBackgroundColor = settings.optString("globalBackgroundColor");
        drawEnable = settings.optBoolean("drawEnable");
        serverAddr = settings.optString("serverAddr", serverAddr);
        port = settings.optInt("port", port);
        wss = settings.optBoolean("wss", wss);
        imageResourceLoadTimeout = settings.optInt("imageResourceLoadTimeout");
        if (settings.optString("channelId").isEmpty()) {
            event("onConnectionStateChange", state(5, "AR_BOARD_CONNECTION_CHANGE_REASON_INVALID_CHANNEL_NAME"));
            event("onBoardError", error("MISSING_PARAMETER", "channelId is empty"));
            return null;
        }
        freshBoard();
        event("onConnectionStateChange", state(2, ""));
        event("onConnectionStateChange", state(3, "AR_BOARD_CONNECTION_CHANGE_REASON_JOIN_SUCCESS"));
        event("onBoardInit", new JSONObject());
        syncInfo();
        event("onBoardPrepared", new JSONObject());
        return null;
    }

    /** The defaults that ARBoardKit.reset() writes, on one fresh board. */
    private void defaults() {
        textSize = 15;
        textColor = "#333333";
        brushColor = "#000000";
        brushThin = 2;
        globalBackgroundColor = "#FFFFFF";
        scale = 100;
        brushType = 0;
        drawEnable = true;
        ratio = "";
        freshBoard();
    }

    private void freshBoard() {
        boards.clear();
        current = newBoard();
        boards.add(current);
    }

    private Board newBoard() {
        return new Board("board-" + (++boardCount), globalBackgroundColor);
    }

    private Object gotoBoard(Board board) throws JSONException {
        current = board;
        event("onGotoBoard", new JSONObject().put("boardId", board.id).put("fileId", fileId));
        syncInfo();
        sendUndoRedoState();
        return null;
    }

    private void move(Deque<List<String>> from, Deque<List<String>> to) throws JSONException {
        if (from.isEmpty()) {
            return;
        }
        to.push(new ArrayList<>(current.strokes));
        current.strokes.clear();
        current.strokes.addAll(from.pop());
        sendUndoRedoState();
    }

    private void sendUndoRedoState() throws JSONException {
        boolean undo = !current.undo.isEmpty();
        boolean redo = !current.redo.isEmpty();
        if (undo != undoEnabled) {
            undoEnabled = undo;
            event("onUndoStateChange", new JSONObject().put("enable", undo));
        }
        if (redo != redoEnabled) {
            redoEnabled = redo;
            event("onRedoStateChange", new JSONObject().put("enable", redo));
        }
    }

    private void imageStatus(int status) throws JSONException {
        event("onBoardImageStatusChanged", new JSONObject().put("boardId", current.id).put("fileId", fileId)
                .put("status", status).put("imgUrl", current.backgroundImage).put("fillMode", current.fillMode));
    }

    /** An image can be read when it is an existing, readable file, given by path or file: URL. */
    private static boolean readable(String url) {
        File file = url.startsWith("file:") ? new File(URI.create(url)) : new File(url);
        return file.isFile() && file.canRead();
    }

    private JSONArray boardIds() {
        JSONArray ids = new JSONArray();
        for (Board board : boards) {
            ids.put(board.id);
        }
        return ids;
    }

    private void syncInfo() throws JSONException {
        JSONArray ids = boardIds();
        event("onSyncInfo", new JSONObject().put("index", boards.indexOf(current)).put("size", boards.size())
                .put("scale", scale).put("bgColor", current.backgroundColor).put("currentBoardId", current.id)
                .put("boardList", ids).put("fileBoardList", ids).put("ratio", ratio));
    }

    /** A PNG of the current board, filled with its background colour, as a data URL. */
    private String snapshot() throws IOException {
        int width = 320;
        int height = 180;
        String[] sides = ratio == null ? new String[0] : ratio.split(":");
        if (sides.length == 2) {
            height = width * Integer.parseInt(sides[1].trim()) / Integer.parseInt(sides[0].trim());
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(argb(current.backgroundColor), true));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** #RRGGBBAA, #RGBA, #RRGGBB or #RGB, as the page receives colours, to an ARGB int. */
    static int argb(String color) {
        String hex = color.substring(1);
        if (hex.length() <= 4) {
            StringBuilder wide = new StringBuilder();
            for (char c : hex.toCharArray()) {
                wide.append(c).append(c);
            }
            hex = wide.toString();
        }
        if (hex.length() == 6) {
            hex += "ff";
        }
        long rgba = Long.parseLong(hex, 16);
        return (int) ((rgba >>> 8) | ((rgba & 0xff) << 24));
    }

    private static JSONObject state(int state, String reason) throws JSONException {
        return new JSONObject().put("state", state).put("reason", reason);
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private void event(String name, JSONObject data) {
        call("handler." + name, data);
    }

    /** Calls the bridge's "_dsbridge" object as the page would: call("namespace.method", {"data": data}). */
    private String call(String name, JSONObject data) {
        try {
            Object bridge = getJavascriptInterface("_dsbridge");
            Method call = bridge.getClass().getDeclaredMethod("call", String.class, String.class);
            call.setAccessible(true);
            return (String) call.invoke(bridge, name, new JSONObject().put("data", data).toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
