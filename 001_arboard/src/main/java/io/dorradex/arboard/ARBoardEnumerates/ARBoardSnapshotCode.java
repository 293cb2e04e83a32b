/*
 * Snapshot outcomes passed to ARBoardHandler.onSnapshot: success, bad path, write failure.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardSnapshotCode {

    //正常
    AR_BOARD_SNAPSHOT_OK,
    //路径错误
    AR_BOARD_SNAPSHOT_PATH_INVALID,
    //写入错误
    AR_BOARD_SNAPSHOT_WRITE_ERROR
}
