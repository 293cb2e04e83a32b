package io.dorradex.arboard.ARBoardEnumerates;

/**
 * PLAYED marks the first start and PLAYING a resume. ERROR is first, with ordinal 0.
 */
public enum ARBoardAudioStatus {
    //加载失败。
    /*
     * 加载失败。
     */
    AR_BOARD_AUDIO_STATUS_ERROR,
    /**
     * 数据请求中。
     * 浏览器开始查找数据
     */
    AR_BOARD_AUDIO_STATUS_LOADING,
    /**
     * 加载成功。
     * 浏览器已加载足够的音频数据
     */
    AR_BOARD_AUDIO_STATUS_LOADED,
    /**
     * 第一次播放。音频开始播放。
     * 浏览器正要第一次开始播放音频时触发
     **/
    AR_BOARD_AUDIO_STATUS_PLAYED,
    /**
     * 时间更新。
     * 音频当前播放位置发生改变触发。
     */
    AR_BOARD_AUDIO_STATUS_TIME_UPDATE,
    /**
     * 暂停。
     * 音频暂停播放触发。
     */
    AR_BOARD_AUDIO_STATUS_PAUSED,
    /**
     * 移动位置开始。
     * 调用音频接口索引到一个新位置时触发。
     */
    AR_BOARD_AUDIO_STATUS_SEEK,
    /**
     * 播放结束。
     * 音频播放结束时触发。
     */
    AR_BOARD_AUDIO_STATUS_ENDED,
    //缓冲中。
    /*
     * 浏览器已停止播放。
     */
    AR_BOARD_AUDIO_STATUS_WAITING,
    /**
     * 再次播放。音频正在播放。
     * 音频正在开始播放时触发(播放或暂停后触发)
     **/
    AR_BOARD_AUDIO_STATUS_PLAYING,
}
