/*
 * Stroke styles for drawn lines: solid or dotted.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardLineType {

    //实线
    AR_BOARD_LINE_TYPE_SOLID,
    //虚线
    AR_BOARD_LINE_TYPE_DOTTED
};
