/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.core.baseclass;

import java.util.List;

public interface BaseInterface<T, ID> {

    /** rows matching the non-null fields of the entity; the second argument is the framework's cache time, unused here */
    List<T> getList(T entity, Long expire);
}
