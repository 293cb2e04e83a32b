/*
 * Ways to scale content to the screen: fill with cropping, fit inside, or cover with cropping.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardContentFitMode {

    //图片代充满，如果图片长宽比例非屏幕长宽比例，会有剪裁
    AR_BOARD_CONTENT_FIT_MODE_NONE,
    //屏幕内展示图片，长宽比例会维持图片原比例，保证图片在屏幕内完全显示
    AR_BOARD_CONTENT_FIT_MODE_CENTER_INSIDE,

    //屏幕内保证图片原比例尽量全屏展示，剪裁超出屏幕部分，当原图尺寸小于屏幕尺寸时无效
    AR_BOARD_CONTENT_FIT_MODE_CENTER_COVER
};
