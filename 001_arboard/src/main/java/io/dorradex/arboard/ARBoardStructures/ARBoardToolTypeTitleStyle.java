package io.dorradex.arboard.ARBoardStructures;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardPosition;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardTextStyle;

/**
 * dorradex board tool type title style class.
 */
public class ARBoardToolTypeTitleStyle {
    /**\if English Title style. \endif
     * \if Chinese title style \endif */
    public ARBoardTextStyle style;
    /**\if English Title color. \endif
     * \if Chinese title color \endif */
    public String color;
    /**\if English Title size. \endif
     * \if Chinese title size \endif */
    public int size;
    /**\if English Title location. \endif
     * \if Chinese title position \endif */
    public ARBoardPosition position;
}
