package io.dorradex.arboard.ARBoardEnumerates;

/**
 * Same order as the audio statuses, so matching ordinals mean the same stage.
 */
public enum ARBoardVideoStatus {
    //加载失败。
    /*
     * 加载失败。
     */
    AR_BOARD_VIDEO_STATUS_ERROR,
    /**
     * 数据请求中。
     * 浏览器开始查找数据
     */
    AR_BOARD_VIDEO_STATUS_LOADING,
    /**
     * 加载成功。
     * 浏览器已加载足够的视频帧来显示完整的一帧
     */
    AR_BOARD_VIDEO_STATUS_LOADED,
    /**
     * 第一次播放。视频开始播放。
     * 浏览器正要第一次开始播放视频时触发
     **/
    AR_BOARD_VIDEO_STATUS_PLAYED,
    /**
     * 时间更新。
     * 视频当前播放位置发生改变触发。
     */
    AR_BOARD_VIDEO_STATUS_TIME_UPDATE,
    /**
     * 暂停。
     * 视频暂停播放触发。
     */
    AR_BOARD_VIDEO_STATUS_PAUSED,
    /**
     * 移动位置开始。
     * 调用视频接口索引到一个新位置时触发。
     */
    AR_BOARD_VIDEO_STATUS_SEEK,
    /**
     * 播放结束。
     * 视频播放结束时触发。
     */
    AR_BOARD_VIDEO_STATUS_ENDED,
    //缓冲中。
    /*
     * 浏览器已停止播放。
     */
    AR_BOARD_VIDEO_STATUS_WAITING,
    /**
     * 再次播放。视频正在播放。
     * 视频正在开始播放时触发(播放或暂停后触发)
     **/
    AR_BOARD_VIDEO_STATUS_PLAYING,
}
