package cz.peldezo.likee.dao.filter;

/**
 * Filter for the history of {@link cz.peldezo.likee.domain.LogUrl} records.
 *
 */
public class LogUrlRecordFilter extends TimeFilter {

	private static final long serialVersionUID = 1L;

	/** Module of the records; <code>null</code> or 0 means all modules */
	private Long moduleId;

	/** 0 = errors only, 1 = errors and warnings, other values = all records */
	private Integer urlError = 3;

	public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public Integer getUrlError() {
		return urlError;
	}

	public void setUrlError(Integer urlError) {
		this.urlError = urlError;
	}
}
