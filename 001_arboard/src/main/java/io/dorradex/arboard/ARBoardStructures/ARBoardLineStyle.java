package io.dorradex.arboard.ARBoardStructures;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardArrowType;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardLineType;

/**
 * \if English
 * dorradex board line class.
 * \endif
 * \if Chinese
 * dorradex board line class.
 * \endif
 */
public class ARBoardLineStyle {
    /**\if English Line type selection. \endif
     * \if Chinese line type \endif */
    public ARBoardLineType lineType = ARBoardLineType.AR_BOARD_LINE_TYPE_SOLID;
    /**\if English Line arrow type selection, start point.The default is no arrow. \endif
     * \if Chinese line start point arrow type,default is none \endif */
    public ARBoardArrowType starArrowType = ARBoardArrowType.AR_BOARD_ARROW_TYPE_NONE;
    /**\if English Line arrow type selection, end point.The default is no arrow. \endif
     * \if Chinese line end point arrow type,default is none \endif */
    public ARBoardArrowType endArrowType = ARBoardArrowType.AR_BOARD_ARROW_TYPE_NONE;
}
