/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.enums.platform;

public enum PlatFormEnum {

    YUANQI_WECHAT_MALL(1);

    private final int value;

    PlatFormEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
