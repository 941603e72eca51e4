/*
 * Form object for creating or editing a URL. One constructor prepares defaults for a new entry,
 * and another copies an existing Url entity. createUrl and updateUrl copy the edited values back
 * onto an entity.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.domain.Url;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;

public class UrlCommand {
	public static final String COMMAND_NAME = "urlCommand";
	
	/**
	 * Defaults to "update" when the no-argument constructor is used, for example by form binding.
	 */
	private String action = "update";
	
	private Long moduleId;
	private Long urlId;
	private Boolean enabled;
	private String url;
	private Integer order;
	private String urlName;
	private UrlAndPatternSeverity severity;

    public UrlCommand() {
    }

    public UrlCommand(String action) {
        this.action = action;
        this.enabled = true;
        this.order = 0;
        this.url = "http://";
    }

    /**
     * url.getModule() is dereferenced, so the entity must already have a module.
     */
    public UrlCommand(Url url, String action) {
        this.moduleId = url.getModule().getModuleId();
        this.urlId = url.getUrlId();
        this.url = url.getName();
        this.enabled = url.getEnabled();
        this.order = url.getOrder();
        this.urlName = url.getUrlName();
        this.severity = url.getSeverity();
        this.action = action;
    }

    /**
     * For a new command urlId is null, so the Url is returned without an id. moduleId is not
     * copied onto the entity.
     */
    public Url createUrl() {
        Url url = new Url();
        url.setUrlId(urlId);
        updateUrl(url);
        return url;
    }

    /**
     * Overwrites the name, enabled flag, order, display name and severity with the form values,
     * nulls included. The id and module of the target are left untouched.
     */
    public void updateUrl(Url url) {
        url.setName(this.url);
        url.setEnabled(this.enabled);
        url.setOrder(this.order);
        url.setUrlName(this.urlName);
        url.setSeverity(this.severity);
    }

    public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public Long getUrlId() {
		return urlId;
	}

	public void setUrlId(Long urlId) {
		this.urlId = urlId;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public UrlAndPatternSeverity getSeverity() {
		return severity;
	}

	public void setSeverity(UrlAndPatternSeverity severity) {
		this.severity = severity;
	}
	
	
}
