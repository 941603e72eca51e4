package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.Reporter;

import java.util.List;

/**
 * Both send methods report success as a boolean, so callers must check the result. Recipients must
 * be a non-empty list. sendErrorEmails returns nothing and gives no such signal.
 */
public interface SendEmailFacade {

	/**
	 * Snippet sends email with the subject and body to the every reporter in the list recipients.
	 * 
	 * @param recipients
	 *            valid non empty users list
	 * @param body
	 *            email body
	 * @param subject
	 *            email subject
	 * @return true when the email was successfully sent to reporters
	 */
	boolean sendEmailToReporters(List<Reporter> recipients, String body, final String subject);

	/**
	 * Snippet sends email with the subject and body to the every reporter in the list recipients with attachments
	 * from sourceFiles array.
	 * 
	 * @param recipients
	 *            valid non empty users list
	 * @param body
	 *            email body
	 * @param sourceFiles
	 *            valid files to be attached to email
	 * @param subject
	 *            email subject
	 * @return true when the email was successfully sent to reporters
	 */
	boolean sendEmailWithAttachmentsToReporters(List<Reporter> recipients, String body,
			String[] sourceFiles, final String subject);

	/**
	 * Sends email to the reporters with the new url and pattern errors.
	 */
	void sendErrorEmails();

}
