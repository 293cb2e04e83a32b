/*
 * Load states of H5 courseware: loading, loaded, or ending when the latest load is cancelled,
 * times out, or fails in resource download or runtime initialization.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardH5PPTStatus {

    //课件数据请求中。
    AR_BOARD_H5_PPT_STATUS_LOADING,

    //课件加载成功。
    AR_BOARD_H5_PPT_STATUS_LOADED,
    //课件加载取消。
    /*
     * 最新的课件加载取消。
     */
    AR_BOARD_H5_PPT_STATUS_CANCEL,
    /*
     * 最新的课件加载超时。
     */
    AR_BOARD_H5_PPT_STATUS_TIMEOUT,
    //课件资源数据下载相关错误。
    /*
     * 课件资源数据下载相关错误。
     */
    AR_BOARD_H5_PPT_STATUS_RESOURCES_LOADING_ERROR,
    //课件初始化运行相关错误。
    /*
     * 课件初始化运行相关错误。
     */
    AR_BOARD_H5_PPT_STATUS_RUNTIME_ERROR,
};
