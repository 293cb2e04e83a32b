/*
 * Connects an Android app to a whiteboard that runs as JavaScript inside an ARBoardView page. The
 * constructor loads a bundled HTML page, exposes JSHandler to it under the name "handler", and
 * sends Board.init with the auth, room and style settings. The page then reports join success,
 * board changes, errors and connection state back through JSHandler, which forwards them to the
 * app's ARBoardHandler. Commands go out as named Board.* calls. Getters send a call, block briefly
 * for the reply and fall back to values cached in fields shared by setters, JS callbacks and
 * reset. Colors are converted between the app's #AARRGGBB form and the page's #RRGGBBAA form.
 */
package io.dorradex.arboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardConnectionChangedReason;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardConnectionState;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardErrorCode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardSnapshotCode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardToolType;
import io.dorradex.arboard.ARBoardStructures.ARBoardAuthParam;
import io.dorradex.arboard.ARBoardStructures.ARBoardBaseParam;
import io.dorradex.arboard.ARBoardStructures.ARBoardFileInfo;
import io.dorradex.arboard.ARBoardStructures.ARBoardInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ARBoardKit {
    /**
     * Receives the events forwarded by JSHandler and the errors raised by argument checks and JSON
     * failures in this class.
     */
    private final ARBoardHandler handler;
    /**
     * Set true when the page calls onSyncInfo and false after leaveChannel. The guards at the top
     * of most methods read it, but they only stop a call when isDebug is also true.
     */
    private boolean joinChanneled;
    /**
     * Holds the settings passed to the constructor. Setters, getter replies, onSyncInfo and reset
     * overwrite its fields, so it also serves as the cache that getters fall back to.
     */
    private final ARBoardBaseParam mParams;
    private final ARBoardAuthParam mAuthParam;
    private final ARBoardView mARBoardView;

    private String channelId;
    private String uid;

    /**
     * Set false by the constructor. While it stays false, the not-joined guards neither log nor
     * return, and every guarded call is sent to the page anyway.
     */
    private boolean isDebug;
    /**
     * The board and file-board id lists, page position, background color and current board id are
     * filled by onSyncInfo. reset puts them back to these starting values.
     */
    private String[] mBoardList = new String[]{};
    private String[] mFileBoardList = new String[]{};
    private int mCurrentPage;
    private int mTotalPage;
    private String mBackgroundColor = "#FFFFFF";
    private String mCurrentBoardId = "";
    /**
     * Filled asynchronously from the Board.getVersion reply that onSyncInfo requests. It is empty
     * until that reply arrives.
     */
    private String mVersion = "";
    /**
     * Bound to the main looper so that runOnMainThread can queue work there from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One-shot join result callback. onSyncInfo delivers true and onBoardError delivers false, and
     * each clears the field after invoking it.
     */
    private OnValueResponse<Boolean> joinSuccessResponse;


    /**
     * Throws IllegalArgumentException when appId is null or empty, before any view or page is
     * created.
     */
    public ARBoardKit(Context context, ARBoardAuthParam authParam, String roomId, ARBoardBaseParam params, ARBoardHandler handler) {
        if (TextUtils.isEmpty(authParam.appId)) {
            throw new IllegalArgumentException("appId is NULL.");
        }
        mARBoardView = new ARBoardView(context);
        this.handler = handler;
        this.mAuthParam = authParam;
        this.mParams = params;
        // The page reaches the JSHandler methods through the name "handler", so that name and the
        // method names must stay in step with the page script.
        mARBoardView.addJavascriptObject(new ARBoardKit.JSHandler(), "handler");
        mARBoardView.loadUrl("file:///android_asset/ar_board.html");
        // Flattens the auth values, the room id and the three config groups into one init object
        // keyed by the names the page reads.
        JSONObject jsObj = new JSONObject();
        try{
            jsObj.put("appId", authParam.appId);
            jsObj.put("token", authParam.token);
            jsObj.put("uid", authParam.uid);
            jsObj.put("channelId", roomId);

            jsObj.put("ratio", params.config.ratio);
            jsObj.put("scale", params.config.scale);
            jsObj.put("brushType", params.config.toolType.getValue());

            jsObj.put("textSize", params.styleConfig.textSize);
            jsObj.put("textColor", params.styleConfig.textColor);
            jsObj.put("textStyle", params.styleConfig.textStyle);
            jsObj.put("brushColor", params.styleConfig.brushColor);
            jsObj.put("brushThin", params.styleConfig.brushThin);
            jsObj.put("globalBackgroundColor", params.styleConfig.globalBackgroundColor);
            jsObj.put("selectBoxColor", params.styleConfig.selectBoxColor);

            jsObj.put("drawEnable", params.authConfig.drawEnable);
            jsObj.put("progressBarUrl", params.authConfig.progressBarUrl);
            jsObj.put("progressEnable", params.authConfig.progressEnable);

        } catch (JSONException e){
            // A JSON failure is reported as AUTHENTICATION_FAILED. Board.init is still sent below,
            // carrying whatever keys were added before the failure.
            handler.onOccurError(ARBoardErrorCode.AUTHENTICATION_FAILED, "JSON ERROR");
            e.printStackTrace();
        }

        callHandler("Board.init", new Object[]{jsObj});

        isDebug = false;
    }

    /**
     * 获取 ARBoardView
     * @return ARBoardView
     */
    public ARBoardView getARBoardView() {
        return mARBoardView;
    }

    /**
     * Sends the named page function with its arguments and expects no reply.
     */
    private void callHandler(String method, Object[] params) {
        mARBoardView.callHandler(method, params);
    }

    /**
     * Variant with no arguments whose reply is handed to onReturnValue. The getters below pair it
     * with a CountDownLatch so they can wait for that reply.
     */
    private <T> void callHandler(String method, OnReturnValue<T> onReturnValue) {
        mARBoardView.callHandler(method, onReturnValue);
    }

    /**
     * Variant with both arguments and a reply callback, used by getFileBoardList and getFileInfo.
     */
    private <T> void callHandler(String method, Object[] params, OnReturnValue<T> onReturnValue) {
        mARBoardView.callHandler(method, params,onReturnValue);
    }

    /**
     * 指定白板服务器地址或端口号或是否启用wss
     * @param parameters ARBoardKit.Parameters
     */
    public void setParameters(ARBoardKit.Parameters parameters) {
        // Sent under the keys ServerAdd, Port and Wss. Unlike most commands, it has no join guard,
        // so it can run before the page has synced.
        JSONObject jsObj = new JSONObject();
        try{
            jsObj.put("ServerAdd", parameters.serverAdd);
            jsObj.put("Port", parameters.port);
            jsObj.put("Wss", parameters.wss);
        } catch (JSONException e){
            handler.onOccurError(ARBoardErrorCode.AUTHENTICATION_FAILED, "JSON ERROR");
            e.printStackTrace();
        }

        callHandler("Board.setParameters", new Object[]{jsObj});
    }

    /**
     * 清除当前画板中的所有画笔
     */
    public void clearDraws() {
        // Before joining, this returns early only when isDebug is true. Otherwise the clear is
        // sent anyway.
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::CLEAR_DRAWS", "请先初始化");
                return;
            }
        }
        // Sends the same Board.clear call as clear(), but with false instead of true. The flag
        // separates clearing strokes from clearing history as well, as the two methods' docs
        // describe.
        callHandler("Board.clear", new Object[]{false});
    }

    /**
     * 清空当前小白板及其所有历史
     */
    public void clear() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::CLEAR", "请先初始化");
                return;
            }
        }
        callHandler("Board.clear", new Object[]{true});
    }

    /**
     * 当前画板截图并返回
     * @param path 保存截图的本地路径
     */
    public void snapshot(String path) {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SNAPSHOT", "请先初始化");
                return;
            }
        }

        // A null or empty path returns silently, with no onSnapshot callback at all.
        if (null == path || path.equals("")){
            return;
        }

        File file = new File(path);
        // The target file must already exist and must not be a directory, because it is
        // overwritten rather than created. A bad path is reported right away on the calling
        // thread.
        if (!file.exists() || file.isDirectory()) {
            handler.onSnapshot(path, ARBoardSnapshotCode.AR_BOARD_SNAPSHOT_PATH_INVALID);
            return;
        }

        callHandler("Board.getBoardSnapshot", (String retValue) -> {
            // 去掉 data URL 前缀，只保留 base64 数据
            String base64EncodedImage = retValue.contains(",") ? retValue.split(",")[1] : retValue;
            byte[] decodedImage = Base64.decode(base64EncodedImage, Base64.DEFAULT);
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(decodedImage);
                stream.flush();
            } catch (IOException e) {
                // Both outcomes go through runOnMainThread, so onSnapshot runs on the main thread
                // whichever thread delivers the reply.
                runOnMainThread(() -> {
                    handler.onSnapshot(path, ARBoardSnapshotCode.AR_BOARD_SNAPSHOT_WRITE_ERROR);
                });
                return;
            }
            runOnMainThread(() -> handler.onSnapshot(path, ARBoardSnapshotCode.AR_BOARD_SNAPSHOT_OK));
        });
    }

    /**
     * 添加新的画板
     */
    public void addBoard() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::ADD_BOARD", "请先初始化");
                return;
            }
        }
        callHandler("Board.addBoard", new Object[]{});
    }

    /**
     * 删除某个白板
     */
    public void deleteBoard() {
        // No board id is passed, and there is no join guard here.
        callHandler("Board.deleteBoard", new Object[]{});
    }

    /**
     * 跳转到指定白板
     */
    public void gotoBoard(String boardId) {
        // gotoBoard, nextBoard and prevBoard, like deleteBoard, are sent without a join guard.
        callHandler("Board.gotoBoard", new Object[]{boardId});
    }

    /**
     * 跳转到下一页
     */
    public void nextBoard() {
        callHandler("Board.nextBoard", new Object[]{});
    }

    /**
     * 跳转到上一页
     */
    public void prevBoard() {
        // The page-side name is Board.preBoard.
        callHandler("Board.preBoard", new Object[]{});
    }

    /**
     * 退出房间
     */
    public void leaveChannel() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::LEAVE_CHANNEL", "请先初始化");
                return;
            }
        }
        callHandler("Board.leaveChannel", new Object[]{});
        // Cleared right after sending, without waiting for the page. Guarded calls treat the kit
        // as not joined until the next onSyncInfo.
        joinChanneled = false;
    }

    /**
     * 设置是否允许绘制画笔
     * @param enable 是否允许绘制
     */
    public void setDrawEnable(boolean enable) {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_DRAW_ENABLE", "请先初始化");
                return;
            }
        }
        // Updated locally before sending because isDrawEnable answers from this cache and never
        // asks the page.
        mParams.authConfig.drawEnable = enable;
        callHandler("Board.setEnable", new Object[]{enable});
    }

    /**
     * 获取当前是否允许绘制画笔
     * @return 是否允许绘制
     */
    public boolean isDrawEnable() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::IS_DRAW_ENABLE", "请先初始化");
                return false;
            }
        }
        return mParams.authConfig.drawEnable;
    }

    /**
     * 设置白板全局背景色
     * @param color   背景色
     */
    public void setGlobalBackgroundColor(String color){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_GLOBAL_BACKGROUND", "请先初始化");
                return;
            }
        }
        // A one-element array that serves as an out-parameter for the converted color.
        final String[] ptr = new String[1];
        // Converts ARGB to RGBA, so "#80FF0000" becomes "#FF000080". Strings of other lengths than
        // 4, 5, 7 or 9, or that are not "#" plus hex, are reported as INVALID_PARAMS and not sent.
        boolean valid = convertARGBtoRGBA(color, ptr);
        if (!valid) {
            handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "#[setGlobalBackgroundColor]: invalid value.");
            return;
        }
        callHandler("Board.setGlobalBackgroundColor", new Object[]{ptr[0]});
    }

    /**
     * 获取白板全局背景色
     * @return 全局背景色
     */
    public String getGlobalBackgroundColor(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_GLOBAL_BACKGROUND", "请先初始化");
                return "";
            }
        }

        // Blocks the caller until the page replies or 500 ms pass. On timeout or interrupt, the
        // cached globalBackgroundColor is used instead.
        final CountDownLatch cdl = new CountDownLatch(1);

        callHandler("Board.getGlobalBackgroundColor", (String retValue) -> {
            mParams.styleConfig.globalBackgroundColor = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String[] ptr = new String[1];
        // Converts back to ARGB. If the cached value is not "#" plus hex, ptr[0] stays null and
        // null is returned. A hex string of another length is returned unchanged.
        convertRGBAtoARGB(mParams.styleConfig.globalBackgroundColor, ptr);
        return ptr[0];
    }

    /**
     * 设置白板背景色
     * @param color   背景色
     */
    public void setBackgroundColor(String color){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_BACKGROUND_COLOR", "请先初始化");
                return;
            }
        }
        final String[] ptr = new String[1];
        boolean valid = convertARGBtoRGBA(color, ptr);
        if (!valid) {
            handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "#[setBackgroundColor]: invalid value.");
            return;
        }
        callHandler("Board.setBackgroundColor", new Object[]{ptr[0]});
    }

    /**
     * 获取白板背景色
     * @return 白板背景色
     */
    public String getBackgroundColor(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_BACKGROUND_COLOR", "请先初始化");
                return "";
            }
        }

        // Waits only 32 ms, unlike the 500 ms of the global background getter. A reply that
        // arrives late still updates mBackgroundColor for the next call.
        final CountDownLatch cdl = new CountDownLatch(1);

        callHandler("Board.getBackgroundColor", (String retValue) -> {
            mBackgroundColor = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String[] ptr = new String[1];
        convertRGBAtoARGB(mBackgroundColor, ptr);
        return ptr[0];
    }

    /**
     * 设置白板工具
     * @param type   白板工具类型
     */
    public void setToolType(ARBoardToolType type){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_TOOL_TYPE", "请先初始化");
                return;
            }
        }
        // Cached because getToolType answers from mParams and never asks the page.
        mParams.config.toolType = type;
        callHandler("Board.setBrushType", new Object[]{type.getValue()});
    }

    /**
     * 获取当前候正在使用的白板工具类型
     * @return  ARBoardToolType
     */
    public ARBoardToolType getToolType(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_TOOL_TYPE", "请先初始化");
                // When the debug guard fires, NONE is returned instead of the cached type.
                return ARBoardToolType.AR_BOARD_TOOL_TYPE_NONE;
            }
        }

        return mParams.config.toolType;
    }

    /**
     * 设置画笔颜色
     * @param color   画笔颜色
     */
    public void setBrushColor(String color){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_BRUSH_COLOR", "请先初始化");
                return;
            }
        }
        final String[] ptr = new String[1];
        boolean valid = convertARGBtoRGBA(color, ptr);
        if (!valid) {
            handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "#[setBrushColor]: invalid value.");
            return;
        }
        callHandler("Board.setBrushColor", new Object[]{ptr[0]});
    }

    /**
     * 获取画笔颜色
     * @return String
     */
    public String getBrushColor(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_BRUSH_COLOR", "请先初始化");
                return "";
            }
        }

        final CountDownLatch cdl = new CountDownLatch(1);
        // Same wait-and-fall-back pattern as getBackgroundColor. The reply overwrites the cached
        // brushColor in RGBA form, and conversion to ARGB happens only on return.
        callHandler("Board.getBrushColor", (String retValue) -> {
            mParams.styleConfig.brushColor = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String[] ptr = new String[1];
        convertRGBAtoARGB(mParams.styleConfig.brushColor, ptr);
        return ptr[0];
    }

    /**
     * 设置画笔粗细
     * @param thin   画笔粗细
     */
    public void setBrushThin(int thin){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_BRUSH_COLOR", "请先初始化");
                return;
            }
        }
        // Cached before sending, so getBrushThin still has this value if the page is slow to
        // reply.
        mParams.styleConfig.brushThin = thin;
        callHandler("Board.setBrushThin", new Object[]{thin});
    }

    /**
     * 获取画笔粗细
     * @return int
     */
    public int getBrushThin(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_BRUSH_THIN", "请先初始化");
                return 0;
            }
        }

        final CountDownLatch cdl = new CountDownLatch(1);
        // If no reply comes within 32 ms, the cached thickness from the last setter, reply or
        // reset is returned.
        callHandler("Board.getBrushThin", (Integer retValue) -> {
            mParams.styleConfig.brushThin = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mParams.styleConfig.brushThin;
    }

    /**
     * 设置文字颜色
     * @param color   文字颜色
     */
    public void setTextColor(String color){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_TEXT_COLOR", "请先初始化");
                return;
            }
        }
        final String[] ptr = new String[1];
        boolean valid = convertARGBtoRGBA(color, ptr);
        if (!valid) {
            handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "#[setTextColor]: invalid value.");
            return;
        }
        callHandler("Board.setTextColor", new Object[]{ptr[0]});
    }

    /**
     * 获取文字颜色
     * @return String
     */
    public String getTextColor(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_TEXT_COLOR", "请先初始化");
                return "";
            }
        }
        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getTextColor", (String retValue) -> {
            mParams.styleConfig.textColor = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String[] ptr = new String[1];
        convertRGBAtoARGB(mParams.styleConfig.textColor, ptr);
        return ptr[0];
    }

    /**
     * 设置文字大小
     * @param size   文字大小
     */
    public void setTextSize(int size){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_TEXT_SIZE", "请先初始化");
                return;
            }
        }
        // Unlike setBrushThin, this does not update the cached textSize. getTextSize refreshes it
        // from the page, or falls back to the older value.
        callHandler("Board.setTextSize", new Object[]{size});
    }

    /**
     * 获取文字大小
     * @return int
     */
    public int getTextSize(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_TEXT_SIZE", "请先初始化");
                return 0;
            }
        }
        final CountDownLatch cdl = new CountDownLatch(1);
        // The reply overwrites the cached textSize. After a timeout, the value from the
        // constructor, an earlier reply or reset is returned.
        callHandler("Board.getTextSize", (Integer retValue) -> {
            mParams.styleConfig.textSize = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mParams.styleConfig.textSize;
    }

    /**
     * 设置小白板的缩放比例
     * @param scale   缩放比例
     */
    public void setBoardScale(int scale){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::SET_BOARD_SCALE", "请先初始化");
                return;
            }
        }
        // The cached scale is not updated here. getBoardScale and onSyncInfo are what refresh it.
        callHandler("Board.setBoardScale", new Object[]{scale});
    }

    /**
     * 获取小白板的缩放比例
     * @return int
     */
    public int getBoardScale(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_BOARD_SCALE", "请先初始化");
                return 0;
            }
        }
        final CountDownLatch cdl = new CountDownLatch(1);
        // If the page is silent for 32 ms, the scale last set by onSyncInfo, a previous reply or
        // reset is returned.
        callHandler("Board.getBoardScale", (Integer retValue) -> {
            mParams.config.scale = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mParams.config.scale;
    }

    /**
     * 获取当前白板ID
     * @return String
     */
    public String getCurrentBoard() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_CURRENT_BOARD", "请先初始化");
                return "";
            }
        }

        final CountDownLatch cdl = new CountDownLatch(1);
        // Falls back to the current board id from the last onSyncInfo or reset when the page does
        // not answer within 32 ms.
        callHandler("Board.getCurrentBoard", (String retValue) -> {
            mCurrentBoardId = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return mCurrentBoardId;
    }

    /**
     * 获取当前文件白板ID
     * @return String
     */
    public String getCurrentFile() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_CURRENT_FILE_ID", "请先初始化");
                return "";
            }
        }
        // A local holder, because nothing caches the file id. A reply slower than 500 ms leaves it
        // null, and null is returned.
        String[] fileId = new String[1];

        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getCurrentFileId", (String retValue) -> {
            fileId[0] = retValue;
            cdl.countDown();
        });

        try {
            cdl.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return fileId[0];
    }

    /**
     * 返回所有白板ID
     * @return String[]
     */
    public String[] getBoardList(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_BOARD_LIST", "请先初始化");
                return new String[0];
            }
        }
        // Returns the cached array itself, as filled by the last onSyncInfo, without asking the
        // page. Changes the caller makes to it persist until the next sync or reset.
        return mBoardList;
    }

    /**
     * 返回一个文件下所有子页面
     * @param fileId 文件白板ID
     * @return String[]
     */
    public String[] getFileBoardList(String fileId){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_FILE_BOARD_LIST", "请先初始化");
                return new String[0];
            }
        }

        // Until a reply arrives, idArr[0] is a one-element array holding null. That array is what
        // gets returned if 500 ms pass first.
        final String[][] idArr = new String[1][1];

        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getFileBoardList", new Object[]{fileId}, (JSONObject retValue) -> {
            String[] cpy = null;
            try {
                // The reply is expected to be an object whose "arr" member is an array of board id
                // strings. If parsing fails, INVALID_PARAMS is reported and the result is null.
                JSONArray jsonArr = retValue.getJSONArray("arr");
                cpy = new String[jsonArr.length()];
                for(int i = 0; i < jsonArr.length(); i++) {
                    cpy[i] = jsonArr.getString(i);
                }
            } catch (JSONException e){
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
            }

            // On a parse failure cpy is still null, so null is stored and returned.
            idArr[0] = cpy;
            cdl.countDown();
        });

        try {
            cdl.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return idArr[0];
    }

    /**
     * 获取文件白板信息
     * @param fileId 文件白板ID
     * @return ARBoardFileInfo
     */
    public ARBoardFileInfo getFileInfo(String fileId){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::GET_FILE_INFO", "请先初始化");
                // Before joining in debug mode, an empty ARBoardFileInfo is returned rather than
                // null.
                return new ARBoardFileInfo();
            }
        }

        // Stays null unless a complete reply is parsed within 500 ms, so callers must handle a
        // null result. A reply that can't be parsed is reported as INVALID_PARAMS.
        ARBoardFileInfo[] arboardFileInfo = new ARBoardFileInfo[1];

        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getFileInfo", new Object[]{fileId}, (JSONObject retValue) -> {
            ARBoardFileInfo info = new ARBoardFileInfo();
            try {
                info.fileId = retValue.getString("fileId");
                info.title = retValue.getString("title");
                info.pageIndex = retValue.getInt("pageIndex");
                info.pageCount = retValue.getInt("pageCount");

                JSONArray jsonArr = retValue.getJSONArray("boardInfoList");
                ARBoardInfo[] boardInfoArr = new ARBoardInfo[jsonArr.length()];
                for(int i = 0; i < jsonArr.length(); i++) {
                    ARBoardInfo arbInfo = new ARBoardInfo();
                    // Each list entry is read as a plain id string, and only boardId is filled in
                    // each ARBoardInfo.
                    arbInfo.boardId = jsonArr.getString(i);
                    boardInfoArr[i] = arbInfo;
                }
                info.boardInfoArr = boardInfoArr;
                arboardFileInfo[0] = info;
            } catch (JSONException e){
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
            }
            cdl.countDown();
        });

        try {
            cdl.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return arboardFileInfo[0];
    }


    /**
     * 撤销操作
     */
    public void undo() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::UNDO", "请先初始化");
                return;
            }
        }
        callHandler("Board.undo", new Object[]{});
    }

    /**
     * 重做操作
     */
    public void redo() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::REDO", "请先初始化");
                return;
            }
        }
        callHandler("Board.redo", new Object[]{});
    }

    /**
     * 重置白板大小
     */
    public void resize() {
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::RESIZE", "请先初始化");
                return;
            }
        }
        callHandler("Board.resize", new Object[]{});
    }

    /**
     * 重置参数到默认值
     */
    public void reset(){
        if(!joinChanneled){
            if(isDebug) {
                Log.e("::RESET", "请先初始化");
                return;
            }
        }
        // The local caches are reset right after sending, without waiting for the page, to the
        // fixed defaults below. A later getter reply or onSyncInfo overwrites them.
        callHandler("Board.reset", new Object[]{});

        // 清空数据
        mBoardList = new String[]{};
        mFileBoardList = new String[]{};
        mCurrentPage = 0;
        mTotalPage = 0;
        mCurrentBoardId = "";
        mBackgroundColor = "#FFFFFF";

        // These defaults are written in place on mParams, so the values given to the constructor
        // are not kept. mVersion is left as it was.
        ARBoardBaseParam.ARBoardInitStyleConfig styleConfig = mParams.styleConfig;
        styleConfig.textSize = 15;
        styleConfig.textColor = "#333333";
        styleConfig.brushColor = "#000000";
        styleConfig.brushThin = 2;
        styleConfig.globalBackgroundColor = "#FFFFFF";
        styleConfig.selectBoxColor = "#CCCCCC";

        ARBoardBaseParam.ARBoardInitConfig config = mParams.config;
        config.scale = 100;
        config.toolType = ARBoardToolType.AR_BOARD_TOOL_TYPE_NONE;

        mParams.authConfig.drawEnable = true;
    }

    /**
     * 获取白板js版本号
     */
    public String getVersion(){
        // Empty until the Board.getVersion reply requested in onSyncInfo has arrived.
        return mVersion;
    }

    /**
     * A plain holder of style values with its own defaults.
     */
    public static class Options {
        public String textColor = "red";
        public String selectBoxColor = "blue";
        public int textSize = 80;
        public String brushColor = "pink";
        public int brushThin = 20;
    }

    /**
     * Server address, port and wss flag for setParameters. The no-argument constructor leaves
     * serverAdd null, port 0 and wss false.
     */
    public static class Parameters {
        public String serverAdd;
        public int port;
        public boolean wss;

        public Parameters() {}

        public Parameters(String serverAdd, int port, boolean wss){
            this.serverAdd = serverAdd;
            this.port = port;
            this.wss = wss;
        }
    }

    /**
     * Methods the page calls through the "handler" name. Each casts its argument to a JSONObject
     * and forwards the parsed fields to the ARBoardHandler on the calling thread. Only the join
     * result is routed through runOnMainThread.
     */
    public class JSHandler {
        @JavascriptInterface
        public void onAddBoard(Object args) {
            try {
                // boardIds is read as a single string, not an array. A missing key is reported as
                // INVALID_PARAMS, and the handler event is not sent.
                JSONObject obj = (JSONObject) args;
                String boardIds = obj.getString("boardIds");
                String fileId = obj.getString("fileId");
                handler.onAddBoard(boardIds, fileId);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onDeleteBoard(Object args) {
            try {
                JSONObject obj = (JSONObject) args;
                String boardIds = obj.getString("boardIds");
                String fileId = obj.getString("fileId");
                handler.onDeleteBoard(boardIds, fileId);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onGotoBoard(Object args) {
            try {
                JSONObject obj = (JSONObject) args;
                String boardId = obj.getString("boardId");
                String fileId = obj.getString("fileId");
                handler.onGotoBoard(boardId, fileId);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onBoardInit(Object obj) {
            // The argument is ignored here and in onBoardPrepared, which maps to
            // onHistoryDataSyncCompleted.
            handler.onBoardInit();
        }

        @JavascriptInterface
        public void onBoardPrepared(Object obj) {
            handler.onHistoryDataSyncCompleted();
        }

        @JavascriptInterface
        public void onSyncInfo(Object obj) {
            // The version is requested without waiting. mVersion fills in whenever the reply
            // arrives.
            callHandler("Board.getVersion", (String retVersion) -> {
                mVersion = retVersion;
            });

            // Marks the kit as joined before parsing, so guarded calls go through even if this
            // sync payload turns out to be malformed.
            joinChanneled = true;
            if(null != joinSuccessResponse) {
                // The callback is cleared inside the posted runnable, after it has been invoked
                // with true.
                runOnMainThread(() -> {
                    joinSuccessResponse.invoke(true);
                    joinSuccessResponse = null;
                });
            }

            // All five scalar fields are read before any is stored, so a missing one leaves every
            // cached value untouched. Both lists are fetched after the scalars are stored, so a
            // missing list key leaves only the lists unchanged. Parse errors here produce no error
            // callback.
            try {
                JSONObject args = (JSONObject) obj;
                int index = args.getInt("index");
                int size = args.getInt("size");
                int scale = args.getInt("scale");
                String bgColor = args.getString("bgColor");
                String currentBoardId = args.getString("currentBoardId");

                mParams.config.scale = scale;
                mCurrentPage = index;
                mTotalPage = size;
                mBackgroundColor = bgColor;
                mCurrentBoardId = currentBoardId;

                JSONArray boardArr = args.getJSONArray("boardList");
                JSONArray fileBoardArr = args.getJSONArray("fileBoardList");

                String [] strArr = new String[boardArr.length()];
                for(int i = 0; i < boardArr.length(); i++) {
                    strArr[i] = boardArr.getString(i);
                }
                mBoardList = strArr;

                strArr = new String[fileBoardArr.length()];
                for(int i = 0; i < fileBoardArr.length(); i++) {
                    strArr[i] = fileBoardArr.getString(i);
                }
                mFileBoardList = strArr;
            } catch (JSONException e) {}
        }

        @JavascriptInterface
        public void onConnectionStateChange(Object obj) {
            try {
                JSONObject args = (JSONObject) obj;
                // state is an int mapped with ARBoardConnectionState.valueOf. An empty reason
                // becomes CONNECTING, and any other reason is looked up by name.
                int state =  args.getInt("state");
                String reason = args.getString("reason");
                handler.connectionChangedToState(
                        ARBoardConnectionState.valueOf(state),
                        reason.equals("") ? ARBoardConnectionChangedReason.AR_BOARD_CONNECTION_CHANGE_REASON_CONNECTING :
                                ARBoardConnectionChangedReason.valueOf(reason)
                );
            } catch (JSONException e) {
                // A malformed payload is reported as AUTHENTICATION_FAILED, and no state change is
                // sent.
                handler.onOccurError(ARBoardErrorCode.AUTHENTICATION_FAILED, "JSON ERROR");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onScaleChange(Object obj) {
            // Forwards the new scale without touching the cached mParams.config.scale. JSON errors
            // are only printed.
            try {
                JSONObject args = (JSONObject) obj;
                String boardId =  args.getString("boardId");
                int scale = args.getInt("scale");
                handler.onScaleChanged(boardId, scale);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onUndoStateChange(Object obj) {
            try {
                JSONObject args = (JSONObject) obj;
                // A missing or non-boolean enable is only printed, with no error callback.
                // onRedoStateChange behaves the same way.
                boolean enable =  args.getBoolean("enable");
                handler.onUndoStatusChanged(enable);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void onRedoStateChange(Object obj) {
            try {
                JSONObject args = (JSONObject) obj;
                boolean enable =  args.getBoolean("enable");
                handler.onRedoStatusChanged(enable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onBoardError(Object obj) {
            // The pending join callback receives false before the payload is parsed, so any board
            // error fails a pending join, even one with a malformed payload.
            if(null != joinSuccessResponse) {
                runOnMainThread(() -> {
                    joinSuccessResponse.invoke(false);
                    joinSuccessResponse = null;
                });
            }

            try {
                JSONObject args = (JSONObject) obj;
                String code =  args.getString("code");
                String message =  args.getString("message");
                // code is a name mapped with ARBoardErrorCode.valueOf. A missing code or message
                // falls back to INVALID_PARAMS with "unknown_error".
                handler.onOccurError(ARBoardErrorCode.valueOf(code), message);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "unknown_error");
            }
        }

        @JavascriptInterface
        public void onBoardWarning(Object obj) {
            // Warnings use the same onOccurError path as errors, but they leave the join callback
            // alone, and malformed payloads are dropped.
            try {
                JSONObject args = (JSONObject) obj;
                String code =  args.getString("code");
                String message =  args.getString("message");
                handler.onOccurError(ARBoardErrorCode.valueOf(code), message);
            } catch (JSONException e) {}
        }

        @JavascriptInterface
        public void onBoardReset(Object args) {
            try {
                // Same boardId and fileId shape as onGotoBoard. onBoardClear parses its payload
                // the same way.
                JSONObject obj = (JSONObject) args;
                String boardId = obj.getString("boardId");
                String fileId = obj.getString("fileId");
                handler.onBoardReset(boardId, fileId);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onBoardClear(Object args) {
            try {
                JSONObject obj = (JSONObject) args;
                String boardId = obj.getString("boardId");
                String fileId = obj.getString("fileId");
                handler.onBoardClear(boardId, fileId);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the action inline when already on the main looper, so it finishes before this returns.
     * From any other thread, it is queued on mainHandler and runs later.
     */
    private synchronized void runOnMainThread(Runnable action) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    /**
     * Moves the trailing alpha to the front: "#FF000080" becomes "#80FF0000", and "#F008" becomes
     * "#8F00". Colors of 4 or 7 characters have no alpha and pass through. Any other length
     * returns false, with ptr[0] holding the input unchanged.
     */
    private boolean convertRGBAtoARGB(String colors, String[] ptr) {
        // Returns before ptr[0] is set, so a value that is not "#" plus hex leaves it null for the
        // getters above.
        if(checkColorInvalid(colors)) return false;

        int len = colors.length();
        ptr[0] = colors;
        if (len == 9) {
            String rgb = colors.substring(1, 7);
            String alpha = colors.substring(7, 9);
            ptr[0] = String.format("#%s%s", alpha, rgb);
            return true;
        } else if (len == 5) {
            String rgb = colors.substring(1, 4);
            String alpha = colors.substring(4);
            ptr[0] = String.format("#%s%s", alpha, rgb);
            return true;
        } else if (len == 4 || len == 7) {
            return true;
        }
        return false;
    }

    /**
     * The inverse of convertRGBAtoARGB: "#80FF0000" becomes "#FF000080", and "#8F00" becomes
     * "#F008".
     */
    private boolean convertARGBtoRGBA(String colors, String[] ptr) {
        if(checkColorInvalid(colors)) return false;

        int len = colors.length();
        // Set first so that lengths 4 and 7 return the input as it is.
        ptr[0] = colors;
        if (len == 9) {
            String rgb = colors.substring(3);
            String alpha = colors.substring(1, 3);
            ptr[0] = String.format("#%s%s", rgb, alpha);
            return true;
        } else if (len == 5) {
            String rgb = colors.substring(2);
            String alpha = colors.substring(1, 2);
            ptr[0] = String.format("#%s%s", rgb, alpha);
            return true;
        } else if (len == 4 || len == 7) {
            return true;
        }
        return false;
    }

    /**
     * Rejects null, and anything but "#" followed by hex digits, such as "#12zz". The length is
     * left to the converters.
     */
    private boolean checkColorInvalid(String color) {
        if(null == color) {
            return true;
        }

        // Pattern.matches requires the whole string to match, so "#" alone, a leading space or a
        // trailing newline all count as invalid.
        String patternStr = "#([0-9a-fA-F]+)";
        return !Pattern.matches(patternStr, color);
    }

    /**
     * A single-method callback, used here to deliver the join result held in joinSuccessResponse.
     */
    public interface OnValueResponse<T> {
        void invoke(T value);
    }
}
