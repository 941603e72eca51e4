package cz.peldezo.likee.dao.query;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of applying a {@link Filter} to a query: the HQL fragment (typically a <code>where</code> clause,
 * possibly empty) and the values of the named parameters used in it.
 */
public class AppliedFilter {

	/** HQL fragment appended to the basic query */
	private String hql;

	/** Values of the named parameters used in the HQL fragment */
	private Map<String, Object> namedParameters;

	/**
	 * @param hql HQL fragment appended to the basic query (<code>null</code> means empty)
	 * @param namedParameters values of named parameters used in the fragment (<code>null</code> means none)
	 */
	public AppliedFilter(String hql, Map<String, Object> namedParameters) {
		this.hql = (hql == null) ? "" : hql;
		this.namedParameters = (namedParameters == null) ? new HashMap<String, Object>() : namedParameters;
	}

	public String getHql() {
		return hql;
	}

	public Map<String, Object> getNamedParameters() {
		return namedParameters;
	}
}
