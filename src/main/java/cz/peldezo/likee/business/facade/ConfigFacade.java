/*
 * Declares paired getters and setters for application settings: pattern and URL call values,
 * username and password, sample time, daily report, PIN, IP address, COM port name, log deletion,
 * the enabled and GSM report flags, and mail sender, period, host and port. Numeric and flag
 * settings use Integer and Boolean wrappers. These can hold null, so callers must check before
 * unboxing them to int or boolean.
 */
package cz.peldezo.likee.business.facade;

public interface ConfigFacade {

	Integer getPropertyPatternCall();

	void setPropertyPatternCall(Integer propertyPatternCall);

	String getPropertyUsername();

	void setPropertyUsername(String propertyUsername);

	String getPropertyPassword();

	void setPropertyPassword(String propertyPassword);

	Integer getPropertyUrlCall();

	void setPropertyUrlCall(Integer propertyUrlCall);

	Integer getPropertySampleTime();

	void setPropertySampleTime(Integer propertySampleTime);

	String getPropertyDailyReport();

	void setPropertyDailyReport(String propertyDailyReport);

	String getPropertyPin();

	void setPropertyPin(String propertyPin);

	String getPropertyIpAddress();

	void setPropertyIpAddress(String propertyIpAddress);

	String getPropertyComPortName();

	void setPropertyComPortName(String propertyComPortName);

	Integer getPropertyDeleteLog();

	void setPropertyDeleteLog(Integer propertyDeleteLog);

	Boolean getPropertyEnabled();

	void setPropertyEnabled(Boolean propertyEnabled);

	Boolean getPropertyGsmReport();

	void setPropertyGsmReport(Boolean propertyGsmReport);

	String getPropertyMailFrom();

	void setPropertyMailFrom(String propertyMailFrom);

	Integer getPropertyMailPeriod();

	void setPropertyMailPeriod(Integer propertyMailPeriod);

	String getPropertyMailHost();

	void setPropertyMailHost(String propertyMailHost);

	Integer getPropertyMailPort();

	void setPropertyMailPort(Integer propertyMailPort);

	/**
	 * The only accessor without a matching setter, so this value cannot be changed through this
	 * interface.
	 */
	String getDemo();
}
