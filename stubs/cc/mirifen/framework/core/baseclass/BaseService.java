/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.core.baseclass;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;

/**
 * Service base: reads through the mapper of the entity named by the generic type.
 */
public abstract class BaseService<T, ID> implements BaseInterface<T, ID> {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ApplicationContext context;

    private BaseDao<T, ID> dao;

    @SuppressWarnings("unchecked")
    private BaseDao<T, ID> dao() {
        if (dao == null) {
            ResolvableType[] types = ResolvableType.forClass(getClass()).as(BaseService.class).getGenerics();
            String[] names = context.getBeanNamesForType(ResolvableType.forClassWithGenerics(BaseDao.class, types));
            dao = (BaseDao<T, ID>) context.getBean(names[0]);
        }
        return dao;
    }

    @Override
    public List<T> getList(T entity, Long expire) {
        return dao().getList(entity);
    }
}
