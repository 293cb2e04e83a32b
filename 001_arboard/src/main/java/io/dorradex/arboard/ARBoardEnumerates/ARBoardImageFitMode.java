/*
 * Placement of an image on screen: centered with the overflow hidden, or pinned to one edge and
 * shown whole.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardImageFitMode {

    //居中，超出屏幕尺寸的部分不显示
    AR_BOARD_IMAGE_FIT_MODE_CENTER,
    //靠左侧，图片完整显示，不保证上下居中
    AR_BOARD_IMAGE_FIT_MODE_LEFT,
    //靠顶部，图片完整显示，不保证左右居中
    AR_BOARD_IMAGE_FIT_MODE_TOP,
    //靠右侧，图片完整显示，不保证上下居中
    AR_BOARD_IMAGE_FIT_MODE_RIGHT,
    //靠底部，图片完整显示，不保证左右居中
    AR_BOARD_IMAGE_FIT_MODE_BOTTOM
};
