/*
 * Wraps a sign-in platform's type number and names it; the constants 1 to 4 are the numbers that
 * other code passes in.
 */
package c.h.a.q;

/**
 * A service whose account can sign in to the app, by its type number.
 */
public class ThirdLoginPlatform {
    public static final int WECHAT = 1;
    public static final int QQ = 2;
    public static final int WEIBO = 3;
    public static final int APPLE = 4;

    private final int type;

    public ThirdLoginPlatform(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        switch (type) {
            case WECHAT: return "WeChat";
            case QQ: return "QQ";
            case WEIBO: return "Weibo";
            // Any type other than 1, 2 or 3, unknown numbers included, is named "Apple".
            default: return "Apple";
        }
    }
}
