package io.dorradex.arboard.ARBoardStructures;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardContentFitMode;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardTextStyle;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardToolType;

/**
 * \if English
 * dorradex board init class.
 * \endif
 * \if Chinese
 * dorradex board init class.
 * \endif
 */
public class ARBoardInitParam {
    /**\if English Specifies the scaling ratio of the whiteboard canvas.Default is 16:9. \endif
     * \if Chinese specify board ratio,default is 16:9 \endif */
    public String ratio = "16:9";
    /**\if English Drawing permission. \endif
     * \if Chinese draw auth, default true \endif */
    public boolean drawEnable = true;
    /**\if English Global Board background color, string format is RGB color code. \endif
     * \if Chinese global board background color, string format is RGB \endif */
    public String globalBackgroundColor;
    /**\if English Whiteboard drawing tool type. \endif
     * \if Chinese board tool type \endif */
    public ARBoardToolType toolType;
    /**\if English Default Brush color, string format is RGB color code. \endif
     * \if Chinese brush color, string format is RGB \endif */
    public String brushColor;
    /**\if English Default Brush size. \endif
     * \if Chinese brush wight \endif */
    public int brushThin;
    /**\if English Text object font color, string format is RGB color code. \endif
     * \if Chinese text color, string format is RGB \endif */
    public String textColor;
    /**\if English Text component font size. \endif
     * \if Chinese text size \endif */
    public int textSize;
    /**\if English Text object font style.Default is ARBoardTextStyleNormal. \endif
     * \if Chinese text object font style,default is ARBoardTextStyleNormal \endif */
    public ARBoardTextStyle textStyle = ARBoardTextStyle.AR_BOARD_TEXT_STYLE_NORMAL;
    /**\if English Current RT and st share the same ID authentication. \endif
     * \if Chinese current RT and ST user share the same id account \endif */
    public boolean timSync;
    /**\if English Data synchronization permission. \endif
     * \if Chinese data sync auth \endif */
    public boolean dataSyncEnable;
    /**\if English Preload depth.Default is 5. \endif
     * \if Chinese preload depth,default is 5 \endif */
    public int preloadDepth = 5;
    /**\if English Line smoothing level. \endif
     * \if Chinese the ARBoardShape line smoothing level \endif */
    public float smoothLevel;
    /**\if English Image Fit mode. \endif
     * \if Chinese img fit mode \endif */
    public ARBoardContentFitMode boardContentFitMode = ARBoardContentFitMode.AR_BOARD_CONTENT_FIT_MODE_NONE;
    /**\if English Maximum waiting time for image loading.Default is 10. \endif
     * \if Chinese max img load time,default is 10 \endif */
    public int imageTimeout = 10;
    /**\if English Progress bar adjustment permission. \endif
     * \if Chinese modify progress auth \endif*/
    public boolean progressEnable = false;
    /**\if English The URL address of the progress bar image. \endif
     * \if Chinese progress bar res url \endif*/
    public String progressBarUrl;
}
