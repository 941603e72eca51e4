package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.AbstractDao;
import cz.peldezo.likee.dao.query.AppliedFilter;
import cz.peldezo.likee.dao.query.Filter;
import cz.peldezo.likee.dao.query.Pager;
import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.domain.model.DomainObject;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 *
 * Hibernate implementation of {@link cz.peldezo.likee.dao.AbstractDao}. It is the base of all Hibernate DAOs:
 * CRUD operations, HQL finders with positional parameters and a paged, filtered finder
 * ({@link #find(boolean, String[], Filter, Pager)}) with template methods for subclasses.
 *
 */
public abstract class HibernateAbstractDao extends HibernateDaoSupport implements AbstractDao {

    /** DAO operations running longer than this (in milliseconds) are logged */
    protected static final long LONG_DAO_OPERATION_MILLIS = 1000;

    /**
     * Creates the template that logs long running operations.
     */
    @Override
    protected HibernateTemplate createHibernateTemplate(SessionFactory sessionFactory) {
        return new HibernateTemplateWithLogging(sessionFactory, this);
    }

    /**
     * {@inheritDoc}
     */
    public Serializable create(DomainObject entity) {
        return getHibernateTemplate().save(entity);
    }

    /**
     * Stores the entity: inserts a new one or updates an existing (also detached) one.
     *
     * @param entity to store
     * @return the persistent instance
     */
    public DomainObject update(DomainObject entity) {
        return (DomainObject) getHibernateTemplate().merge(entity);
    }

    /**
     * {@inheritDoc}
     */
    public DomainObject findByPK(Class clazz, Serializable id) {
        return (DomainObject) getHibernateTemplate().get(clazz, id);
    }

    /**
     * {@inheritDoc}
     */
    public List find(String specification) {
        return getHibernateTemplate().find(specification);
    }

    /**
     * {@inheritDoc}
     */
    public List find(String specification, Object value) {
        return getHibernateTemplate().find(specification, value);
    }

    /**
     * {@inheritDoc}
     */
    public List find(String specification, Object[] values) {
        return getHibernateTemplate().find(specification, values);
    }

    /**
     * {@inheritDoc}
     */
    public void delete(DomainObject entity) {
        getHibernateTemplate().delete(entity);
    }

    /**
     * Finds one page of entities: the query is {@link #getBasicQuery()} followed by the HQL of
     * {@link #applyFilter(Filter)} and the ordering of the pager. The total row count is stored in the pager.
     *
     * @param export when true, the rows are converted by {@link #toExport(List)}
     * @param unused not used
     * @param filter filter of the query
     * @param pager paging and ordering; it receives the total row count
     * @return rows of the current page and the updated pager
     */
    protected Result find(final boolean export, String[] unused, final Filter filter, final Pager pager) {
        final long beginTime = System.currentTimeMillis();
        final AppliedFilter appliedFilter = applyFilter(filter);
        final String basicQuery = getBasicQuery();
        final String filterQuery = (appliedFilter.getHql().length() > 0) ? " " + appliedFilter.getHql() : "";
        final String queryString = basicQuery + filterQuery + pager.getOrderByClause();
        final String countQueryString = "select count(*) " + fromPart(basicQuery) + filterQuery;
        try {
            return getHibernateTemplate().execute(new HibernateCallback<Result>() {
                public Result doInHibernate(Session session) throws HibernateException, SQLException {
                    Query countQuery = session.createQuery(countQueryString);
                    countQuery.setProperties(appliedFilter.getNamedParameters());
                    pager.setRowCount(((Number) countQuery.uniqueResult()).intValue());

                    Query query = session.createQuery(queryString);
                    query.setProperties(appliedFilter.getNamedParameters());
                    if (pager.getPageSize() > 0) {
                        query.setFirstResult(pager.getFirstRow());
                        query.setMaxResults(pager.getPageSize());
                    }
                    List list = query.list();
                    if (export) {
                        list = toExport(list);
                    }
                    return new Result(list, pager);
                }
            });
        } finally {
            logLongDaoOperation(beginTime, "find()", queryString, appliedFilter.getNamedParameters());
        }
    }

    /**
     * Template method: the basic HQL query of the paged finder, starting with <code>select ... from ...</code>
     * (or <code>from ...</code>), without <code>where</code> and <code>order by</code>.
     * DAOs using {@link #find(boolean, String[], Filter, Pager)} must override it.
     *
     * @return basic HQL query
     */
    protected String getBasicQuery() {
        throw new UnsupportedOperationException(getClass().getName() + " does not support paged queries");
    }

    /**
     * Template method: converts the filter to an HQL fragment appended to the basic query and its named parameters.
     * This implementation applies no restriction.
     *
     * @param filter filter of the query
     * @return applied filter
     */
    protected AppliedFilter applyFilter(Filter filter) {
        return new AppliedFilter("", null);
    }

    /**
     * Template method: converts the rows of the paged finder for export. This implementation returns them unchanged.
     *
     * @param daoQueryResult rows returned by the query
     * @return converted rows
     */
    protected List toExport(List daoQueryResult) {
        return daoQueryResult;
    }

    /**
     * Logs (as a warning) a DAO operation that took longer than {@link #LONG_DAO_OPERATION_MILLIS}.
     *
     * @param beginTimeMillis start of the operation ({@link System#currentTimeMillis()})
     * @param details description of the operation (name, query, parameters...)
     */
    protected void logLongDaoOperation(long beginTimeMillis, Object... details) {
        long duration = System.currentTimeMillis() - beginTimeMillis;
        if (duration > LONG_DAO_OPERATION_MILLIS && logger.isWarnEnabled()) {
            logger.warn("Long DAO operation (" + duration + " ms) in " + getClass().getSimpleName() + ": "
                    + Arrays.deepToString(details));
        }
    }

    /**
     * @return the part of the query starting with its (top-level) <code>from</code> keyword
     */
    private static String fromPart(String query) {
        String lowerCase = query.toLowerCase();
        int index = lowerCase.startsWith("from ") ? 0 : lowerCase.indexOf(" from ");
        return (index < 0) ? query : query.substring(index).trim();
    }
}
