/*
 * Result of an upload: succeeded or failed.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardUploadStatus {

    //上传成功。
    AR_BOARD_UPLOAD_STATUS_SUCCEED,
    //上传失败。
    AR_BOARD_UPLOAD_STATUS_FAILED,
};
