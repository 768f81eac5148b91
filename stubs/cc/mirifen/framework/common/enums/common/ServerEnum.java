/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.enums.common;

/** Tags the servers by host name; this stand-in knows no server farm, so the tag is the host name itself. */
public enum ServerEnum {
    ;

    public static String getServerTag(String hostName) {
        return hostName;
    }
}
