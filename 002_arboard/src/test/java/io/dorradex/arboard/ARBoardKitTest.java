/*
 * Tests ARBoardKit under Robolectric against ShadowBoardPage. Each test passes its own handler,
 * overriding only the callbacks it checks, and NONE overrides nothing. The callbacks here have
 * different shapes, such as onBoardClear with a clearBackground flag and onBoardReset with no
 * arguments. join builds the kit, extracts the page shadow and idles the main looper. Handlers
 * append to log, and drain returns and clears it. pageSends injects events through "_dsbridge" as
 * if the page sent them.
 */
package io.dorradex.arboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import io.dorradex.arboard.stubs.ShadowBoardPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ARBoardKitTest {
    /**
     * This compiles with an empty body, so every ARBoardHandler method has a default.
     */
    private static final ARBoardHandler NONE = new ARBoardHandler() {};
    private final List<String> log = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so changes to params never leak between tests.
     */
    private final ARBoardBaseParam params = new ARBoardBaseParam();
    private ARBoardKit kit;
    private ShadowBoardPage page;

    private ARBoardKit join(String appId, ARBoardHandler handler) {
        kit = new ARBoardKit(RuntimeEnvironment.getApplication(), new ARBoardAuthParam(appId, "token", "u1"), "room", params, handler);
        page = Shadow.extract(kit.getARBoardView());
        // Runs tasks posted to the main looper, so joining has finished before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return kit;
    }

    private ARBoardKit join(ARBoardHandler handler) {
        return join("app", handler);
    }

    private List<String> drain() {
        List<String> got = new ArrayList<>(log);
        log.clear();
        return got;
    }

    private void pageSends(String event, String dataJson) {
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(kit.getARBoardView()).getJavascriptInterface("_dsbridge");
        // Wraps the payload as {"data": ...} and routes it to the object registered under the
        // namespace "handler".
        bridge.call("handler." + event, "{\"data\":" + dataJson + "}");
    }

    /**
     * Records only error codes and messages, for the tests that expect failures.
     */
    private final ARBoardHandler errors = new ARBoardHandler() {
        public void onOccurError(ARBoardErrorCode err, String message) { log.add(err + " " + message); }
    };

    @Test
    public void joinConnectsWithTheServerSettings() throws Exception {
        params.serverParam.serverAddr = "localhost";
        params.serverParam.port = 9000;
        params.serverParam.wss = true;
        params.config.imageResourceLoadTimeout = 5000;
        join(new ARBoardHandler() {
            public void connectionChangedToState(ARBoardConnectionState state, ARBoardConnectionChangedReason reason) {
                // Drops the fixed enum prefixes: "AR_BOARD_CONNECTION_STATE_CONNECTED" becomes
                // "CONNECTED".
                log.add(state.name().substring(26) + " " + reason.name().substring(34));
            }
            public void onHistoryDataSyncCompleted() { log.add("synced"); }
        });
        assertEquals(List.of("CONNECTING CONNECTING", "CONNECTED JOIN_SUCCESS", "synced"), drain());
        assertEquals("localhost", page.serverAddr);
        assertEquals(9000, page.port);
        assertTrue(page.wss);
        // The server settings and the image load timeout set on params reach the page. textSize
        // was not set, so the page gets the default 15.
        assertEquals(5000, page.imageResourceLoadTimeout);
        assertEquals(15, page.textSize);
        // An empty appId makes the constructor throw.
        assertThrows(IllegalArgumentException.class, () -> join("", NONE));
    }

    @Test
    public void boardsFollowTheirCommands() {
        join(new ARBoardHandler() {
            public void onAddBoard(String boardIds, String fileId) { log.add("add " + boardIds + " " + fileId); }
            public void onDeleteBoard(String boardIds, String fileId) { log.add("delete " + boardIds); }
            public void onGotoBoard(String boardIds, String fileId) { log.add("goto " + boardIds); }
        });
        kit.addBoard();
        kit.addBoard();
        kit.gotoBoard("board-2");
        kit.prevBoard();
        kit.nextBoard();
        kit.deleteBoard();
        // Trace: the adds create board-2 and board-3. goto selects board-2, prev gives board-1 and
        // next gives board-2. Deleting board-2 leaves {board-1, board-3}, with board-3 current.
        assertEquals(List.of("add board-2 whiteboard", "add board-3 whiteboard", "goto board-2", "goto board-1",
                "goto board-2", "delete board-2"), drain());
        assertArrayEquals(new String[]{"board-1", "board-3"}, kit.getBoardList());
        assertEquals("board-3", kit.getCurrentBoard());
    }

    @Test
    public void drawUndoRedoAndClear() throws Exception {
        join(new ARBoardHandler() {
            public void onUndoStatusChanged(boolean enable) { log.add("undo " + enable); }
            public void onRedoStatusChanged(boolean enable) { log.add("redo " + enable); }
            public void onBoardClear(String boardId, String fileId, boolean clearBackground) {
                log.add("clear " + boardId + " " + fileId + " " + clearBackground);
            }
        });
        page.draw();
        kit.undo();
        kit.redo();
        // The order here differs from the older test. One stroke turns undo on. undo reports undo
        // off and then redo on. redo reports undo on and then redo off.
        assertEquals(List.of("undo true", "undo false", "redo true", "undo true", "redo false"), drain());
        kit.clearDraws();
        // clearDraws clears only the drawings (clearBackground false) and reports no undo or redo
        // change.
        assertEquals(List.of("clear board-1 whiteboard false"), drain());
        assertTrue(page.strokes().isEmpty());
        kit.undo();
        // The cleared stroke can be brought back by undo.
        assertEquals(1, page.strokes().size());
        kit.clear();
        // clear also clears the background (true) and turns both undo and redo off.
        assertEquals(List.of("redo true", "clear board-1 whiteboard true", "undo false", "redo false"), drain());
        assertTrue(page.strokes().isEmpty());
    }

    @Test
    public void snapshot() throws Exception {
        join(new ARBoardHandler() {
            public void onSnapshot(String path, ARBoardSnapshotCode code) { log.add(code.name()); }
        });
        File file = File.createTempFile("board", ".png");
        file.deleteOnExit();
        kit.snapshot(file.getPath());
        // A path to a file that does not exist gets PATH_INVALID. Only the existing file is
        // written.
        kit.snapshot(file.getPath() + ".missing");
        assertEquals(List.of("AR_BOARD_SNAPSHOT_OK", "AR_BOARD_SNAPSHOT_PATH_INVALID"), drain());
        assertTrue(file.length() > 0);
    }

    @Test
    public void drawEnableAndToolType() throws Exception {
        join(NONE).setDrawEnable(false);
        assertFalse(kit.isDrawEnable());
        // With drawing disabled, the page refuses the stroke.
        assertFalse(page.draw());
        kit.setToolType(ARBoardToolType.AR_BOARD_TOOL_TYPE_TEXT);
        assertEquals(ARBoardToolType.AR_BOARD_TOOL_TYPE_TEXT, kit.getToolType());
        assertEquals(9, page.brushType);
    }

    @Test
    public void colours() {
        join(errors);
        kit.setBrushColor("#80112233");
        kit.setTextColor("#8abc");
        kit.setBackgroundColor("#40FFFFFF");
        kit.setGlobalBackgroundColor("#123456");
        // A colour with alpha reaches the page with the alpha last, e.g. "#80112233" becomes
        // "#11223380". The getters return the string exactly as it was set.
        assertEquals("#11223380", page.brushColor);
        assertEquals("#abc8", page.textColor);
        assertEquals("#80112233", kit.getBrushColor());
        assertEquals("#8abc", kit.getTextColor());
        assertEquals("#40FFFFFF", kit.getBackgroundColor());
        assertEquals("#123456", kit.getGlobalBackgroundColor());
        kit.setTextColor("#1234567");
        // Seven hex digits is an invalid length. It is reported with the setter's name, and the
        // page keeps "#abc8".
        assertEquals(List.of("INVALID_PARAMS #[setTextColor]: invalid value."), drain());
        assertEquals("#abc8", page.textColor);
    }

    @Test
    public void thicknessSizeAndScale() {
        join(new ARBoardHandler() {
            public void onScaleChanged(String boardId, int scale) { log.add(boardId + " " + scale); }
        });
        kit.setBrushThin(5);
        kit.setTextSize(24);
        kit.setBoardScale(80);
        assertEquals(5, kit.getBrushThin());
        assertEquals(24, kit.getTextSize());
        assertEquals(80, kit.getBoardScale());
        // Of the three setters, only the scale change fires a callback.
        assertEquals(List.of("board-1 80"), drain());
    }

    @Test
    public void ratio() {
        join(new ARBoardHandler() {
            public void onBoardRatioChange(String boardId, String ratio) { log.add(boardId + " " + ratio); }
        });
        // The ratio is "16:9" before it is ever set.
        assertEquals("16:9", kit.getBoardRatio());
        kit.setBoardRatio("4:3");
        assertEquals(List.of("board-1 4:3"), drain());
        assertEquals("4:3", page.ratio);
        kit.addBoard();
        // A board added after the change uses the same ratio.
        assertEquals("4:3", kit.getBoardRatio());
    }

    @Test
    public void backgroundImage() throws Exception {
        // asked before the page is ready, so no answer comes
        assertEquals(ARBoardFillMode.AR_BOARD_BACKGROUND_FILL_MODE_CONTAIN, new ARBoardKit(RuntimeEnvironment.getApplication(),
                new ARBoardAuthParam("app", "token", "u1"), "room", params, NONE).getBackgroundImageFillMode());
        join(new ARBoardHandler() {
            public void onBoardImageStatusChanged(String boardId, String fileId, ARBoardImageStatus status, String imgUrl, ARBoardFillMode fillMode) {
                // Drops the fixed prefixes of both enum names, e.g. leaving "LOADING COVER".
                log.add(status.name().substring(22) + " " + fillMode.name().substring(30));
            }
        });
        File image = File.createTempFile("background", ".png");
        image.deleteOnExit();
        // Follows the values() order COVER, CONTAIN, FILL, as the expected log shows. Each set
        // reports LOADING and then LOAD_DONE.
        for (ARBoardFillMode mode : ARBoardFillMode.values()) {
            kit.setBackgroundImage(image.toURI().toString(), mode);
            assertEquals(mode, kit.getBackgroundImageFillMode());
        }
        assertEquals(image.toURI().toString(), kit.getBackgroundImage());
        // A missing file reports LOADING and then LOAD_ERROR, with the requested mode.
        kit.setBackgroundImage(image.getPath() + ".missing", ARBoardFillMode.AR_BOARD_BACKGROUND_FILL_MODE_FILL);
        assertEquals(List.of("LOADING COVER", "LOAD_DONE COVER", "LOADING CONTAIN", "LOAD_DONE CONTAIN",
                "LOADING FILL", "LOAD_DONE FILL", "LOADING FILL", "LOAD_ERROR FILL"), drain());
        // The fill mode arrives as the enum's name string and reaches the handler as FILL.
        pageSends("onBoardImageStatusChanged", "{\"boardId\":\"b\",\"fileId\":\"f\",\"status\":9,\"imgUrl\":\"u\","
                + "\"fillMode\":\"AR_BOARD_BACKGROUND_FILL_MODE_FILL\"}");
        assertEquals(List.of("READ_ERROR FILL"), drain());
        kit.clear();
        // clear also forgets the background image.
        assertEquals("", kit.getBackgroundImage());
    }

    @Test
    public void fileQueries() {
        join(NONE).addBoard();
        assertEquals("whiteboard", kit.getCurrentFile());
        assertArrayEquals(new String[]{"board-1", "board-2"}, kit.getFileBoardList("whiteboard"));
        ARBoardFileInfo info = kit.getFileInfo("whiteboard");
        assertEquals("whiteboard", info.fileId);
        assertEquals(2, info.pageCount);
        assertEquals("board-1", info.boardInfoArr[0].boardId);
    }

    @Test
    public void resize() {
        join(new ARBoardHandler() {
            public void onScaleChanged(String boardId, int scale) { log.add(boardId + " " + scale); }
        }).resize();
        assertEquals(List.of("board-1 100"), drain());
    }

    @Test
    public void resetRestoresTheDefaults() {
        join(new ARBoardHandler() {
            public void onBoardReset() { log.add("reset"); }
        });
        kit.setBrushThin(9);
        kit.setTextSize(40);
        kit.setBoardRatio("1:1");
        kit.setToolType(ARBoardToolType.AR_BOARD_TOOL_TYPE_RECT);
        kit.reset();
        assertEquals(List.of("reset"), drain());
        assertEquals(2, kit.getBrushThin());
        assertEquals(15, kit.getTextSize());
        // After reset the ratio is "", not the "16:9" reported before any set, and the global
        // background is "#FFFFFF".
        assertEquals("", kit.getBoardRatio());
        assertEquals(ARBoardToolType.AR_BOARD_TOOL_TYPE_NONE, kit.getToolType());
        assertEquals("#FFFFFF", kit.getGlobalBackgroundColor());
        assertEquals(0, kit.getBoardList().length);
    }

    @Test
    public void leaveChannel() {
        join(new ARBoardHandler() {
            public void connectionChangedToState(ARBoardConnectionState state, ARBoardConnectionChangedReason reason) {
                log.add(state + " " + reason);
            }
        });
        drain();
        kit.leaveChannel();
        // Logs the full enum names, unlike the joining test.
        assertEquals(List.of("AR_BOARD_CONNECTION_STATE_DISCONNECTED AR_BOARD_CONNECTION_CHANGE_REASON_LEAVE_CHANNEL"), drain());
    }

    @Test
    public void pageErrorsAndPayloadsMissingAKey() {
        join(errors).gotoBoard("nope");
        assertEquals(List.of("INVALID_PARAMS no board nope"), drain());
        for (String event : new String[]{"onAddBoard", "onDeleteBoard", "onGotoBoard", "onBoardCleared",
                "onBoardImageStatusChanged", "onBoardRatioChange", "onConnectionStateChange"}) {
            // Each payload has only boardId and boardIds and lacks the keys the handler needs.
            pageSends(event, "{\"boardId\":\"b\",\"boardIds\":\"b\"}");
        }
        pageSends("onBoardError", "{}");
        List<String> got = drain();
        for (int i = 0; i < 6; i++) {
            assertEquals("INVALID_PARAMS JSON ERROR", got.get(i));
        }
        // After six INVALID_PARAMS "JSON ERROR" entries, the test expects an authentication
        // failure and then the "unknown_error" entry.
        assertEquals(List.of("AUTHENTICATION_FAILED JSON ERROR", "INVALID_PARAMS unknown_error"), got.subList(6, 8));
    }
}
