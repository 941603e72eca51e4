package cz.peldezo.likee.dao.query;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Paging and ordering state of a list query. It is kept in the session, updated from
 * web request parameters (<code>page</code>, <code>order</code>) and, after a query, holds the total row count.
 */
public class Pager implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Suffix of the order web parameter meaning descending ordering */
	public static final String DESCENDING_SUFFIX = ".desc";

	/** Number of rows on one page (zero or less means all rows on one page) */
	private int pageSize = 50;

	/** Current page, 1-based */
	private int page = 1;

	/** Total number of rows of the last query */
	private int rowCount = 0;

	/** Ordering web keys mapped to HQL property names (empty name = not sortable) */
	private Map<String, String> orderingProperties = new HashMap<String, String>();

	/** Web key of the current ordering, <code>null</code> when unordered */
	private String orderKey;

	/** Whether the current ordering is descending */
	private boolean orderDescending;

	/**
	 * Sets up the mapping of ordering keys used in web requests to HQL property names.
	 *
	 * @param webKeys keys used in the <code>order</code> request parameter
	 * @param propertyNames HQL property names matching the keys; an empty name means the key cannot be used for ordering
	 */
	public void setupWebRequestOrdering(String[] webKeys, String[] propertyNames) {
		orderingProperties.clear();
		for (int i = 0; i < webKeys.length; i++) {
			orderingProperties.put(webKeys[i], propertyNames[i]);
		}
	}

	/**
	 * Updates the pager by web request parameters. A <code>null</code> parameter leaves the value unchanged.
	 *
	 * @param ignored not used
	 * @param page requested page number (1-based)
	 * @param order requested ordering: a web key (<code>dateTime</code>), optionally followed by
	 * <code>.desc</code> (<code>dateTime.desc</code>)
	 */
	public void updateByWebRequest(String ignored, String page, String order) {
		if (order != null) {
			String key = order;
			boolean descending = false;
			if (order.endsWith(DESCENDING_SUFFIX)) {
				key = order.substring(0, order.length() - DESCENDING_SUFFIX.length());
				descending = true;
			}
			String property = orderingProperties.get(key);
			if (property != null && property.length() > 0) {
				this.orderKey = key;
				this.orderDescending = descending;
				this.page = 1;
			}
		}
		if (page != null) {
			try {
				setPage(Integer.parseInt(page.trim()));
			} catch (NumberFormatException e) {
				// keep the current page
			}
		}
	}

	/**
	 * @return HQL <code>order by</code> clause (with a leading space) for the current ordering, or an empty string
	 */
	public String getOrderByClause() {
		String property = (orderKey == null) ? null : orderingProperties.get(orderKey);
		if (property == null || property.length() == 0) {
			return "";
		}
		return " order by " + property + (orderDescending ? " desc" : "");
	}

	/**
	 * @return index (0-based) of the first row of the current page
	 */
	public int getFirstRow() {
		if (pageSize <= 0) {
			return 0;
		}
		return (page - 1) * pageSize;
	}

	/**
	 * @return number of pages for the current row count (at least 1)
	 */
	public int getPageCount() {
		if (pageSize <= 0 || rowCount == 0) {
			return 1;
		}
		return (rowCount + pageSize - 1) / pageSize;
	}

	public int getPage() {
		return page;
	}

	/**
	 * @param page requested page (1-based); values below 1 select the first page
	 */
	public void setPage(int page) {
		this.page = (page < 1) ? 1 : page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Sets the total row count of the query and moves the current page to the last one when it is beyond it.
	 *
	 * @param rowCount total number of rows
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
		if (page > getPageCount()) {
			page = getPageCount();
		}
	}

	/**
	 * @return current ordering in the web request form (<code>dateTime</code> or <code>dateTime.desc</code>),
	 * or <code>null</code> when unordered
	 */
	public String getOrder() {
		if (orderKey == null) {
			return null;
		}
		return orderDescending ? orderKey + DESCENDING_SUFFIX : orderKey;
	}

	/**
	 * @return web key of the current ordering, or <code>null</code> when unordered
	 */
	public String getOrderKey() {
		return orderKey;
	}

	/**
	 * @return whether the current ordering is descending
	 */
	public boolean isOrderDescending() {
		return orderDescending;
	}
}
