/*
 * Form backing object for GSM modem settings: COM port name, IP address, a report flag and a PIN.
 */
package cz.peldezo.likee.web.commands;

public class GsmModemCommand {

	public static final String COMMAND_NAME = "gsmModemCommand";
	
	private String comPortName;
	
	private String ipAddress;
	
	/**
	 * A Boolean wrapper, so it can be null when unbound; for a wrapper type the get-prefixed
	 * getter below is the standard accessor.
	 */
	private Boolean gsmReport;
	
	private String pin;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public Boolean getGsmReport() {
		return gsmReport;
	}

	public String getComPortName() {
		return comPortName;
	}

	public void setComPortName(String comPortName) {
		this.comPortName = comPortName;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setGsmReport(Boolean gsmReport) {
		this.gsmReport = gsmReport;
	}

}
