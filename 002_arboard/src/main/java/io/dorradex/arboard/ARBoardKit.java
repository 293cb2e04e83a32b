/*
 * Drives a whiteboard page hosted in an ARBoardView from Java. Each public command becomes a
 * callHandler call naming a Board.* function in the page, and the page reports back through the
 * JSHandler methods, which forward events to the ARBoardHandler. The constructor registers
 * JSHandler, loads the bundled page and sends Board.init with the settings built by initJsonObj.
 * Getters that need a live value send a request, block on a CountDownLatch for 32 or 500 ms, and
 * return what the reply stored, or the last cached value if no reply came in time. onSyncInfo
 * marks the channel joined and fills the cached lists, page numbers, ratio and colour that several
 * getters read. Colour setters move a leading alpha to the end before sending, and colour getters
 * move a trailing alpha back to the front.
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
import io.dorradex.arboard.ARBoardEnumerates.ARBoardFillMode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardImageStatus;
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

/**
 * Holds the view, the event handler and cached board state. The cached fields are written by
 * JSHandler callbacks and page replies, and are read by the public getters.
 */
public class ARBoardKit {
    private ARBoardView mARBoardView;
    private ARBoardHandler handler;
    /**
     * Resolved with true by onSyncInfo or with false by onBoardError, then set to null, so it
     * fires at most once per assignment.
     */
    private OnValueResponse<Boolean> joinSuccessResponse;
    private String uid, channelId;
    /**
     * Set to true by onSyncInfo and to false by leaveChannel; together with isDebug it gates most
     * public calls.
     */
    private boolean joinChanneled;
    /**
     * The "please initialise first" guard in the public methods can only block when this is true;
     * the constructor sets it to false.
     */
    private boolean isDebug;
    /**
     * Both lists are replaced whole by onSyncInfo and emptied by reset; board add and delete
     * events do not touch them.
     */
    private String[] mBoardList = {};
    private String[] mFileBoardList = {};
    /**
     * Taken from the "index" and "size" fields of onSyncInfo; reset sets both back to 0.
     */
    private int mCurrentPage = 0;
    private int mTotalPage = 0;
    /**
     * Holds the page-order colour from onSyncInfo's bgColor or from the last getBackgroundColor
     * reply; reset restores "#FFFFFF".
     */
    private String mBackgroundColor = "#FFFFFF";
    private String mCurrentBoardId = "";
    private String mRatio = "";
    /**
     * Stays empty until the page answers the Board.getVersion request sent from onSyncInfo.
     */
    private String mVersion = "";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is the same object the caller passed in, and setters, getters and reset write its
     * fields in place, so the caller's instance sees every change.
     */
    private ARBoardBaseParam mParams;
    private ARBoardAuthParam mAuthParam;


    /**
     * Throws IllegalArgumentException for an empty appId. Building the JSON reads config,
     * styleConfig, authConfig and serverParam, so each of them must be non-null.
     */
    public ARBoardKit(Context context, ARBoardAuthParam params, String channelId, ARBoardBaseParam baseParam, ARBoardHandler handler) {
        if (TextUtils.isEmpty(params.appId)) throw new IllegalArgumentException("appId is NULL.");
        JSONObject jsObj = null;
        // Calls initJsonObj until it returns an object; each attempt that fails reports
        // AUTHENTICATION_FAILED through the handler.
        while (jsObj == null) {
            jsObj = initJsonObj(params, channelId, baseParam, handler);
        }
        this.handler = handler;
        this.mAuthParam = params;
        this.mParams = baseParam;
        mARBoardView = new ARBoardView(context);
        // The bridge object is registered under "handler" before the page loads, so the page's
        // callbacks can reach JSHandler.
        mARBoardView.addJavascriptObject(new JSHandler(), "handler");
        mARBoardView.loadUrl("file:///android_asset/ar_board.html");
        // Sends the flattened settings. The page answers later through onSyncInfo on success or
        // onBoardError on failure.
        callHandler("Board.init", new Object[]{jsObj});
        isDebug = false;
    }

    /**
     * Flattens the four parameter groups into a single-level object with fixed key names. The tool
     * type is sent as its numeric getValue under "brushType". If any put throws, it reports the
     * failure and returns null.
     */
    private JSONObject initJsonObj(ARBoardAuthParam params, String channelId, ARBoardBaseParam baseParam, ARBoardHandler handler){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("appId", params.appId);
            jsObj.put("token", params.token);
            jsObj.put("uid", params.uid);
            jsObj.put("channelId", channelId);
            jsObj.put("ratio", baseParam.config.ratio);
            jsObj.put("scale", baseParam.config.scale);
            jsObj.put("brushType", baseParam.config.toolType.getValue());
            jsObj.put("imageResourceLoadTimeout", baseParam.config.imageResourceLoadTimeout);
            jsObj.put("textSize", baseParam.styleConfig.textSize);
            jsObj.put("textColor", baseParam.styleConfig.textColor);
            jsObj.put("textStyle", baseParam.styleConfig.textStyle);
            jsObj.put("brushColor", baseParam.styleConfig.brushColor);
            jsObj.put("brushThin", baseParam.styleConfig.brushThin);
            jsObj.put("globalBackgroundColor", baseParam.styleConfig.globalBackgroundColor);
            jsObj.put("selectBoxColor", baseParam.styleConfig.selectBoxColor);
            jsObj.put("drawEnable", baseParam.authConfig.drawEnable);
            jsObj.put("progressBarUrl", baseParam.authConfig.progressBarUrl);
            jsObj.put("progressEnable", baseParam.authConfig.progressEnable);
            jsObj.put("serverAddr", baseParam.serverParam.serverAddr);
            jsObj.put("port", baseParam.serverParam.port);
            jsObj.put("wss", baseParam.serverParam.wss);
        } catch (JSONException e) {
            handler.onOccurError(ARBoardErrorCode.AUTHENTICATION_FAILED, "JSON ERROR");
            e.printStackTrace();
            return null;
        }
        return jsObj;
    }

    public ARBoardView getARBoardView() {
        return mARBoardView;
    }

    /**
     * The overloads that take an OnReturnValue get the page's reply later in a callback; this one
     * sends without expecting a reply.
     */
    private void callHandler(String method, Object[] args){
        mARBoardView.callHandler(method, args);
    }

    private <T> void callHandler(String method, OnReturnValue<T> onReturnValue){
        mARBoardView.callHandler(method, onReturnValue);
    }

    private <T> void callHandler(String method, Object[] args, OnReturnValue<T> onReturnValue){
        mARBoardView.callHandler(method, args, onReturnValue);
    }

    public void clearDraws(){
        // Returns early only when isDebug is on and onSyncInfo has not yet marked the channel
        // joined; otherwise the command goes to the page. The same guard opens the other public
        // methods.
        if(!joinChanneled && isDebug){
            Log.e("::CLEAR_DRAWS", "请先初始化");
            return;
        }
        // Differs from clear only in the boolean argument, false here and true there. The page
        // echoes a clearBackground flag in onBoardCleared.
        callHandler("Board.clear", new Object[]{false});
    }
    public void clear(){
        if(!joinChanneled && isDebug){
            Log.e("::CLEAR", "请先初始化");
            return;
        }
        callHandler("Board.clear", new Object[]{true});
    }
    public void snapshot(final String path){
        if(!joinChanneled && isDebug){
            Log.e("::SNAPSHOT", "请先初始化");
            return;
        }
        // A null or empty path returns with no onSnapshot callback at all.
        if(path == null || path.equals("")){
            return;
        }
        final File file = new File(path);

        // The target must already exist as a regular file. A missing path or a directory is
        // reported as PATH_INVALID right away, on the calling thread.
        if(!file.exists() || file.isDirectory()){
            handler.onSnapshot(path, ARBoardSnapshotCode.AR_BOARD_SNAPSHOT_PATH_INVALID);
            return;
        }
        // The reply is the board image as base64 text. Decoding, writing and the result report all
        // happen inside this callback, after snapshot has returned.
        callHandler("Board.getBoardSnapshot", (String retValue) -> {
            // strip a data-URL prefix such as "data:image/png;base64,"
            String base64EncodedImage = retValue.contains(",") ? retValue.split(",")[1] : retValue;
            byte[] decodedImage = Base64.decode(base64EncodedImage, Base64.DEFAULT);
            // FileOutputStream opened without append replaces the file's contents, and
            // try-with-resources closes it on both paths.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(decodedImage);
                out.flush();
            } catch (IOException e) {
                // A failed write reports WRITE_ERROR on the main thread, and the return skips the
                // OK report below.
                runOnMainThread(() -> {
                    handler.onSnapshot(path, ARBoardSnapshotCode.AR_BOARD_SNAPSHOT_WRITE_ERROR);
                });
                return;
            }
            runOnMainThread(() -> {
                handler.onSnapshot(path, ARBoardSnapshotCode.AR_BOARD_SNAPSHOT_OK);
            });
        });
    }
    public void addBoard(){
        if(!joinChanneled && isDebug){
            Log.e("::ADD_BOARD", "请先初始化");
            return;
        }
        callHandler("Board.addBoard", new Object[0]);
    }
    public void deleteBoard(){
        // deleteBoard, gotoBoard, nextBoard and prevBoard send without the join guard.
        callHandler("Board.deleteBoard", new Object[0]);
    }
    public void gotoBoard(String boardId) {
        callHandler("Board.gotoBoard", new Object[]{boardId});
    }
    public void nextBoard(){
        callHandler("Board.nextBoard", new Object[0]);
    }
    public void prevBoard(){
        // The page function is named Board.preBoard.
        callHandler("Board.preBoard", new Object[0]);
    }

    public void leaveChannel(){
        if(!joinChanneled && isDebug){
            Log.e("::LEAVE_CHANNEL", "请先初始化");
            return;
        }
        // The flag is cleared straight after sending, without waiting for the page. In debug mode,
        // guarded calls stay blocked until the next onSyncInfo.
        callHandler("Board.leaveChannel", new Object[0]);
        joinChanneled = false;
    }


    public void setDrawEnable(boolean enable){
        if(!joinChanneled && isDebug){
            Log.e("::SET_DRAW_ENABLE", "请先初始化");
            return;
        }
        // The value is cached before sending, and isDrawEnable reads only this cache, never the
        // page.
        mParams.authConfig.drawEnable = enable;
        callHandler("Board.setEnable", new Object[]{enable});
    }
    public boolean isDrawEnable(){
        if(!joinChanneled && isDebug){
            Log.e("::IS_DRAW_ENABLE", "请先初始化");
            return false;
        }
        return mParams.authConfig.drawEnable;
    }
    public void setGlobalBackgroundColor(String color){
        if(!joinChanneled && isDebug){
            Log.e("::SET_GLOBAL_BACKGROUND", "请先初始化");
            return;
        }

        // The one-element array serves as an out-parameter for the converted colour.
        String[] ptr = new String[1];
        // For example, "#80FF0000" becomes "#FF000080" and "#8F00" becomes "#F008".
        boolean valid = convertARGBtoRGBA(color, ptr);

        // Rejects null, text that is not "#" plus hex, and lengths other than 4, 5, 7 or 9
        // characters, such as "#12345".
        if(!valid){
            handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "#[setGlobalBackgroundColor]: invalid value.");
            return;
        }

        callHandler("Board.setGlobalBackgroundColor", new Object[]{ptr[0]});
    }
    public String getGlobalBackgroundColor(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_GLOBAL_BACKGROUND", "请先初始化");
            return "";
        }
        // Waits up to 500 ms. On timeout the result is built from whatever globalBackgroundColor
        // last held: the init value, an earlier reply or reset's "#FFFFFF".
        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getGlobalBackgroundColor", (String retValue)->{
            mParams.styleConfig.globalBackgroundColor = retValue;
            cdl.countDown();
        });
        try {
            cdl.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String[] ptr = new String[1];
        // Moves a trailing alpha back to the front, so "#FF000080" becomes "#80FF0000". A stored
        // value that is not "#" plus hex leaves ptr[0] null, and null is returned.
        convertRGBAtoARGB(mParams.styleConfig.globalBackgroundColor, ptr);
        return ptr[0];
    }

    public void setBackgroundColor(String color){
        if(!joinChanneled && isDebug){
            Log.e("::SET_BACKGROUND_COLOR", "请先初始化");
            return;
        }

        String[] ptr = new String[1];
        boolean valid = convertARGBtoRGBA(color, ptr);
        if(!valid){
            handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "#[setBackgroundColor]: invalid value.");
            return;
        }

        callHandler("Board.setBackgroundColor", new Object[]{ptr[0]});
    }
    public String getBackgroundColor(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_BACKGROUND_COLOR", "请先初始化");
            return "";
        }
        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getBackgroundColor", (String retValue)->{
            // The reply replaces the cached colour that onSyncInfo also writes, so a timeout after
            // 32 ms returns the colour from the last sync or reply.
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
    public void setToolType(ARBoardToolType type){
        if(!joinChanneled && isDebug){
            Log.e("::SET_TOOL_TYPE", "请先初始化");
            return;
        }
        // Both set and get work on the cached tool type only; getToolType makes no page
        // round-trip.
        mParams.config.toolType = type;
        callHandler("Board.setBrushType", new Object[]{type.getValue()});
    }
    public ARBoardToolType getToolType(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_TOOL_TYPE", "请先初始化");
            return ARBoardToolType.AR_BOARD_TOOL_TYPE_NONE;
        }
        return mParams.config.toolType;
    }

    public void setBrushColor(String color){
        if(!joinChanneled && isDebug){
            Log.e("::SET_BRUSH_COLOR", "请先初始化");
            return;
        }
        String[] ptr = new String[1];

        boolean valid = convertARGBtoRGBA(color, ptr);
        if(!valid){
            handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "#[setBrushColor]: invalid value.");
            return;
        }

        callHandler("Board.setBrushColor", new Object[]{ptr[0]});
    }
    public String getBrushColor(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_BRUSH_COLOR", "请先初始化");
            return "";
        }
        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getBrushColor", (String retValue)->{
            // The reply overwrites the cached brush colour, which then goes through the same alpha
            // swap as the background getters.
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
    public void setBrushThin(int thin){
        if(!joinChanneled && isDebug){
            Log.e("::SET_BRUSH_COLOR", "请先初始化");
            return;
        }
        // setBrushThin caches and sends, yet getBrushThin still asks the page and overwrites the
        // cache with its reply.
        mParams.styleConfig.brushThin = thin;
        callHandler("Board.setBrushThin", new Object[]{thin});
    }
    public int getBrushThin(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_BRUSH_THIN", "请先初始化");
            return 0;
        }
        final CountDownLatch cdl = new CountDownLatch(1);
        // Waits 32 ms; on timeout it returns the cached thickness from init, a previous
        // setBrushThin, a reply or reset.
        callHandler("Board.getBrushThin", (Integer retValue)->{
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
    public void setTextColor(String color){
        if(!joinChanneled && isDebug){
            Log.e("::SET_TEXT_COLOR", "请先初始化");
            return;
        }
        String[] ptr = new String[1];

        boolean valid = convertARGBtoRGBA(color, ptr);
        if(!valid){
            handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "#[setTextColor]: invalid value.");
            return;
        }

        callHandler("Board.setTextColor", new Object[]{ptr[0]});
    }
    public String getTextColor(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_TEXT_COLOR", "请先初始化");
            return "";
        }
        final CountDownLatch cdl = new CountDownLatch(1);

        callHandler("Board.getTextColor", (String retValue)->{
            // The reply overwrites styleConfig.textColor before conversion; on timeout the cached
            // text colour is converted instead.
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
    public void setTextSize(int size){
        if(!joinChanneled && isDebug){
            Log.e("::SET_TEXT_SIZE", "请先初始化");
            return;
        }

        // Unlike setBrushThin, this does not update styleConfig.textSize; the cache changes only
        // when getTextSize gets a reply.
        callHandler("Board.setTextSize", new Object[]{size});
    }
    public int getTextSize(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_TEXT_SIZE", "请先初始化");
            return 0;
        }
        final CountDownLatch cdl = new CountDownLatch(1);

        callHandler("Board.getTextSize", (Integer retValue)->{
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
    public void setBoardScale(int scale){
        if(!joinChanneled && isDebug){
            Log.e("::SET_BOARD_SCALE", "请先初始化");
            return;
        }

        // Does not touch config.scale; that cache is refreshed by getBoardScale replies and by
        // onSyncInfo.
        callHandler("Board.setBoardScale", new Object[]{scale});
    }
    public int getBoardScale(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_BOARD_SCALE", "请先初始化");
            return 0;
        }
        final CountDownLatch cdl = new CountDownLatch(1);

        callHandler("Board.getBoardScale", (Integer retValue)->{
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
    public void setBoardRatio(String ratio){
        if(!joinChanneled && isDebug){
            Log.e("::SET_BOARD_RATIO", "请先初始化");
            return;
        }
        // The cached ratio is also rewritten by onSyncInfo and onBoardRatioChange, and
        // getBoardRatio returns it without asking the page.
        mRatio = ratio;

        callHandler("Board.setBoardRatio", new Object[]{ratio});
    }
    public String getBoardRatio(){
        return mRatio;
    }
    public String getCurrentBoard(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_CURRENT_BOARD", "请先初始化");
            return "";
        }
        final CountDownLatch cdl = new CountDownLatch(1);

        callHandler("Board.getCurrentBoard", (String retValue)->{
            // The board id cached here is also written by onSyncInfo, so a timeout returns the id
            // from the last sync or reply.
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
    public String getCurrentFile(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_CURRENT_FILE_ID", "请先初始化");
            return "";
        }
        // The slot starts as null, so a timeout returns null rather than an empty string.
        final String[] fileId = new String[1];
        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getCurrentFileId", (String retValue)->{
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
    public String[] getBoardList(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_BOARD_LIST", "请先初始化");
            return new String[0];
        }
        // Returns the array stored by the last onSyncInfo itself, not a copy, and asks the page
        // nothing.
        return mBoardList;
    }


    public String[] getFileBoardList(String fileId){
        if(!joinChanneled && isDebug){
            Log.e("::GET_FILE_BOARD_LIST", "请先初始化");
            return new String[0];
        }
        // idArr[0] starts as a one-element array holding null, so a timeout returns {null}. A
        // reply replaces it with the parsed array.
        final String[][] idArr = new String[1][1];
        final CountDownLatch cdl = new CountDownLatch(1);
        // The reply must be an object with an "arr" array, e.g. {"arr":["b1","b2"]} gives
        // {"b1","b2"}.
        callHandler("Board.getFileBoardList", new Object[]{fileId}, (JSONObject retValue) -> {
            String[] cpy = null;
            try {
                JSONArray jsonArr = retValue.getJSONArray("arr");
                cpy = new String[jsonArr.length()];
                for(int i = 0; i < jsonArr.length(); i++){
                    cpy[i] = jsonArr.getString(i);
                }
            } catch (JSONException e) {
                // On a JSONException idArr[0] becomes null and INVALID_PARAMS is reported.
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
            }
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
    public ARBoardFileInfo getFileInfo(String fileId){
        if(!joinChanneled && isDebug){
            Log.e("::GET_FILE_INFO", "请先初始化");
            // Before the join in debug mode this returns an empty info object rather than null.
            return new ARBoardFileInfo();
        }
        final ARBoardFileInfo[] arboardFileInfo = new ARBoardFileInfo[1];
        final CountDownLatch cdl = new CountDownLatch(1);
        // The reply must carry fileId, title, pageIndex, pageCount and boardInfoList, whose
        // entries are read as plain board id strings. A missing key or a timeout returns null; a
        // missing key is also reported as INVALID_PARAMS.
        callHandler("Board.getFileInfo", new Object[]{fileId}, (JSONObject retValue) -> {
            ARBoardFileInfo info = new ARBoardFileInfo();
            try {
                info.fileId = retValue.getString("fileId");
                info.title = retValue.getString("title");
                info.pageIndex = retValue.getInt("pageIndex");
                info.pageCount = retValue.getInt("pageCount");
                JSONArray jsonArr = retValue.getJSONArray("boardInfoList");
                ARBoardInfo[] boardInfoArr = new ARBoardInfo[jsonArr.length()];
                for(int i = 0; i < jsonArr.length(); i++){
                    ARBoardInfo arbInfo = new ARBoardInfo();
                    arbInfo.boardId = jsonArr.getString(i);
                    boardInfoArr[i] = arbInfo;
                }
                info.boardInfoArr = boardInfoArr;
                arboardFileInfo[0] = info;
            } catch (JSONException e) {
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

    public void undo(){
        if(!joinChanneled && isDebug){
            Log.e("::UNDO", "请先初始化");
            return;
        }
        // Whether undo and redo are available is reported separately through onUndoStateChange and
        // onRedoStateChange.
        callHandler("Board.undo", new Object[0]);
    }
    public void redo(){
        if(!joinChanneled && isDebug){
            Log.e("::REDO", "请先初始化");
            return;
        }
        callHandler("Board.redo", new Object[0]);
    }
    public void resize(){
        if(!joinChanneled && isDebug){
            Log.e("::RESIZE", "请先初始化");
            return;
        }
        callHandler("Board.resize", new Object[0]);
    }
    public void reset(){
        if(!joinChanneled && isDebug){
            Log.e("::RESET", "请先初始化");
            return;
        }
        // Sends Board.reset, then restores the local caches to fixed values without sending them
        // to the page. Afterwards getToolType returns NONE and isDrawEnable returns true until
        // something changes them.
        callHandler("Board.reset", new Object[0]);
        // Fresh arrays are assigned, so arrays that callers got earlier from getBoardList keep
        // their contents.
        mBoardList = new String[0];
        mFileBoardList = new String[0];
        mCurrentPage = 0;
        mTotalPage = 0;
        mCurrentBoardId = "";
        mRatio = "";
        mBackgroundColor = "#FFFFFF";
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

    public String getVersion(){
        return mVersion;
    }

    /**
     * These colours are CSS names, not "#" plus hex, so checkColorInvalid would reject them if
     * they were passed to the colour setters as they are.
     */
    public static class Options{
        public String textColor = "red";
        public String selectBoxColor = "blue";
        public int textSize = 80;
        public String brushColor = "pink";
        public int brushThin = 20;
    }

    /**
     * A plain holder; the no-argument constructor leaves serverAdd null, port 0 and wss false.
     */
    public static class Parameters{
        public String serverAdd;
        public int port;
        public boolean wss;

        public Parameters(){

        }
        public Parameters(String server, int port, boolean wss){
            this.serverAdd = server;
            this.port = port;
            this.wss = wss;
        }
    }

    /**
     * Callback type of joinSuccessResponse, whose invocations are posted through runOnMainThread.
     */
    public interface OnValueResponse<T>{
        void invoke(T value);
    }

    /**
     * Indexed by ARBoardFillMode.getValue(), so that value must be 0, 1 or 2; fillModeOf maps
     * these page words back to enum values.
     */
    private final String[] dictForFillMode = {"cover", "contain", "fill"};

    public void setBackgroundImage(String imgUrl, ARBoardFillMode fillMode){
        if(!joinChanneled && isDebug){
            Log.e("::SET_BACKGROUND_IMAGE", "请先初始化");
            return;
        }
        // A fill mode whose getValue falls outside 0–2 throws ArrayIndexOutOfBoundsException, and
        // a null fill mode throws NullPointerException.
        callHandler("Board.setBackgroundImage", new Object[]{imgUrl, dictForFillMode[fillMode.getValue()]});
    }
    public String getBackgroundImage(){
        if(!joinChanneled && isDebug){
            Log.e("::GET_BACKGROUND_IMAGE", "请先初始化");
            return "";
        }
        // Starts as null, so a timeout returns null.
        final String[] backgroundImage = new String[1];
        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getBackgroundImage", (String retValue)->{
            backgroundImage[0] = retValue;
            cdl.countDown();
        });
        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return backgroundImage[0];
    }
    public ARBoardFillMode getBackgroundImageFillMode(){
        if(!joinChanneled && isDebug){
            Log.e("::G_B_I_FILL_MODE", "请先初始化");
            return ARBoardFillMode.AR_BOARD_BACKGROUND_FILL_MODE_CONTAIN;
        }
        final String[] backgroundImageFillMode = new String[1];
        final CountDownLatch cdl = new CountDownLatch(1);
        callHandler("Board.getBackgroundImageFillMode", (String retValue)->{
            backgroundImageFillMode[0] = retValue;
            cdl.countDown();
        });
        try {
            cdl.await(32, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // On timeout the name is null, no enum name or page word equals null, and fillModeOf falls
        // back to CONTAIN.
        return fillModeOf(backgroundImageFillMode[0]);
    }

    /**
     * The fill mode that the page names, by its enum name or by its own word ("cover", "contain",
     * "fill"); CONTAIN, the page's default, when there is no answer or the name is unknown.
     */
    private ARBoardFillMode fillModeOf(String name){
        for (ARBoardFillMode mode : ARBoardFillMode.values()) {
            if (mode.name().equals(name) || dictForFillMode[mode.getValue()].equals(name)) {
                return mode;
            }
        }
        return ARBoardFillMode.AR_BOARD_BACKGROUND_FILL_MODE_CONTAIN;
    }


    /**
     * An inner class, so its methods can write the kit's cached fields and reach handler. The page
     * passes each payload as a JSONObject.
     */
    public class JSHandler {
        @JavascriptInterface
        public void onAddBoard(Object args){
            try {
                JSONObject obj = (JSONObject)args;
                // boardIds is read as one string and passed on unsplit.
                String boardIds = obj.getString("boardIds");
                String fileId = obj.getString("fileId");
                handler.onAddBoard(boardIds, fileId);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void onDeleteBoard(Object args){
            try {
                JSONObject obj = (JSONObject)args;
                String boardIds = obj.getString("boardIds");
                String fileId = obj.getString("fileId");
                handler.onDeleteBoard(boardIds, fileId);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void onGotoBoard(Object args){
            try {
                JSONObject obj = (JSONObject)args;
                String boardId = obj.getString("boardId");
                String fileId = obj.getString("fileId");
                handler.onGotoBoard(boardId, fileId);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void onBoardPrepared(Object obj){
            // The payload is ignored; page readiness is reported as onHistoryDataSyncCompleted.
            handler.onHistoryDataSyncCompleted();
        }

        @JavascriptInterface
        public void onSyncInfo(Object obj){
            // The version request is asynchronous, so getVersion may still return "" just after
            // the sync.
            callHandler("Board.getVersion", (String retVersion) -> {
                mVersion = retVersion;
            });
            // The flag is set before the payload is parsed, so even a malformed sync unblocks the
            // guarded calls.
            joinChanneled = true;
            if(null != joinSuccessResponse) {
                // The null check runs on the calling thread, while the invoke and the reset to
                // null run inside the posted runnable.
                runOnMainThread(()->{
                    joinSuccessResponse.invoke(true);
                    joinSuccessResponse = null;
                });
            }
            try {
                JSONObject args = (JSONObject) obj;
                // All six scalar reads come before any assignment, so a missing scalar key leaves
                // every cached field untouched.
                int index = args.getInt("index");
                int size = args.getInt("size");
                int scale = args.getInt("scale");
                String bgColor = args.getString("bgColor");
                String currentBoardId = args.getString("currentBoardId");
                String ratio = args.getString("ratio");

                // The scalars are stored before the arrays are parsed, so a missing boardList or
                // fileBoardList keeps the old lists next to the new scalars. The ignored exception
                // reports nothing.
                mParams.config.scale = scale;
                mCurrentPage = index;
                mTotalPage = size;
                mBackgroundColor = bgColor;
                mCurrentBoardId = currentBoardId;
                mRatio = ratio;

                JSONArray boardArr = args.getJSONArray("boardList");
                JSONArray fileBoardArr = args.getJSONArray("fileBoardList");
                //保存白板列表
                String[] strArr = new String[boardArr.length()];
                for(int i = 0; i < boardArr.length(); i++){
                    strArr[i] = boardArr.getString(i);
                }
                // Each list is built in a fresh array and swapped in whole, so readers never see a
                // half-filled list.
                mBoardList = strArr;
                strArr = new String[fileBoardArr.length()];
                for(int i = 0; i < fileBoardArr.length(); i++){
                    strArr[i] = fileBoardArr.getString(i);
                }
                //保存所有文档下的所有白板列表
                mFileBoardList = strArr;

            } catch (JSONException ignored) {
            }

        }

        @JavascriptInterface
        public void onConnectionStateChange(Object obj){
            try {
                JSONObject args = (JSONObject) obj;
                int state = args.getInt("state");
                String reason = args.getString("reason");
                // An empty reason maps to CONNECTING; otherwise the reason must be the exact name
                // of an ARBoardConnectionChangedReason constant.
                handler.connectionChangedToState(ARBoardConnectionState.valueOf(state), reason.equals("") ? ARBoardConnectionChangedReason.AR_BOARD_CONNECTION_CHANGE_REASON_CONNECTING : ARBoardConnectionChangedReason.valueOf(reason));
            } catch (JSONException e) {
                // Unlike the other handlers, a malformed connection payload is reported as
                // AUTHENTICATION_FAILED.
                handler.onOccurError(ARBoardErrorCode.AUTHENTICATION_FAILED, "JSON ERROR");
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void onScaleChange(Object obj){
            try {
                JSONObject args = (JSONObject) obj;
                String boardId = args.getString("boardId");
                int scale = args.getInt("scale");
                // The cached config.scale is not updated here, and a malformed payload is only
                // printed.
                handler.onScaleChanged(boardId, scale);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void onUndoStateChange(Object obj){
            try {
                JSONObject args = (JSONObject) obj;
                boolean enable = args.getBoolean("enable");
                handler.onUndoStatusChanged(enable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void onRedoStateChange(Object obj){
            try {
                JSONObject args = (JSONObject) obj;
                boolean enable = args.getBoolean("enable");
                handler.onRedoStatusChanged(enable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onBoardError(Object obj){
            // A pending join is resolved with false before the payload is read, so a malformed
            // error still ends the wait.
            if(null != joinSuccessResponse){
                runOnMainThread(()->{
                    joinSuccessResponse.invoke(false);
                    joinSuccessResponse = null;
                });
            }
            try {
                JSONObject args = (JSONObject) obj;
                String code = args.getString("code");
                String message = args.getString("message");
                // The code string must be the exact name of an ARBoardErrorCode constant.
                handler.onOccurError(ARBoardErrorCode.valueOf(code), message);
            } catch (JSONException ignored) {
                // If code or message is missing, this generic INVALID_PARAMS is reported instead.
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "unknown_error");
            }
        }

        @JavascriptInterface
        public void onBoardWarning(Object obj){
            try {
                JSONObject args = (JSONObject)obj;
                String code = args.getString("code");
                String message = args.getString("message");
                // Warnings go to the same onOccurError as errors; a malformed warning is dropped
                // without any report.
                handler.onOccurError(ARBoardErrorCode.valueOf(code), message);

            } catch (JSONException ignored) {

            }
        }

        @JavascriptInterface
        public void onBoardReset(Object args){
            handler.onBoardReset();
        }

        @JavascriptInterface
        public void onBoardCleared(Object args){
            try {
                JSONObject obj = (JSONObject) args;
                String boardId = obj.getString("boardId");
                String fileId = obj.getString("fileId");
                boolean clearBackground = obj.getBoolean("clearBackground");

                handler.onBoardClear(boardId, fileId, clearBackground);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onBoardImageStatusChanged(Object args){
            try {
                JSONObject obj = (JSONObject) args;
                String boardId = obj.getString("boardId");
                String fileId = obj.getString("fileId");
                int status = obj.getInt("status");
                String src = obj.getString("imgUrl");
                // The fill mode arrives as a string and may be either an enum name or a page word.
                String fillMode = obj.getString("fillMode");
                // The status goes through getType and the fill mode is looked up by fillModeOf.
                handler.onBoardImageStatusChanged(boardId, fileId, ARBoardImageStatus.getType(status), src, fillModeOf(fillMode));
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onBoardRatioChange(Object args){
            try {
                JSONObject obj = (JSONObject) args;
                String boardId = obj.getString("boardId");
                String ratio = obj.getString("ratio");
                // The cache is updated before forwarding, so getBoardRatio called inside the
                // callback already sees the new ratio.
                mRatio = ratio;
                handler.onBoardRatioChange(boardId, ratio);
            } catch (JSONException e) {
                handler.onOccurError(ARBoardErrorCode.INVALID_PARAMS, "JSON ERROR");
                e.printStackTrace();
            }
        }
    }

    private synchronized void runOnMainThread(Runnable action){
        // On the main looper the action runs inline; from any other thread it is posted to
        // mainHandler. The synchronized lock covers only this check and post.
        if(Looper.getMainLooper() == Looper.myLooper()){
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    /**
     * Returns false with ptr[0] left null for null or non-hex input, and false with ptr[0] equal
     * to the input for bad lengths. Callers ignore the result, so a 6-character value comes back
     * unchanged.
     */
    private boolean convertRGBAtoARGB(String colors, String[] ptr){
        if(checkColorInvalid(colors)) return false;

        int len = colors.length();
        ptr[0] = colors;
        if(len > 7){
            // Handles "#RRGGBBAA": "#11223344" splits into rgb "112233" and alpha "44", giving
            // "#44112233".
            if(len == 9){
                String rgb =  colors.substring(1, 7);
                String alpha = colors.substring(7, 9);
                ptr[0] = String.format("#%s%s", alpha, rgb);
                return true;
            } else {
                return false;
            }
        } else {
            // The 4- and 7-character forms carry no alpha and pass through unchanged, e.g.
            // "#FFFFFF".
            switch (len){
                case 4:
                case 7:{
                    break;
                }
                case 5:{
                    // The short form "#1234" splits into rgb "123" and alpha "4", giving "#4123".
                    String rgb = colors.substring(1, 4);
                    String alpha = colors.substring(4);
                    ptr[0] = String.format("#%s%s", alpha, rgb);
                    return true;
                }
                default:
                    return false;
            }
        }
        return true;
    }
    /**
     * The reverse of convertRGBAtoARGB, with the same validity and length rules.
     */
    private boolean convertARGBtoRGBA(String colors, String[] ptr){
        if(checkColorInvalid(colors)) return false;
        int len = colors.length();
        ptr[0] = colors;
        if(len > 7){
            if(len == 9){
                // "#80FF0000" gives rgb "FF0000" and alpha "80", so the result is "#FF000080".
                String rgb =  colors.substring(3);
                String alpha = colors.substring(1, 3);
                ptr[0] = String.format("#%s%s", rgb, alpha);
                return true;
            } else {
                return false;
            }
        } else {
            switch (len){
                case 4:
                case 7:{
                    break;
                }
                case 5:{
                    // "#8F00" gives rgb "F00" and alpha "8", so the result is "#F008".
                    String rgb = colors.substring(2);
                    String alpha = colors.substring(1, 2);
                    ptr[0] = String.format("#%s%s", rgb, alpha);
                    return true;
                }
                default:
                    return false;
            }
        }
        return true;
    }
    /**
     * Returns true, meaning invalid, for null, or for anything but "#" followed by hex digits,
     * such as "#1zz" or "112233". The length is left to the converters.
     */
    private boolean checkColorInvalid(String color){
        if(null == color) return true;
        String pattern = "#([0-9a-fA-F]+)";
        // Pattern.matches needs the whole string to match, so a trailing space as in "#fff " makes
        // the colour invalid.
        return !Pattern.matches(pattern, color);
    }

}
