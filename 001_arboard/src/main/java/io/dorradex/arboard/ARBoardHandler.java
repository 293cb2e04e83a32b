/*
 * Callback interface the board reports to. It carries errors, initialization, connection state
 * changes and page add, delete and navigation. It also carries history sync completion, undo and
 * redo availability, snapshot results, scale changes, and resets and clears.
 */
package io.dorradex.arboard;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardConnectionChangedReason;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardConnectionState;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardErrorCode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardSnapshotCode;

public interface ARBoardHandler {

    //发生错误时的回调
    void onOccurError(ARBoardErrorCode errorCode, String desc);

    //初始化成功时的回调
    void onBoardInit();

    //白板连接状态发生变化,当连接状态改变时，会调用此回调
    // @param state 当前状态
    // @param reason 连接状态改变的原因
    void connectionChangedToState(ARBoardConnectionState state, ARBoardConnectionChangedReason reason);

    void onAddBoard(String pageId, String sceneId);

    void onDeleteBoard(String pageId, String sceneId);

    void onGotoBoard(String pageId, String sceneId);

    void onHistoryDataSyncCompleted();

    void onUndoStatusChanged(boolean undoEnable);

    void onRedoStatusChanged(boolean redoEnable);

    void onSnapshot(String localurl, ARBoardSnapshotCode arBoardSnapshotCode);

    void onScaleChanged(String sceneId, int scale);

    /**
     * Takes sceneId before pageId, the reverse of onAddBoard, onDeleteBoard and onGotoBoard;
     * onBoardClear uses the same order as this method.
     */
    void onBoardReset(String sceneId, String pageId);

    void onBoardClear(String sceneId, String pageId);
}
