package io.dorradex.arboard.ARBoardStructures;

/**
 * \if English
 * dorradex board auth param class.
 * \endif
 * \if Chinese
 * dorradex board auth param class.
 * \endif
 */
public class ARBoardAuthParam {
    public final String appId;
    public final String token;
    public final String uid;


    /**
     * Fields are final; build a new instance to change any value.
     */
    public ARBoardAuthParam(String appId,String token,String uid)
    {
        this.appId=appId;
        this.token=token;
        this.uid=uid;
    }

}
