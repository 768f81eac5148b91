/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.core.baseclass;

import java.util.List;

/**
 * MyBatis mapper base: each mapper's XML holds the statements that the code calls on it.
 */
public interface BaseDao<T, ID> {

    int insert(T entity);

    int insertSelective(T entity);

    int updateByPrimaryKey(T entity);

    int updateByPrimaryKeySelective(T entity);

    int deleteByPrimaryKey(ID id);

    T selectByPrimaryKey(ID id);

    /** rows matching the non-null fields */
    List<T> getList(T entity);

    T getSingle(T entity);
}
