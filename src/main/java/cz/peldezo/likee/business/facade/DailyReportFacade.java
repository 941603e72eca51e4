package cz.peldezo.likee.business.facade;

/**
 * deleteLog removes only entries already sent. Entries not yet flagged by markLogsAsSent survive
 * it.
 */
public interface DailyReportFacade {

	/**
	 * Delete log urls and log patterns from database which are older than specified user
	 * parameter and whose are sent via email/gsm.
	 */
	void deleteLog();

	/**
	 * Send daily report via email. All url and patterns errors are included.
	 */
	void sendDailyReport();

	/**
	 * Mark all log urls and log patterns as sent in database.
	 */
	void markLogsAsSent();

}
