/*
 * Reasons attached to a board connection change, delivered with an ARBoardConnectionState through
 * ARBoardHandler.connectionChangedToState. The values cover connecting, joining or failing to join
 * a channel, an interruption and leaving. They also cover rejected credentials: an invalid app ID,
 * channel name or token, or an expired token.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardConnectionChangedReason {
    /**
     * 正在连接到服务器
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_CONNECTING,

    /**
     * 加入频道成功
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_JOIN_SUCCESS,

    /**
     * 连接中断
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_INTERRUPTED,

    /**
     * 加入频道失败
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_JOIN_FAILURE,

    /**
     * 离开频道
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_LEAVE_CHANNEL,

    /**
     * 无效的 App ID
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_INVALID_APP_ID,

    /**
     * 无效的频道名
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_INVALID_CHANNEL_NAME,

    /**
     * 无效的 Token
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_INVALID_TOKEN,

    /**
     * Token 过期
     */
    AR_BOARD_CONNECTION_CHANGE_REASON_TOKEN_EXPIRED
}
