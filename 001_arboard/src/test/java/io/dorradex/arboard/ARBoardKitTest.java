/*
 * Tests ARBoardKit end to end under Robolectric, with ShadowBoardPage extracted from the kit's
 * view acting as the board page. Every test first joins, which builds a kit with recorder as its
 * handler and idles the main looper. recorder turns each callback into a short string in log, and
 * drain hands back and clears the strings gathered since its last call, so each assertion sees
 * only the events caused by the steps just before it. pageSends feeds events straight into the
 * "_dsbridge" bridge, as though the page had sent them, so malformed payloads can be tested.
 */
package io.dorradex.arboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardConnectionChangedReason;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardConnectionState;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardErrorCode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardSnapshotCode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardToolType;
import io.dorradex.arboard.ARBoardStructures.ARBoardAuthParam;
import io.dorradex.arboard.ARBoardStructures.ARBoardBaseParam;
import io.dorradex.arboard.ARBoardStructures.ARBoardFileInfo;
import io.dorradex.arboard.stubs.ShadowBoardPage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ARBoardKitTest {
    private final List<String> log = new ArrayList<>();
    /**
     * Records every callback as one string. The order of the strings is what most assertions
     * check.
     */
    private final ARBoardHandler recorder = new ARBoardHandler() {
        public void onOccurError(ARBoardErrorCode errorCode, String desc) { log.add("error " + errorCode + " " + desc); }
        public void onBoardInit() { log.add("init"); }
        public void connectionChangedToState(ARBoardConnectionState state, ARBoardConnectionChangedReason reason) {
            // Drops the fixed enum prefixes. For example, "AR_BOARD_CONNECTION_STATE_CONNECTED"
            // becomes "CONNECTED", and the reason prefix of 34 characters leaves "JOIN_SUCCESS".
            log.add(state.name().substring(26) + " " + reason.name().substring(34));
        }
        public void onAddBoard(String pageId, String sceneId) { log.add("add " + pageId + " " + sceneId); }
        public void onDeleteBoard(String pageId, String sceneId) { log.add("delete " + pageId + " " + sceneId); }
        public void onGotoBoard(String pageId, String sceneId) { log.add("goto " + pageId + " " + sceneId); }
        public void onHistoryDataSyncCompleted() { log.add("synced"); }
        public void onUndoStatusChanged(boolean undoEnable) { log.add("undo " + undoEnable); }
        public void onRedoStatusChanged(boolean redoEnable) { log.add("redo " + redoEnable); }
        public void onSnapshot(String localurl, ARBoardSnapshotCode code) { log.add("snapshot " + code); }
        public void onScaleChanged(String sceneId, int scale) { log.add("scale " + sceneId + " " + scale); }
        public void onBoardReset(String sceneId, String pageId) { log.add("reset " + sceneId + " " + pageId); }
        public void onBoardClear(String sceneId, String pageId) { log.add("clear " + sceneId + " " + pageId); }
    };
    private ARBoardBaseParam params;
    private ARBoardKit kit;
    private ShadowBoardPage page;

    private ARBoardKit join(String appId, String channel) {
        kit = new ARBoardKit(RuntimeEnvironment.getApplication(), new ARBoardAuthParam(appId, "token", "u1"), channel, params, recorder);
        page = Shadow.extract(kit.getARBoardView());
        // Runs tasks posted to the main looper during joining, so the join sequence has finished
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return kit;
    }

    private List<String> drain() {
        // Copies the log before clearing it, so the returned list stays intact.
        List<String> got = new ArrayList<>(log);
        log.clear();
        return got;
    }

    private void pageSends(String event, String dataJson) {
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(kit.getARBoardView()).getJavascriptInterface("_dsbridge");
        // Wraps the payload as {"data": ...}, which is the field DWebView.call reads. It routes to
        // whatever object the kit registered under the namespace "handler".
        bridge.call("handler." + event, "{\"data\":" + dataJson + "}");
    }

    @Before
    public void setUp() {
        // Each test gets fresh params. textSize 20 and ratio "4:3" are checked as they reach the
        // page on join.
        params = new ARBoardBaseParam();
        params.styleConfig.textSize = 20;
        params.config.ratio = "4:3";
    }

    @Test
    public void joinConnectsAndAnswersFromThePage() throws Exception {
        join("app", "room");
        // A successful join emits exactly these four events, in this order, before any command.
        assertEquals(List.of("CONNECTING CONNECTING", "CONNECTED JOIN_SUCCESS", "init", "synced"), drain());
        assertEquals("room", page.initSettings.getString("channelId"));
        assertEquals(20, page.textSize);
        assertEquals("4:3", page.ratio);
        assertArrayEquals(new String[]{"board-1"}, kit.getBoardList());
        assertEquals("board-1", kit.getCurrentBoard());
        assertEquals(ShadowBoardPage.VERSION, kit.getVersion());
    }

    @Test
    public void joinFailures() {
        // An empty appId throws from the constructor. An empty channel does not throw, and is
        // reported through callbacks instead.
        assertThrows(IllegalArgumentException.class, () -> join("", "room"));
        join("app", "");
        assertEquals(List.of("FAILED INVALID_CHANNEL_NAME", "error MISSING_PARAMETER channelId is empty"), drain());
    }

    @Test
    public void setParametersReachesThePage() {
        join("app", "room").setParameters(new ARBoardKit.Parameters("localhost", 8443, true));
        assertEquals("localhost", page.serverAddr);
        assertEquals(8443, page.port);
        assertTrue(page.wss);
    }

    @Test
    public void boardsFollowTheirCommands() {
        // The join events are drained first, so only the board commands are compared.
        join("app", "room");
        drain();
        kit.addBoard();
        kit.addBoard();
        kit.gotoBoard("board-2");
        kit.prevBoard();
        kit.nextBoard();
        kit.deleteBoard();
        // Trace: the two adds create board-2 and board-3. goto selects board-2, prev moves to
        // board-1, and next moves back to board-2. Deleting the current board-2 leaves {board-1,
        // board-3}, with board-3 current.
        assertEquals(List.of("add board-2 whiteboard", "add board-3 whiteboard", "goto board-2 whiteboard",
                "goto board-1 whiteboard", "goto board-2 whiteboard", "delete board-2 whiteboard"), drain());
        assertArrayEquals(new String[]{"board-1", "board-3"}, kit.getBoardList());
        assertEquals("board-3", kit.getCurrentBoard());
    }

    @Test
    public void drawUndoRedoAndClear() throws Exception {
        join("app", "room");
        drain();
        // draw returns true when the page accepts a stroke.
        assertTrue(page.draw());
        page.draw();
        kit.undo();
        kit.undo();
        kit.redo();
        // Only changes are reported. The first stroke turns undo on. The first undo turns redo on.
        // The second undo empties the strokes, so undo turns off. redo restores one stroke, so
        // undo turns on while redo stays on, which leaves 1 stroke.
        assertEquals(List.of("undo true", "redo true", "undo false", "undo true"), drain());
        assertEquals(1, page.strokes().size());

        kit.clearDraws();
        // Clearing the drawings also drops the redo state. The following undo brings back the
        // stroke that was cleared.
        assertEquals(List.of("clear board-1 whiteboard", "redo false"), drain());
        assertTrue(page.strokes().isEmpty());
        kit.undo();
        assertEquals(1, page.strokes().size());

        kit.clear();
        // clear empties the board and turns both undo and redo off.
        assertEquals(List.of("redo true", "clear board-1 whiteboard", "undo false", "redo false"), drain());
        assertTrue(page.strokes().isEmpty());
    }

    @Test
    public void snapshotWritesTheBoardIntoAnExistingFile() throws Exception {
        // The page is expected to put this semi-transparent green into the snapshot pixels.
        join("app", "room").setBackgroundColor("#8000FF00");
        File file = File.createTempFile("board", ".png");
        file.deleteOnExit();
        drain();
        kit.snapshot(file.getPath());
        assertEquals(List.of("snapshot AR_BOARD_SNAPSHOT_OK"), drain());
        BufferedImage image = ImageIO.read(file);
        assertEquals(240, image.getHeight());
        // getRGB returns ARGB, so the background colour comes back with its alpha first, as given.
        assertEquals(0x8000FF00, image.getRGB(0, 0));

        // Same directory but a file that does not exist: the test expects PATH_INVALID rather than
        // a newly created file.
        kit.snapshot(new File(file.getParent(), "missing.png").getPath());
        assertEquals(List.of("snapshot AR_BOARD_SNAPSHOT_PATH_INVALID"), drain());
    }

    @Test
    public void drawEnableIsHeldAndRefusesStrokes() throws Exception {
        join("app", "room").setDrawEnable(false);
        assertFalse(kit.isDrawEnable());
        // With drawing disabled, the page refuses the stroke.
        assertFalse(page.draw());
        kit.setDrawEnable(true);
        assertTrue(kit.isDrawEnable());
        assertTrue(page.draw());
    }

    @Test
    public void toolType() {
        join("app", "room").setToolType(ARBoardToolType.AR_BOARD_TOOL_TYPE_ERASER);
        assertEquals(ARBoardToolType.AR_BOARD_TOOL_TYPE_ERASER, kit.getToolType());
        assertEquals(3, page.brushType);
    }

    @Test
    public void coloursReachThePageAlphaLast() {
        join("app", "room");
        kit.setBrushColor("#80112233");
        kit.setTextColor("#8abc");
        kit.setBackgroundColor("#40FFFFFF");
        kit.setGlobalBackgroundColor("#123");
        // Colours given as "#AARRGGBB" or "#ARGB" reach the page with the alpha moved last:
        // "#80112233" becomes "#11223380" and "#8abc" becomes "#abc8". Values without alpha pass
        // through unchanged.
        assertEquals("#11223380", page.brushColor);
        assertEquals("#abc8", page.textColor);
        assertEquals("#123", page.globalBackgroundColor);
        // Getters return the string exactly as it was set, not the page's form.
        assertEquals("#80112233", kit.getBrushColor());
        assertEquals("#8abc", kit.getTextColor());
        assertEquals("#40FFFFFF", kit.getBackgroundColor());
        assertEquals("#123", kit.getGlobalBackgroundColor());

        drain();
        kit.setBrushColor("#zz");
        // An invalid colour is reported as INVALID_PARAMS naming the setter, and the page keeps
        // its previous brush colour.
        assertEquals(List.of("error INVALID_PARAMS #[setBrushColor]: invalid value."), drain());
        assertEquals("#11223380", page.brushColor);
    }

    @Test
    public void brushThicknessAndTextSize() {
        join("app", "room").setBrushThin(7);
        kit.setTextSize(30);
        assertEquals(7, kit.getBrushThin());
        assertEquals(30, kit.getTextSize());
        assertEquals(7, page.brushThin);
    }

    @Test
    public void boardScale() {
        join("app", "room").setBoardScale(150);
        // Index 4 because the four join events come first, and nothing was drained before.
        assertEquals("scale board-1 150", drain().get(4));
        assertEquals(150, kit.getBoardScale());
    }

    @Test
    public void fileQueries() {
        join("app", "room").addBoard();
        assertEquals("whiteboard", kit.getCurrentFile());
        assertArrayEquals(new String[]{"board-1", "board-2"}, kit.getFileBoardList("whiteboard"));
        ARBoardFileInfo info = kit.getFileInfo("whiteboard");
        assertEquals("Whiteboard", info.title);
        assertEquals(1, info.pageIndex);
        assertEquals(2, info.pageCount);
        assertEquals("board-2", info.boardInfoArr[1].boardId);
        // An unknown file id gives null rather than an error.
        assertNull(kit.getFileInfo("other"));
    }

    @Test
    public void resizeReportsTheScale() {
        join("app", "room");
        drain();
        kit.resize();
        // resize reports the current scale, which is 100 after joining.
        assertEquals(List.of("scale board-1 100"), drain());
    }

    @Test
    public void resetRestoresTheDefaults() {
        join("app", "room").setBrushThin(9);
        kit.setToolType(ARBoardToolType.AR_BOARD_TOOL_TYPE_ERASER);
        kit.setDrawEnable(false);
        kit.setBrushColor("#f00");
        kit.addBoard();
        drain();
        kit.reset();
        assertEquals(List.of("reset board-3 whiteboard"), drain());
        assertEquals(2, kit.getBrushThin());
        // reset gives 15, not the 20 set in setUp, so it goes back to fixed defaults rather than
        // to the join parameters.
        assertEquals(15, kit.getTextSize());
        assertEquals("#000000", kit.getBrushColor());
        assertEquals(ARBoardToolType.AR_BOARD_TOOL_TYPE_NONE, kit.getToolType());
        assertTrue(kit.isDrawEnable());
        assertEquals(100, kit.getBoardScale());
        assertEquals(0, kit.getBoardList().length);
        // After reset the board list is empty, yet the current board is reported as board-3.
        assertEquals("board-3", kit.getCurrentBoard());
    }

    @Test
    public void leaveChannel() {
        join("app", "room");
        drain();
        kit.leaveChannel();
        assertEquals(List.of("DISCONNECTED LEAVE_CHANNEL"), drain());
    }

    @Test
    public void pageErrorsAndWarningsReachOnOccurError() {
        join("app", "room");
        drain();
        kit.gotoBoard("nope");
        kit.deleteBoard();
        // Commands the page refuses arrive through onOccurError, not as exceptions: an unknown
        // board id and deleting the only board.
        assertEquals(List.of("error INVALID_PARAMS no board nope", "error INVALID_OPERATION the last board can't be deleted"), drain());
    }

    @Test
    public void payloadsMissingAKey() {
        join("app", "room");
        drain();
        for (String event : new String[]{"onAddBoard", "onDeleteBoard", "onGotoBoard", "onBoardReset", "onBoardClear"}) {
            // Each payload has boardId and boardIds but lacks another key these events need, so
            // each is expected to report INVALID_PARAMS "JSON ERROR".
            pageSends(event, "{\"boardId\":\"b\",\"boardIds\":\"b\"}");
        }
        pageSends("onConnectionStateChange", "{\"state\":3}");
        pageSends("onBoardError", "{\"code\":\"TOKEN_EXPIRED\"}");
        pageSends("onBoardWarning", "{\"code\":\"TOKEN_EXPIRED\"}");
        pageSends("onScaleChange", "{\"boardId\":\"b\"}");
        List<String> got = drain();
        for (int i = 0; i < 5; i++) {
            assertEquals("error INVALID_PARAMS JSON ERROR", got.get(i));
        }
        assertEquals(List.of("error AUTHENTICATION_FAILED JSON ERROR", "error INVALID_PARAMS unknown_error"), got.subList(5, 7));
        // The four remaining events produce just the two entries checked above, in that order, and
        // the total of 7 shows the others report nothing.
        assertEquals(7, got.size());
    }
}
