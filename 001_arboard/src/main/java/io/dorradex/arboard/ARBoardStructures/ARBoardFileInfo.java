package io.dorradex.arboard.ARBoardStructures;

/**
 * \if English
 * dorradex board file info class.
 * \endif
 * \if Chinese
 * dorradex board file info class.
 * \endif
 */
public class ARBoardFileInfo {
    /**\if English ARBoard resource id.\endif
     * \if Chinese ARBoard res id.\endif */
    public  String fileId;
    /**\if English Resource title.\endif
     * \if Chinese res title.\endif */
    public String title;
    /**\if English Resource downloadUrl.\endif
     * \if Chinese res download url.\endif*/
    public  String downloadUrl;
    /**\if English Current page index of the resource.\endif
     * \if Chinese current res page index\endif*/
    public int pageIndex;
    /**\if English Total pages of the resource.\endif
     * \if Chinese total res pages\endif*/
    public int pageCount;
    /**\if English The boards the resource belongs to.\endif
     * \if Chinese board info array within a board file. \endif*/
    public ARBoardInfo[] boardInfoArr;
}
