/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.enums.common;

/** the value of mirifen.environment on a developer's machine */
public enum EnvironmentEnum {

    LOCAL("local");

    private final String value;

    EnvironmentEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
