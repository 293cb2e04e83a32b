package io.dorradex.arboard.ARBoardEnumerates;

/**
 * LOAD_DONE is the only success. Five of the seven constants are failures.
 */
public enum ARBoardImageStatus {


    //数据请求中。
    AR_BOARD_IMAGE_STATUS_LOADING,

    //加载成功。
    AR_BOARD_IMAGE_STATUS_LOAD_DONE,

//加载被中断。
    /*
     * 加载被中断。
     */
    AR_BOARD_IMAGE_STATUS_LOAD_ABORT,
//加载失败。
    /*
     * 加载失败。
     */
    AR_BOARD_IMAGE_STATUS_LOAD_ERROR,

    //加载超时。
    AR_BOARD_IMAGE_STATUS_LOAD_TIMEOUT,

//加载取消。

    /*
     * 加载取消。
     */
    AR_BOARD_IMAGE_STATUS_LOAD_CANCEL,

    //读取失败。
    AR_BOARD_IMAGE_STATUS_READ_ERROR
};
