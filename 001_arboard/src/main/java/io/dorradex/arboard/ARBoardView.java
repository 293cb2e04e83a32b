/*
 * Web view that hosts board content; both constructors only pass their arguments on to DWebView.
 */
package io.dorradex.arboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 该类的作用是：承载白板内容的 View。在白板初始化时传入该实例。
 */

public final class ARBoardView extends DWebView {

    public ARBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ARBoardView(Context context) {
        super(context);
    }


}
