/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.ids;

import java.util.concurrent.atomic.AtomicLong;

/** Unique ids in this process: milliseconds times 1000 plus a counter, never repeating. */
public class IDGenerate {

    private static final AtomicLong LAST = new AtomicLong();

    public static long getUniqueID() {
        return LAST.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000));
    }

    public static String getUniqueIdStr() {
        return String.valueOf(getUniqueID());
    }
}
