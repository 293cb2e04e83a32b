package io.dorradex.arboard.ARBoardEnumerates;

/**
 * 白板错误码
 **/
public enum ARBoardErrorCode {

    /** AppID 无效。 */
    APPID_INVALID,

    /** 认证错误。 */
    AUTHENTICATION_FAILED,

    /** 无法获取 Gateway 服务器。 */
    CAN_NOT_GET_GATEWAY_SERVER,

    /** 频道被禁止。 */
    CHANNEL_BANNED,

    /** 开发者无效。 */
    DEVELOPER_INVALID,

    /** Gateway 服务器错误。 */
    GATEWAY_SERVER_ERROR,

    /** 操作频道无效。 */
    INVALID_OPERATION,

    /** 参数非法。 */
    INVALID_PARAMS,

    /** IP 地址被禁止。 */
    IP_BANNED,

    /** 缺少参数 */
    MISSING_PARAMETER,

    /** 没有配置 SDK。 */
    SERVER_NOT_OPEN,

    /** Token 过期 */
    TOKEN_EXPIRED,

    /** Token 错误 */
    TOKEN_INVALID,

    /** 用户 ID 被禁止。 */
    UID_BANNED
}
