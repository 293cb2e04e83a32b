/*
 * Declares the callbacks a board client implements to hear about errors, connection state changes,
 * boards being added, deleted or navigated to, history sync completion, undo and redo
 * availability, snapshots, scale, reset and clear events, background image loading and ratio
 * changes. Every method has an empty default body, so an implementer overrides only the events it
 * needs and the rest do nothing.
 */
package io.dorradex.arboard;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardConnectionChangedReason;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardConnectionState;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardErrorCode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardFillMode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardImageStatus;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardSnapshotCode;

public interface ARBoardHandler {
    /**
     * @param err error code see {@link io.dorradex.arboard.ARBoardEnumerates.ARBoardErrorCode}
     */
    default void onOccurError(ARBoardErrorCode err, String message) {}
    default void connectionChangedToState(ARBoardConnectionState state, ARBoardConnectionChangedReason reason) {}
    default void onAddBoard(String boardIds, String fileId) {}
    default void onDeleteBoard(String boardIds, String fileId) {}
    default void onGotoBoard(String boardIds, String fileId) {}
    default void onHistoryDataSyncCompleted() {}
    default void onUndoStatusChanged(boolean enable) {}
    default void onRedoStatusChanged(boolean enable) {}
    default void onSnapshot(String path, ARBoardSnapshotCode code) {}
    /**
     * Scale is an int, like ARBoardInitConfig.scale, whose default is 100.
     */
    default void onScaleChanged(String boardId, int scale) {}
    default void onBoardReset() {}
    default void onBoardClear(String boardId, String fileId, boolean clearBackground) {}
    default void onBoardImageStatusChanged(String boardId, String fileId, ARBoardImageStatus status, String imgUrl, ARBoardFillMode fillMode) {}
    /**
     * The ratio arrives as a String, like ARBoardInitConfig.ratio, whose default is "16:9".
     */
    default void onBoardRatioChange(String boardId, String ratio) {}
}
