package cz.peldezo.likee.dao.filter;

import cz.peldezo.likee.dao.query.Filter;

import java.io.Serializable;
import java.util.Date;

/**
 * Filter for a time interval [dateFrom, dateTo). A <code>null</code> bound means no restriction.
 *
 */
public class TimeFilter implements Filter, Serializable {

	private static final long serialVersionUID = 1L;

	private Date dateFrom;

	private Date dateTo;

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}
}
