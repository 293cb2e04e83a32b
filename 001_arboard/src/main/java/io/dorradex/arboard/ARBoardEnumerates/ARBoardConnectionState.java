/*
 * Board connection states, reported through ARBoardHandler.connectionChangedToState; an int lookup
 * maps numeric states onto them.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardConnectionState {
    /**
     * 连接断开初始状态
     */
    AR_BOARD_CONNECTION_STATE_DISCONNECTED,

    /**
     * 连接中
     */
    AR_BOARD_CONNECTION_STATE_CONNECTING,

    /**
     * 已连接
     */
    AR_BOARD_CONNECTION_STATE_CONNECTED,

    /**
     * 重新连接中
     */
    AR_BOARD_CONNECTION_STATE_RECONNECTING,

    /**
     * 连接失败
     */
    AR_BOARD_CONNECTION_STATE_FAILED;
    /**
     * Kept in declaration order because the int lookup indexes it.
     */
    private static final ARBoardConnectionState[] mValues = new ARBoardConnectionState[]{
            AR_BOARD_CONNECTION_STATE_DISCONNECTED,
            AR_BOARD_CONNECTION_STATE_CONNECTING,
            AR_BOARD_CONNECTION_STATE_CONNECTED,
            AR_BOARD_CONNECTION_STATE_RECONNECTING,
            AR_BOARD_CONNECTION_STATE_FAILED
    };

    // 状态值从 1 开始编号
    public static ARBoardConnectionState valueOf(int state) {
        // 1 gives DISCONNECTED and 5 gives FAILED; 0 or 6 throws ArrayIndexOutOfBoundsException.
        return mValues[state - 1];
    }
}
