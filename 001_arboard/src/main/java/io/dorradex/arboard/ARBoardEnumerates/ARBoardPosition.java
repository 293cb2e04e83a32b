/*
 * The four screen corners, listed clockwise from the top left.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardPosition {

    //左上
    AR_BOARD_POSITION_LEFT_TOP,
    //右上
    AR_BOARD_POSITION_RIGHT_TOP,
    //右下
    AR_BOARD_POSITION_RIGHT_BOTTOM,
    //左下
    AR_BOARD_POSITION_LEFT_BOTTOM,
};
