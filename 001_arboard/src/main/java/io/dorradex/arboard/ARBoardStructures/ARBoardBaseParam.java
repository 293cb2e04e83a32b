package io.dorradex.arboard.ARBoardStructures;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardTextStyle;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardToolType;

/**
 * \if English
 * dorradex board base param class.
 * \endif
 * \if Chinese
 * dorradex board base param class.
 * \endif
 */
public class ARBoardBaseParam {
    
    /**
     * Canvas settings; the no-argument constructor fills the documented defaults, so callers set
     * only what differs.
     */
    public static class ARBoardInitConfig {
        /**\if English Specifies the scaling ratio of the whiteboard canvas.Default is 16:9. \endif
         * \if Chinese specify board ratio,default is 16:9 \endif */
        public String ratio;
        /**\if English Canvas resolution scaling.Default is 100. \endif
         * \if Chinese board resolution scale, default is 100 \endif */
        public int scale;
        /**\if English Whiteboard drawing tool type.Default is ARBoardToolTypePen. \endif
         * \if Chinese board tool type,default is ARBoardToolTypePen \endif */
        public ARBoardToolType toolType;

        public ARBoardInitConfig() {
            this.ratio = "16:9";
            this.scale = 100;
            this.toolType = ARBoardToolType.AR_BOARD_TOOL_TYPE_PEN;
        }
        
    }
    
    /**
     * Text, brush and color defaults; colors are "#RRGGBB" strings, for example "#333333".
     */
    public static class ARBoardInitStyleConfig {
        /**\if English Text object font style.Default is ARBoardTextStyleNormal. \endif
         * \if Chinese text object font style,default is ARBoardTextStyleNormal \endif */
        public ARBoardTextStyle textStyle;
        /**\if English Text component font size.Default is 15. \endif
         * \if Chinese text size,default is 15 \endif */
        public int textSize;
        /**\if English Text object font color, string format is RGB color code.Default is @"#333333". \endif
         * \if Chinese text color, string format is RGB,default is @"#333333" \endif */
        public String textColor;
        /**\if English Default Brush color, string format is RGB color code.Default is @"#000000". \endif
         * \if Chinese brush color, string format is RGB,default is @"#000000" \endif */
        public String brushColor;
        /**\if English Default Brush size.Default is 2. \endif
         * \if Chinese brush wight,default is 2 \endif */
        public int brushThin;
        /**\if English Global Board background color, string format is RGB color code.Default is @"#FFFFFF". \endif
         * \if Chinese global board background color, string format is RGB,default is @"#FFFFFF" \endif */
        public String globalBackgroundColor;
        /**\if English Selection box color, string format is RGB color code.Default is @"#CCCCCC". \endif
         * \if Chinese select box color, string format is RGB,default is @"#CCCCCC" \endif */
        public String selectBoxColor;

        public ARBoardInitStyleConfig() {
            this.textStyle = ARBoardTextStyle.AR_BOARD_TEXT_STYLE_NORMAL;
            this.textSize = 15;
            this.textColor = "#333333";
            this.brushColor = "#000000";
            this.brushThin = 2;
            this.globalBackgroundColor = "#FFFFFF";
            this.selectBoxColor = "#CCCCCC";
        }
        
    }
    
    /**
     * Both permissions default to true here, unlike ARBoardInitParam, where progressEnable
     * defaults to false.
     */
    public static class ARBoardInitAuthConfig {
        /**\if English Drawing permission. \endif
         * \if Chinese draw auth, default true \endif */
        public boolean drawEnable;
        /**\if English The URL address of the progress bar image. \endif
         * \if Chinese progress bar res url \endif*/
        public String progressBarUrl;
        /**\if English Progress bar adjustment permission. \endif
         * \if Chinese modify progress auth \endif*/
        public boolean progressEnable;

        public ARBoardInitAuthConfig() {
            this.drawEnable = true;
            this.progressBarUrl = "";
            this.progressEnable = true;
        }
    }
    
    /**
     * Each shorter constructor passes to the three-argument one and fills every omitted part with
     * a new default instance, so two params never share a default config object.
     */
    public ARBoardBaseParam() {
        this(new ARBoardInitConfig(),new ARBoardInitStyleConfig(),new ARBoardInitAuthConfig());
    }
    
    public ARBoardBaseParam(ARBoardInitConfig config) {
        this(config,new ARBoardInitStyleConfig(),new ARBoardInitAuthConfig());
    }
    
    public ARBoardBaseParam(ARBoardInitConfig config, ARBoardInitStyleConfig styleConfig) {
        this(config,styleConfig,new ARBoardInitAuthConfig());
    }
    
    /**
     * Stores the given objects as they are, with no copy and no null check: a null part stays
     * null, and later edits to a passed object show through this param.
     */
    public ARBoardBaseParam(ARBoardInitConfig config, ARBoardInitStyleConfig styleConfig, ARBoardInitAuthConfig authConfig) {
        this.config = config;
        this.styleConfig = styleConfig;
        this.authConfig = authConfig;
    }
    
    /**
     * Public and mutable, so any part can be replaced after construction, including with null.
     */
    public ARBoardInitConfig config;

    public ARBoardInitStyleConfig styleConfig;

    public ARBoardInitAuthConfig authConfig;
}
