package jp.co.garvebex.app.camera.utils;

/**
 * Holds one menu entry. Setters store values as given. There is no range check against the TYPE_
 * or PROCESS_ constants, and no null check on the strings.
 */
public class MenuData {
    /**
     * Meant to hold a TYPE_ value. It defaults to 0, which equals TYPE_NORMAL, until setType is
     * called. TYPE_MAX is 3, one past the last type TYPE_EX_01 (2).
     */
    private int mType;
    /**
     * Defaults to false until setlocalfileUse is called.
     */
    private boolean mLocalfileUse;
    /**
     * String fields stay null until their setters run, so readers must allow for null.
     */
    private String mTitle;
    private String mLink;
    /**
     * Kept as a raw string. No color parsing happens in this class.
     */
    private String mColor;
    private String mImgIconPath;
    private String mImgIndicatorPath;
    private String mImgBackGroundPath;
    private String mImgSecionLinePath;
    /**
     * Meant to hold a PROCESS_ value. It defaults to 0, which equals PROCESS_NONE, so an entry
     * that is never set has no process.
     */
    private int mProccess;
    /**
     * Height and font size are raw ints with no unit or bounds applied here. Both default to 0.
     */
    private int mHeight;
    private String mNativeUrl;
    private int mFontSize;


    /** type of menu normal*/
    public static final int TYPE_NORMAL = 0;
    /** type of menu section*/
    public static final int TYPE_SECTION = 1;
    /** type of menu extra 01*/
    public static final int TYPE_EX_01 = 2;
    /** max type*/
    public static final int TYPE_MAX = 3;

    /** process of menu none*/
    public static final int PROCESS_NONE = 0;
    /** process of menu section*/
    public static final int PROCESS_SECTION = 1;
    /** process of menu link*/
    public static final int PROCESS_LINK = 2;
    /** process of menu login*/
    public static final int PROCESS_LOGIN = 3;
    /** process of menu membership*/
    public static final int PROCESS_MEMBERSHIP = 4;
    /** process of menu about app*/
    public static final int PROCESS_ABOUT_APP = 5;
    /** process of menu whats_new*/
    public static final int PROCESS_WHATS_NEW = 6;
    /** process of menu news*/
    public static final int PROCESS_NEWS = 7;
    /** process of menu blog*/
    public static final int PROCESS_BLOG = 8;
    /** process of menu schedule*/
    public static final int PROCESS_SCHEDULE = 9;
    /** process of menu top2*/
    public static final int PROCESS_TOP_2 = 10;
    /** process of menu message room*/
    public static final int PROCESS_MSG_ROOM = 11;
    /** process of menu favorite*/
    public static final int PROCESS_FAVORITE = 12;
    /** process of menu staff rep*/
    public static final int PROCESS_STAFF_REP = 13;
    /** process of menu news B*/
    public static final int PROCESS_NEWS_B = 14;
    /** process of menu club news*/
    public static final int PROCESS_CLUB_NEWS = 15;
    /** process of menu game result*/
    public static final int PROCESS_GAME_RESULT = 16;
    /** process of menu training plan*/
    public static final int PROCESS_TRAINING_PLAN = 17;

    public boolean islocalfileUse() {
        return mLocalfileUse;
    }

    public void setlocalfileUse(boolean localUse) {
        this.mLocalfileUse = localUse;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String mLink) {
        this.mLink = mLink;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public String getImgIconPath() {
        return mImgIconPath;
    }

    public void setImgIconPath(String mImgIconPath) {
        this.mImgIconPath = mImgIconPath;
    }

    public String getImgBackGroundPath() {
        return mImgBackGroundPath;
    }

    public void setImgBackGroundPath(String mImgBackGroundPath) {
        this.mImgBackGroundPath = mImgBackGroundPath;
    }

    public String getImgIndicatorPath() {
        return mImgIndicatorPath;
    }

    public void setImgIndicatorPath(String mImgIndicatorPath) {
        this.mImgIndicatorPath = mImgIndicatorPath;
    }

    /**
     * Callers must use the getProccess and setProccess spelling as declared.
     */
    public int getProccess() {
        return mProccess;
    }

    public void setProccess(int mProccess) {
        this.mProccess = mProccess;
    }

    public String getImgSecionLinePath() {
        return mImgSecionLinePath;
    }

    public void setImgSecionLinePath(String mImgSecionLinePath) {
        this.mImgSecionLinePath = mImgSecionLinePath;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getFontSize() {
        return mFontSize;
    }

    public void setFontSize(int mFontSize) {
        this.mFontSize = mFontSize;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }

    public String getNativeUrl() {
        return mNativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.mNativeUrl = nativeUrl;
    }
}
