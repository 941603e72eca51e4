package cz.peldezo.likee.dao.query;

import java.io.Serializable;
import java.util.List;

/**
 * One page of query results together with the pager describing it (page, page size, total row count, ordering).
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Rows of the current page */
	private List list;

	/** Pager updated by the query */
	private Pager pager;

	public Result(List list, Pager pager) {
		this.list = list;
		this.pager = pager;
	}

	/**
	 * @return rows of the current page
	 */
	public List getList() {
		return list;
	}

	/**
	 * @return pager updated by the query (row count, current page)
	 */
	public Pager getPager() {
		return pager;
	}
}
