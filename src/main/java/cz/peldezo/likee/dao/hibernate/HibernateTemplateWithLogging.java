package cz.peldezo.likee.dao.hibernate;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Filter;
import org.hibernate.LockMode;
import org.hibernate.ReplicationMode;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Spring HibernateTemplate that times each overridden operation. Each one reads the clock before
 * delegating. In a finally block it hands the start time, the operation name and the arguments to
 * the DAO, so failed calls are reported too and their exception still propagates. Overloads not
 * overridden here are timed only when the superclass routes them through one of these methods.
 */
public class HibernateTemplateWithLogging extends HibernateTemplate {
	
	/**
	 * Receives every timing. Each constructor sets it and every operation uses it afterwards, so
	 * it has to be non-null.
	 */
	private HibernateAbstractDao daoOperationLogger;
	
	/**
	 * Leaves the SessionFactory unset; it has to be supplied through the inherited setter before
	 * any operation runs.
	 */
	public HibernateTemplateWithLogging(HibernateAbstractDao daoOperationLogger) {
		this.daoOperationLogger = daoOperationLogger;
	}
	
    /**
     * Initialize a new instance of <code>HibernateTemplateWithLogging</code> from a
     * single <code>SessionFactory</code>.
     * @param sessionFactory used to obtain Sessions
     */
    public HibernateTemplateWithLogging(SessionFactory sessionFactory, HibernateAbstractDao daoOperationLogger) {
		super(sessionFactory);
		this.daoOperationLogger = daoOperationLogger;
	}

    /**
     * Create a new <code>HibernateTemplateWithLogging</code> from a single <code>SessionFactory</code>.
     * 
     * @param sessionFactory used to obtain <code>Session</code>s.
     * @param allowCreate if a non-transactional <code>Session</code> should be created when
     * no transactional <code>Session</code> can be found for the current thread
     */
    public HibernateTemplateWithLogging(SessionFactory sessionFactory, boolean allowCreate, HibernateAbstractDao daoOperationLogger) {
        super(sessionFactory, allowCreate);
		this.daoOperationLogger = daoOperationLogger;
    }

    /**
     * Pass the operation start time and details to the DAO that logs long running operations.
     */
    protected void logLongDaoOperation(long pmBeginTime, Object... pmDetails) {
		// Start time and details go to the DAO unchanged; nothing in this class judges what counts
		// as long.
		daoOperationLogger.logLongDaoOperation(pmBeginTime, pmDetails);
	}

    /**
     * Update the given persistent instance, associating it with the
     * current Hibernate Session.
     *
     * @param entityName the name of the entity
     * @param entity the persistent instance to update
     * @param lockMode the lock mode to use
     * @see org.hibernate.Session#update(String,Object)
     */
    public void update(String entityName, Object entity, LockMode lockMode) throws DataAccessException {
		// Read before delegating, so the measured span covers the whole super call.
		long begin_time = System.currentTimeMillis();
		try {
			// Updates are normally written at flush, so a short time here does not mean the SQL
			// was cheap; see flush().
			super.update(entityName, entity, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "update()", entityName, entity, lockMode);
		}
	}

    /**
     * Update the given persistent instance, associating it with the
     * current Hibernate Session.
     * @param entity the persistent instance to update
     * @param lockMode the lock mode to use
     * @see org.hibernate.Session#update(Object)
     */
    public void update(Object entity, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.update(entity, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "update()", entity, lockMode);
		}
	}

    /**
     * Save or update all given persistent instances, associating them with the
     * current Hibernate Session.
     * @param entities the persistent instances to save or update
     * @see org.hibernate.Session#saveOrUpdate(Object)
     */
    public void saveOrUpdateAll(Collection entities) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.saveOrUpdateAll(entities);
		} finally {
			// The whole collection goes to the logger as one detail; no per-entity times are
			// recorded.
			logLongDaoOperation(begin_time, "saveOrUpdateAll()", entities);
		}
	}

    /**
     * Save or update the given persistent instance, associating it with the
     * current Hibernate Session.
     * @param entityName the name of the persistent entity
     * @param entity the persistent instance to save or update
     * @see org.hibernate.Session#saveOrUpdate(String,Object)
     */
    public void saveOrUpdate(String entityName, Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Whether this inserts or updates depends on the entity's id state; both paths are
			// logged as saveOrUpdate().
			super.saveOrUpdate(entityName, entity);
		} finally {
			logLongDaoOperation(begin_time, "saveOrUpdate()", entityName, entity);
		}
	}

    /**
     * Save or update the given persistent instance, associating it with the
     * current Hibernate Session.
     * @param entity the persistent instance to save or update
     * @see org.hibernate.Session#saveOrUpdate(Object)
     */
    public void saveOrUpdate(Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.saveOrUpdate(entity);
		} finally {
			logLongDaoOperation(begin_time, "saveOrUpdate()", entity);
		}
	}

    /**
     * Persist the given transient instance.
     * @param entityName name of the entity
     * @param entity the transient instance to persist
     * @see org.hibernate.Session#save(String,Object)
     */
    public Serializable save(String entityName, Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// The generated id is computed before the finally block runs, so logging never alters
			// the returned value.
			return super.save(entityName, entity);
		} finally {
			logLongDaoOperation(begin_time, "save()", entityName, entity);
		}
	}

    /**
     * Persist the given transient instance.
     * @param entity the transient instance to persist
     * @see org.hibernate.Session#save(Object)
     */
    public Serializable save(Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.save(entity);
		} finally {
			logLongDaoOperation(begin_time, "save()", entity);
		}
	}

    /**
     * Replicate the state of the given detached instance into the current database.
     * 
     * @param entityName
     *            the name of the persistent entity
     * @param entity
     *            the persistent instance to replicate
     * @param replicationMode
     *            the ReplicationMode
     * @see org.hibernate.Session#replicate(String,Object,org.hibernate.ReplicationMode)
     */
    public void replicate(String entityName, Object entity, ReplicationMode replicationMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.replicate(entityName, entity, replicationMode);
		} finally {
			logLongDaoOperation(begin_time, "replicate()", entityName, entity, replicationMode);
		}
	}

    /**
     * Replicate the state of the given detached instance into the current database.
     * 
     * @param entity
     *            the persistent instance to replicate
     * @param replicationMode
     *            the ReplicationMode
     * @see org.hibernate.Session#replicate(Object,org.hibernate.ReplicationMode)
     */
    public void replicate(Object entity, ReplicationMode replicationMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.replicate(entity, replicationMode);						
		} finally {
			logLongDaoOperation(begin_time, "replicate()", entity, replicationMode);
		}
	}

    /**
     * Re-read the state of the given persistent instance.
     * @param entity the persistent instance to refresh
     * @param lockMode the lock mode to use
     * @see org.hibernate.Session#refresh(Object,LockMode)
     */
    public void refresh(Object entity, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Refresh always reads the row again, so the time includes a database round trip.
			super.refresh(entity, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "refresh()", entity, lockMode);
		}
	}

    /**
     * Persist the given transient instance, first assigning a generated identifier. (Or
     * using the current value of the identifier property if the <code>assigned</code>
     * generator is used.)
     * 
     * @param entityName
     *            the name of the persistent entity
     * @param entity
     *            the persistent instance to persist
     * @see org.hibernate.Session#persist(String,Object)
     */
    public void persist(String entityName, Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.persist(entityName, entity);
		} finally {
			logLongDaoOperation(begin_time, "persist()", entityName, entity);
		}
	}

    /**
     * Persist the given transient instance, first assigning a generated identifier. (Or
     * using the current value of the identifier property if the <code>assigned</code>
     * generator is used.)
     * @param entity the persistent instance to persist
     * @see org.hibernate.Session#persist(Object)
     * @throws DataAccessException in case of Hibernate errors
     */
    public void persist(Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.persist(entity);
		} finally {
			logLongDaoOperation(begin_time, "persist()", entity);
		}
	}

    /**
     * Merge the state of the given detached instance according to its identifier.
     * If there is no persistent instance currently associated with the session,
     * it will be loaded. Return the persistent instance. 
     * If the given instance is unsaved, save a copy of and return it as a
     * newly persistent instance. The given instance does not become associated
     * with the session.
     * @param entity the detached instance to merge with the persistent instance
     * @see org.hibernate.Session#merge(Object)
     */
    public Object merge(Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.merge(entity);
		} finally {
			// The argument is logged, not the returned persistent instance.
			logLongDaoOperation(begin_time, "merge()", entity);
		}
	}

    /**
     * Merge the state of the given detached instance according to its identifier.
     * If there is no persistent instance currently associated with the session,
     * it will be loaded. Return the persistent instance. 
     * If the given instance is unsaved, save a copy of and return it as a
     * newly persistent instance. The given instance does not become associated
     * with the session.
     * @param entityName the name of the persistent entity
     * @param entity the detached instance to merge with the persistent instance
     * @see org.hibernate.Session#merge(String,Object)
     */
    public Object merge(String entityName, Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.merge(entityName, entity);
		} finally {
			logLongDaoOperation(begin_time, "merge()", entityName, entity);
		}
	}

    /**
     * Lock the given persistent instance, using the given lock mode.
     * @param entity the persistent instance to lock
     * @param lockMode the lock mode to use
     * @see org.hibernate.Session#lock(Object,LockMode)
     */
    public void lock(Object entity, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// With a lock mode that reaches the database, time spent waiting for the row lock is
			// part of the measurement.
			super.lock(entity, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "lock()", entity, lockMode);
		}
	}

    /**
     * Lock the given persistent instance, using the given lock mode.
     * @param entityName the name of the persistent entity
     * @param entity the persistent instance to lock
     * @param lockMode the lock mode to use
     * @see org.hibernate.Session#lock(String,Object,LockMode)
     */
    public void lock(String entityName, Object entity, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.lock(entityName, entity, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "lock()", entityName, entity, lockMode);
		}
	}

    /**
     * Load the persistent state for the given identifier into the given object.
     * @param entity the object to load into
     * @param id the identifier of the persistent instance
     * @see org.hibernate.Session#load(Object,java.io.Serializable)
     */
    public void load(Object entity, Serializable id) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.load(entity, id);
		} finally {
			// The entity was filled in place by the call, so it is logged in its loaded state.
			logLongDaoOperation(begin_time, "load()", entity, id);
		}
	}

    /**
     * Remove all objects referenced by the given collection.
     * @param entities a collection of persistent instances
     * @see org.hibernate.Session#delete(Object)
     */
    public void deleteAll(Collection entities) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.deleteAll(entities);
		} finally {
			// Only the operation name is passed; the collection is not part of the details.
			logLongDaoOperation(begin_time, "deleteAll()");
		}
	}

    /**
     * Delete the given persistent instance.
     * @param entityName the name of the persistent entity
     * @param entity the persistent instance to delete
     * @param lockMode the lock mode to use
     * @see org.hibernate.Session#delete(String,Object)
     */
    public void delete(String entityName, Object entity, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// The delete is usually issued at flush, so this time may not include its SQL.
			super.delete(entityName, entity, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "delete()", entityName, entity, lockMode);
		}
    }

    /**
     * Delete the given persistent instance.
     * @param entity the persistent instance to delete
     * @param lockMode the lock mode to use
     * @see org.hibernate.Session#delete(Object)
     */
    public void delete(Object entity, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.delete(entity, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "delete()", entity, lockMode);
		}
    }

    /**
     * Return the persistent instance of the given entity
     * with the given identifier, or null if there is no such persistent instance.
     * @param entityName the name of the persistent entity
     * @param id the identifier of the persistent instance
     * @param lockMode the lock mode to use
     * @return the persistent instance, or null if not found
     * @see org.hibernate.Session#get(String,java.io.Serializable,LockMode)
     */
    public Object get(String entityName, Serializable id, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Returns null when no row exists; that case is logged like any other.
			return super.get(entityName, id, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "get()", entityName, id, lockMode);
		}
	}

    /**
     * Return the persistent instance of the given entity
     * with the given identifier, assuming that the instance exists.
     * <p>This method might return a proxy instance that is initialized on-demand.
     * @param entityName the name of the persistent entity
     * @param id the identifier of the persistent instance
     * @param lockMode the lock mode to use
     * @return the persistent instance or proxy
     * @see org.hibernate.Session#load(String,java.io.Serializable,LockMode)
     */
    public Object load(String entityName, Serializable id, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// May return an uninitialized proxy; loading it later is not included in this time.
			return super.load(entityName, id, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "load()", entityName, id, lockMode);
		}
	}

    /**
     * Return the persistent instance of the given entity class
     * with the given identifier, assuming that the instance exists.
     * <p>This method might return a proxy instance that is initialized on-demand.
     * @param entityClass a persistent class
     * @param id the identifier of the persistent instance
     * @param lockMode the lock mode to use
     * @return the persistent instance or proxy
     * @see org.hibernate.Session#load(Class,java.io.Serializable,LockMode)
     */
    public Object load(Class entityClass, Serializable id, LockMode lockMode) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.load(entityClass, id, lockMode);
		} finally {
			logLongDaoOperation(begin_time, "load()", entityClass, id, lockMode);
		}
	}

    /**
     * Force initialization of a Hibernate proxy or persistent collection.
     * @param proxy the proxy or collection to initialize
     * @see org.hibernate.Hibernate#initialize(Object)
     */
    public void initialize(Object proxy) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// The time includes loading the proxy or collection. HibernateModuleDao calls the
			// static Hibernate.initialize instead, which bypasses this method and is not timed.
			super.initialize(proxy);
		} finally {
			logLongDaoOperation(begin_time, "initialize()", proxy);
		}
	}

    /**
     * Return all persistent instances of the given entity class.
     * Note: Use queries or criteria for retrieving a specific subset.
     * @param entityClass a persistent class
     * @return a <code>List</code> containing 0 or more persistent instances
     * @throws org.springframework.dao.DataAccessException if there is a Hibernate error
     * @see org.hibernate.Session#createCriteria(Class) 
     */
    public List loadAll(Class entityClass) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Loads every row of the class, so the time grows with table size.
			return super.loadAll(entityClass);
		} finally {
			logLongDaoOperation(begin_time, "loadAll()", entityClass);
		}
	}

    /**
     * Return an iterator for the results of the given query,
     * binding the given values to "?" parameters in the query string.
     * @param queryString an HQL query
     * @param values the values of the parameters
     * @return the <code>Iterator</code> holding the instances
     * @throws org.springframework.dao.DataAccessException if there is a Hibernate error
     * @see org.hibernate.Query#iterate
     * @see #find
     */
    public Iterator iterate(final String queryString, final Object[] values) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Covers only creating the iterator; entities fetched later as it advances fall
			// outside this measurement.
			return super.iterate(queryString, values);
		} finally {
			logLongDaoOperation(begin_time, "iterate()", queryString, values);
		}
    }

    /**
     * Flush all pending changes to the database.
     * @see org.hibernate.Session#flush 
     */
    public void flush() throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Pending inserts, updates and deletes from earlier calls run here, so their SQL cost
			// is charged to flush().
			super.flush();
		} finally {
			logLongDaoOperation(begin_time, "flush()");
		}
	}

    /**
     * Remove all objects from the Session cache.
     * @see org.hibernate.Session#clear
     */
    public void clear() throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Unflushed changes are discarded together with the cached objects.
			super.clear();
		} finally {
			logLongDaoOperation(begin_time, "clear()");
		}
	}

    /**
     * Find instances by example.
     * @param entityName
     *            the name of the entity to query, or <code>null</code> to use the class' name
     * @param exampleEntity
     *            an instance of the persistent class with its property values set to the example
     *            values
     * @param firstResult
     *            the index of the first result object to be retrieved
     * @param maxResults
     *            the maximum number of results to return
     * @return a List containing 0 or more instances of the persistent class
     */
    public List findByExample(String entityName, Object exampleEntity, int firstResult, int maxResults) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			 return super.findByExample(entityName, exampleEntity, firstResult, maxResults);
		} finally {
			// firstResult and maxResults are boxed into the details array as Integers.
			logLongDaoOperation(begin_time, "findByExample()", entityName, exampleEntity, firstResult, maxResults);
		}
    }

    /**
     * Remove the given object from the Session cache.
     * @param entity persistent instance to evict from the cache
     * @see org.hibernate.Session#evict(Object)
     */
    public void evict(Object entity) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Only detaches the object from the session; no SQL is issued for it.
			super.evict(entity);
		} finally {
			logLongDaoOperation(begin_time, "evict()", entity);
		}
	}

    /**
     * Execute a named query, binding the properties of the given bean
     * to named parameters of the query.
     * <p>A query may contain named parameters in the form ":myparam".
     * @param queryName the name of a Hibernate query in a mapping file
     * @param valueBean the values of the parameters
     * @return a List containing the results of the query execution
     * @throws org.springframework.dao.DataAccessException in case of Hibernate errors
     * @see org.hibernate.Query#setProperties
     */
    public List findByNamedQueryAndValueBean(String queryName, Object valueBean) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// Parameters are taken from the bean's properties by name; the bean is logged whole.
			return super.findByNamedQueryAndValueBean(queryName, valueBean);
		} finally {
			logLongDaoOperation(begin_time, "findByNamedQueryAndValueBean()", queryName, valueBean);
		}
	}

    /**
     * Execute a named query, binding multiple values to named parameters of the query.
     * <p>A query may contain named parameters in the form ":myparam".
     * @param queryName the name of a Hibernate query in a mapping file
     * @param paramNames the names of the parameters
     * @param values the values of the parameters
     * @return a List containing the results of the query execution
     * @throws org.springframework.dao.DataAccessException in case of Hibernate errors
     * @see org.hibernate.Query#setParameter
     */
    public List findByNamedQueryAndNamedParam(String queryName, String[] paramNames, Object[] values) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.findByNamedQueryAndNamedParam(queryName, paramNames, values);
		} finally {
			// paramNames and values arrive as two separate nested arrays; their entries pair up by
			// index.
			logLongDaoOperation(begin_time, "findByNamedQueryAndNamedParam()", queryName, paramNames, values);
		}
	}

    /**
     * Execute a named query, binding the given values
     * to "?" parameters in the query string.
     * @param queryName the name of a Hibernate query in a mapping file
     * @param values the values of the parameters
     * @return a List containing the results of the query execution
     * @throws org.springframework.dao.DataAccessException in case of Hibernate errors
     * @see org.hibernate.Query#setParameter
     */
    public List findByNamedQuery(String queryName, Object[] values) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.findByNamedQuery(queryName, values);
		} finally {
			// The query name is logged, not its text, since the HQL lives in the mapping.
			logLongDaoOperation(begin_time, "findByNamedQuery()", queryName, values);
		}
	}

    /**
     * Execute a query for persistent instances, binding the properties of the
     * given bean to ":name" parameters in the query string.
     * @param queryString a query expressed in Hibernate's query language
     * @param valueBean the values of the parameters
     * @return a List containing the results of the query execution
     * @throws org.springframework.dao.DataAccessException in case of Hibernate errors
     * @see org.hibernate.Query#setProperties
     */
    public List findByValueBean(String queryString, Object valueBean) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.findByValueBean(queryString, valueBean);
		} finally {
			logLongDaoOperation(begin_time, "findByValueBean()", queryString, valueBean);
		}
	}

    /**
     * Execute a query for persistent instances, binding a number of
     * values to ":name" parameters in the query string.
     * @param queryString a query expressed in Hibernate's query language
     * @param paramNames the names of the parameters
     * @param values the values of the parameters
     * @return a List containing the results of the query execution
     * @throws org.springframework.dao.DataAccessException in case of Hibernate errors
     * @see org.hibernate.Query#setParameter
     */
    public List findByNamedParam(String queryString, String[] paramNames, Object[] values) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.findByNamedParam(queryString, paramNames, values);
		} finally {
			logLongDaoOperation(begin_time, "findByNamedParam()", queryString, paramNames, values);
		}
	}

    /**
     * Execute a criteria query for persistent instances.
     * @param criteria a Hibernate <code>DetachedCriteria</code>
     * instance
     * @param firstResult the index of the first result object to be retrieved
     * @param maxResults the maximum number of result objects
     * to retrieve (or <code>&lt;= 0</code> for no limit)
     * @return a <code>List</code> containing 0 or more
     * persistent instances
     * @throws org.springframework.dao.DataAccessException if there is a Hibernate error
     */
    public List findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.findByCriteria(criteria, firstResult, maxResults);
		} finally {
			logLongDaoOperation(begin_time, "findByCriteria()", criteria, firstResult, maxResults);
		}
	}

    /**
     * @see org.hibernate.Session#enableFilter(String)
     */
    public Filter enableFilter(String filterName) throws IllegalStateException {
		long begin_time = System.currentTimeMillis();
		try {
			// Declares IllegalStateException rather than DataAccessException; the finally block
			// logs either way.
			return super.enableFilter(filterName);
		} finally {
			logLongDaoOperation(begin_time, "enableFilter()", filterName);
		}
	}

    /**
     * Close the given Hibernate Iterator.
     * @param it the Hibernate Iterator to close
     * @see org.hibernate.Hibernate#close(java.util.Iterator)
     */
    public void closeIterator(Iterator it) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			super.closeIterator(it);
		} finally {
			// Only the operation name is logged; the iterator is not passed.
			logLongDaoOperation(begin_time, "closeIterator()");
		}
	}

    /**
     * Execute a query for persistent instances, binding the given values
     * to "?" parameters in the query string.
     * @param queryString a query expressed in Hibernate's query language
     * @param values the values of the parameters
     * @return a List containing the results of the query execution
     * @throws org.springframework.dao.DataAccessException in case of Hibernate errors
     * @see org.hibernate.Query#setParameter
     */
    public List find(String queryString, Object[] values) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			return super.find(queryString, values);
		} finally {
			// values becomes one element of the details array and is not spread into it:
			// ("find()", query, values) gives three details, the last an Object[].
			logLongDaoOperation(begin_time, "find()", queryString, values);
		}
	}

    /**
     * Execute an update or delete query, binding the given values
     * to "?" parameters in the query string.
     * @param queryString a query expressed in Hibernate's query language
     * @param values the values of the parameters
     * @return the int gotten from the Hibernate <code>Query</code> object's <code>executeUpdate()</code> method.
     * @throws org.springframework.dao.DataAccessException in case of Hibernate errors
     * @see org.hibernate.Query#executeUpdate()
     */
    public int bulkUpdate(String queryString, Object[] values) throws DataAccessException {
		long begin_time = System.currentTimeMillis();
		try {
			// The time covers the whole statement, which can touch many rows at once.
			return super.bulkUpdate(queryString, values);
		} finally {
			logLongDaoOperation(begin_time, "bulkUpdate()", queryString, values);
		}
	}

}
