package io.dorradex.arboard.ARBoardEnumerates;

/**
 * FIX_START sizes from a rect. FIX_CENTER uses centre and radius.
 */
public enum ARBoardOvalDrawMode {

    //通过圆形 Rect 区域确定圆形大小和位置
    AR_BOARD_OVAL_DRAW_MODE_FIX_START,
    //通过圆心和半径确定圆形位置
    AR_BOARD_OVAL_DRAW_MODE_FIX_CENTER
};
