package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.Reporter;

import java.util.List;

public interface SendEmailFacade {

	/**
	 * Snippet sends email with the subject and body to the every reporter in the list recipients.
	 * 
	 * @param recipients
	 *            valid non empty users list
	 * @param subject
	 *            email subject
	 * @param body
	 *            email body
	 * @return true when the email was successfully sent to reporters
	 */
	boolean sendEmailToReporters(List<Reporter> recipients, String subject, final String body);

	/**
	 * Snippet sends email with the subject and body to the every reporter in the list recipients with attachments
	 * from sourceFiles array.
	 * 
	 * @param recipients
	 *            valid non empty users list
	 * @param subject
	 *            email subject
	 * @param sourceFiles
	 *            valid files to be attached to email
	 * @param body
	 *            email body
	 * @return true when the email was successfully sent to reporters
	 */
	boolean sendEmailWithAttachmentsToReporters(List<Reporter> recipients, String subject,
			String[] sourceFiles, final String body);

	/**
	 * Sends email to the reporters with the new url and pattern errors.
	 */
	void sendErrorEmails();

}
