package io.dorradex.arboard.ARBoardEnumerates;

/**
 * Only two states. There is no failure value for the background H5.
 */
public enum ARBoardBackgroundH5Status {
    /**
     * 背景 H5 正在加载中
     */
    AR_BOARD_BACKGROUND_H5_STATUS_LOADING,

    /**
     * 背景 H5 加载成功
     */
    AR_BOARD_BACKGROUND_H5_STATUS_LOAD_FINISH
}
