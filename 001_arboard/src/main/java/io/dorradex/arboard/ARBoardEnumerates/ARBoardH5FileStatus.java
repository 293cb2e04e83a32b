/*
 * Load states of an H5 file: requesting data, then loaded.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardH5FileStatus {
    //数据请求中。
    AR_BOARD_H5_FILE_STATUS_LOADING,
    //加载成功。
    AR_BOARD_H5_FILE_STATUS_LOADED,
}
