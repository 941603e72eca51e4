/*
 * Sends HTML notification emails to the enabled reporters of a module about failed URL checks and
 * failed log patterns, and also sends plain or attachment-carrying emails to a given list of
 * reporters. The public sendErrorEmails runs the URL rows first and the pattern rows second. Each
 * row is expanded into its LogUrl records, sendUrlEmail or sendPatternsEmail builds an HTML body,
 * and each record is stored with the send result as its emailSend flag. The two public
 * ...ToReporters methods turn reporter emails into addresses and hand them to sendEmail or
 * sendEmailWithAttachments, which open a JavaMail session from the configured host and port.
 * Collaborators are injected through setters, and the demo flag turns error reporting off.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LogPatternFacade;
import cz.peldezo.likee.business.facade.LogUrlFacade;
import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.facade.SendEmailFacade;
import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.PatternComparisonType;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;
import cz.peldezo.likee.web.ResourceBundleWithDefaultMessageSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Logic which provides methods for sending emails to logUrl reporters.
 *
 */
@Transactional(propagation = Propagation.REQUIRED)
public class SendEmailLogic implements SendEmailFacade {

    /**
     * JavaMail property keys filled by initializeSmtpServer; the host goes under the generic
     * mail.host key, which the SMTP transport falls back to when no protocol-specific host is set.
     */
    private static String MAIL_HOST = "mail.host";
    private static String MAIL_PORT = "mail.smtp.port";
    /**
     * Content type used for the HTML body in both send paths; UTF-8 keeps non-ASCII labels and
     * data intact.
     */
    private static String CONTEXT_TYPE = "text/html; charset=UTF-8";
    /**
     * Port used by initializeSmtpServer when the configuration returns no port.
     */
    private static Integer DEFAULT_SMTP_PORT = 25;
    private ConfigFacade configLogic;
    private LogUrlFacade logUrlLogic;
    private LogPatternFacade logPatternLogic;
    private ModuleFacade moduleLogic;
    private ReporterFacade reporterLogic;
    private LikeeUtilsFacade likeeUtilsLogic;
    /**
     * When true, sendErrorEmails does nothing at all: no email is sent and no record is updated.
     */
    private boolean demo;

    /**
     * Supplies every label, heading and subject template used in the email bodies, looked up by
     * key.
     */
    private ResourceBundleWithDefaultMessageSource messageSource;

    public LikeeUtilsFacade getLikeeUtilsLogic() {
        return likeeUtilsLogic;
    }

    public void setLikeeUtilsLogic(LikeeUtilsFacade likeeUtilsLogic) {
        this.likeeUtilsLogic = likeeUtilsLogic;
    }


    public ResourceBundleWithDefaultMessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(ResourceBundleWithDefaultMessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * Decides which query reloads the LogUrl records of a row and whether sendUrlEmail or
     * sendPatternsEmail writes the body.
     */
    public enum ErrorType {

        URL, PATTERN
    }

    /**
     * Builds one email with every valid reporter address as a TO recipient and returns what
     * sendEmail returns. An address that fails to parse is logged at SEVERE and skipped, so one
     * bad entry does not stop the rest. If none is valid, an empty recipient array is still passed
     * on.
     */
    @Override
    public boolean sendEmailToReporters(List<Reporter> reporters, String message, String subject) {

        boolean okSent = false;

        // a reporter with an invalid address is left out, the others get the email
        List<Address> address = new ArrayList<Address>();
        for (int it = 0; it < reporters.size(); it++) {
            String email = reporters.get(it).getEmail();
            try {
                address.add(new InternetAddress(email));
            } catch (AddressException ex) {
                Logger.getLogger(MainLoopLogic.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        okSent = sendEmail(address.toArray(new Address[address.size()]), message, subject);
        return okSent;
    }

    /**
     * Same address handling as sendEmailToReporters, but each entry of attachments is a file path
     * added as its own MIME part by sendEmailWithAttachments.
     */
    @Override
    public boolean sendEmailWithAttachmentsToReporters(List<Reporter> reporters, String message, String[] attachments, String subject) {

        boolean okSent = false;

        // a reporter with an invalid address is left out, the others get the email
        List<Address> address = new ArrayList<Address>();
        for (int it = 0; it < reporters.size(); it++) {
            String email = reporters.get(it).getEmail();
            try {
                address.add(new InternetAddress(email));
            } catch (AddressException ex) {
                Logger.getLogger(MainLoopLogic.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        okSent = sendEmailWithAttachments(address.toArray(new Address[address.size()]), message, attachments, subject);
        return okSent;
    }

    /**
     * Public entry point. A dontSendCount of 0 means any row with at least one error is handled,
     * and false means one email per LogUrl record rather than one per row.
     */
    public void sendErrorEmails() {

        List<Object[]> notSentUrlList = logUrlLogic.getNotSentEmailLogUrlsBadUrl();
        sendErrorEmails(notSentUrlList, 0, false, ErrorType.URL);
        List<Object[]> notSentPatternList = logUrlLogic.getNotSentEmailLogUrlsBadPatterns();
        sendErrorEmails(notSentPatternList, 0, false, ErrorType.PATTERN);
    }

    /**
     * Returns a Properties instance
     *
     * @return the Properties instance
     */
    private Properties initializeSmtpServer() {

        Properties props = new Properties();
        // A missing port falls back to 25, so a configuration with only a host still yields host
        // plus port 25.
        Integer smtpPort = configLogic.getPropertyMailPort() == null ? DEFAULT_SMTP_PORT : configLogic.getPropertyMailPort();
        props.put(MAIL_HOST, configLogic.getPropertyMailHost());
        props.put(MAIL_PORT, smtpPort);
        return props;
    }

    /**
     * Converts a plain text value to its HTML representation.
     *
     * @param value the plain text value
     * @return the value with HTML special characters replaced by entities
     */
    private static String escapeHtml(String value) {
        // A null value stays null; when StringBuffer.append receives that null, the email shows
        // the text "null".
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each character is replaced at most once, so "a<b & 'c'" becomes "a&lt;b &amp;
            // &#39;c&#39;", and an existing "&lt;" becomes "&amp;lt;".
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Send email using SMTP.
     *
     * @param recipients - recipients of the email
     * @param message - body of the message
     * @param subject - subject of the message
     * @return true when the email has been successfully sent to SMTP, otherwise
     * false
     */
    private boolean sendEmail(Address[] recipients, String message, String subject) {

        boolean okSent = false;

        try {

            // A new session is built for every send from the current configuration, so a changed
            // host or port applies to the next email; no authenticator is passed.
            Session session = Session.getInstance(initializeSmtpServer(), null);

            MimeMessage msg = new MimeMessage(session);
            // A sender address that fails to parse throws AddressException, which is a
            // MessagingException, so the method logs it and returns false.
            msg.setFrom(new InternetAddress(configLogic.getPropertyMailFrom()));
            msg.setRecipients(Message.RecipientType.TO, recipients);

            // Set email subject
            msg.setSubject(subject);

            // Set send date
            msg.setSentDate(new Date());

            // Add the HTML body
            msg.setContent(message, CONTEXT_TYPE);
            // okSent becomes true only when Transport.send returns normally. Any
            // MessagingException is logged and yields false, and runtime exceptions are not caught
            // here.
            Transport.send(msg);
            okSent = true;

        } catch (MessagingException e) {
            Logger.getLogger(SendEmailLogic.class.getName()).log(Level.SEVERE, null, e);
        }

        return okSent;
    }

    /**
     * Send email to list of recipients.
     *
     * @param recipients - recipients of the email
     * @param message - body of the message
     * @param attachments - list of file names which are added as attachments
     * @param subject - subject of the message
     * @return true when the email has been successfully sent to SMTP, otherwise
     * false
     */
    private boolean sendEmailWithAttachments(Address[] recipients, String message, String[] attachments, String subject) {


        boolean okSent = false;

        try {
            Session session = Session.getInstance(initializeSmtpServer(), null);

            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(configLogic.getPropertyMailFrom()));
            msg.setRecipients(Message.RecipientType.TO, recipients);

            // Set email subject
            msg.setSubject(subject);
            // Set send date
            msg.setSentDate(new Date());

            // The HTML part is added first so it is the main body; the files follow as further
            // parts of the multipart.
            MimeBodyPart mbpMessage = new MimeBodyPart();
            mbpMessage.setContent(message, CONTEXT_TYPE);

            Multipart mp = new MimeMultipart();
            mp.addBodyPart(mbpMessage);

            for (int i = 0; i < attachments.length; i++) {
                // attach the file to the message
                MimeBodyPart mbpAttachment = new MimeBodyPart();
                // FileDataSource only wraps the path; the file is read when the message is written
                // during Transport.send.
                FileDataSource fds = new FileDataSource(attachments[i]);
                mbpAttachment.setDataHandler(new DataHandler(fds));
                // The attachment name is the last path component, for example "/tmp/report.csv" is
                // attached as "report.csv".
                mbpAttachment.setFileName(fds.getName());
                mp.addBodyPart(mbpAttachment);
            }

            msg.setContent(mp);
            Transport.send(msg);
            okSent = true;

        } catch (MessagingException e) {
            Logger.getLogger(SendEmailLogic.class.getName()).log(Level.SEVERE, null, e);
        }

        return okSent;
    }

    /**
     * Sends notification emails about errors of URLs or patterns which have
     * not been reported yet. When no mail host is configured, the errors are
     * only marked as sent.
     *
     * @param logUrlList rows of (url id, module id, count of errors found)
     * @param dontSendCount no email is sent if the count of errors found is
     * not greater than this value
     * @param sendOneEmailForAllErrors if it is true, one email is sent for all
     * errors, otherwise one email per error
     * @param errorType type of the reported errors
     */
    private void sendErrorEmails(List logUrlList, int dontSendCount, boolean sendOneEmailForAllErrors, ErrorType errorType) {

        // Demo mode skips every row, so records keep their current emailSend state.
        if (!demo) {
            Object[] notSentUrls;
            notSentUrls = logUrlList.toArray();
            for (int i = 0; i < logUrlList.size(); i++) {

                // Each row is an Object[] of url id, module id and count of errors found; the
                // casts require the query to return Long values in that order.
                Object[] result = (Object[]) notSentUrls[i];
                Long urlId = (Long) result[0];
                Long moduleId = (Long) result[1];
                Long countOfErrorsFound = (Long) result[2];

                // With an empty mail host nothing is sent: every record of the row is marked as
                // sent, and the error count threshold is not checked in this branch.
                if ("".equals(configLogic.getPropertyMailHost())) {
                    List<LogUrl> logUrlList2 = null;
                    if (errorType == ErrorType.URL) {
                        logUrlList2 = logUrlLogic.getNotSentEmailLogUrlsBadUrl(urlId);
                    } else {
                        logUrlList2 = logUrlLogic.getNotSentEmailLogUrlsBadPatterns(urlId);
                    }
                    if (logUrlList2 != null) {
                        for (LogUrl logUrl : logUrlList2) {
                            logUrl.setEmailSend(Boolean.TRUE);
                            logUrlLogic.updateLogUrl(logUrl);
                        }
                    }
                } else if (countOfErrorsFound > dontSendCount) {

                    Module module = moduleLogic.findModuleByPK(moduleId);
                    // Pattern emails use these reporters, looked up from the row's module id;
                    // sendUrlEmail looks up its own from the record's module id.
                    List<Reporter> reporters = reporterLogic.getEnabledReportersForModule(module);
                    List<LogUrl> logUrlList2 = null;
                    if (errorType == ErrorType.URL) {
                        logUrlList2 = logUrlLogic.getNotSentEmailLogUrlsBadUrl(urlId);
                    } else {
                        logUrlList2 = logUrlLogic.getNotSentEmailLogUrlsBadPatterns(urlId);
                    }
                    if (logUrlList2 != null && logUrlList2.size() > 0) {
                        boolean okSent = false;
                        // In one-email mode the last record stands for the whole row, and for
                        // patterns only that record's patterns are listed.
                        if (sendOneEmailForAllErrors) {
                            if (errorType == ErrorType.URL) {
                                okSent = sendUrlEmail(logUrlList2.get(logUrlList2.size() - 1));
                            } else {
                                okSent = sendPatternsEmail(logPatternLogic.getLogPatternForLogUrl(logUrlList2.get(logUrlList2.size() - 1)), reporters);
                            }
                        }
                        // Every record is updated. In one-email mode all of them get the single
                        // send result, and otherwise each gets its own. A record whose module has
                        // no enabled reporters gets true, because both builders return true in
                        // that case.
                        for (LogUrl logUrl : logUrlList2) {
                            if (!sendOneEmailForAllErrors) {
                                if (errorType == ErrorType.URL) {
                                    okSent = sendUrlEmail(logUrl);
                                } else {
                                    okSent = sendPatternsEmail(logPatternLogic.getLogPatternForLogUrl(logUrl), reporters);
                                }
                            }
                            logUrl.setEmailSend(okSent);
                            logUrlLogic.updateLogUrl(logUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the HTML report for one failed URL record and sends it to the enabled reporters of
     * the record's module. It returns true without sending when there are none, so the caller
     * marks the record as sent.
     */
    private boolean sendUrlEmail(LogUrl logUrl) {

        Long moduleId = logUrl.getModuleId();
        Module module = moduleLogic.findModuleByPK(moduleId);
        String moduleName = module.getName();
        List<Reporter> reporters = reporterLogic.getEnabledReportersForModule(module);
        if (reporters.size() > 0) {
            // Pattern gives day.month.year and 24-hour hour:minute in the default time zone.
            DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");

            Date dateTime = logUrl.getDateTime();
            String urlResponse = logUrl.getUrlResponse();
            String url = logUrl.getUrl();
            String urlName = logUrl.getUrlName();
            Long timeLoop = logUrl.getTimeLoop();
            UrlAndPatternSeverity severity = logUrl.getSeverity();

            // The title and the first three table rows repeat date, module and URL name. Text
            // fields pass through escapeHtml, while timeLoop and severity are appended through
            // their toString.
            StringBuffer messageBuffer = new StringBuffer("<html>\n");
            messageBuffer.append("  <head>");
            messageBuffer.append("    <style type=\"text/css\">\n");
            messageBuffer.append("      body {margin: 0; padding: 20px 0; text-align: left; font-size: 12px; font-family: Arial, Helvetica, sans-serif; background-color: #FFFFFF; color: #6E6E6E; line-height: 1.8em;}\n");
            messageBuffer.append("      table { font-size: 12px; font-family: Arial, Helvetica, sans-serif;line-height: 1.8em;}\n");
            messageBuffer.append("      td.left { text-align: left;}\n");
            messageBuffer.append("      td.right { text-align: left;}\n");
            messageBuffer.append("    </style>\n");
            messageBuffer.append("    <title>");
            messageBuffer.append(messageSource.getMessage("email-dateTime", null, null));
            messageBuffer.append(": ");
            messageBuffer.append(df.format(dateTime));
            messageBuffer.append(" ");
            messageBuffer.append(messageSource.getMessage("email-module", null, null));
            messageBuffer.append(": ");
            messageBuffer.append(escapeHtml(moduleName));
            messageBuffer.append(" ");
            messageBuffer.append(messageSource.getMessage("email-urlName", null, null));
            messageBuffer.append(": ");
            messageBuffer.append(escapeHtml(urlName));
            messageBuffer.append("</title>\n");
            messageBuffer.append("  </head>\n");
            messageBuffer.append("  <body>\n");

            messageBuffer.append("    <table>\n");

            messageBuffer.append("      <tr>\n");
            messageBuffer.append("        <td class=\"left\">");
            messageBuffer.append(messageSource.getMessage("email-dateTime", null, null));
            messageBuffer.append(": </td>\n");
            messageBuffer.append("        <td class=\"right\">");
            messageBuffer.append(df.format(dateTime));
            messageBuffer.append("</td>\n");
            messageBuffer.append("      </tr>\n");

            messageBuffer.append("      <tr>\n");
            messageBuffer.append("        <td class=\"left\"><b>");
            messageBuffer.append(messageSource.getMessage("email-module", null, null));
            messageBuffer.append(": </b></td>\n");
            messageBuffer.append("        <td class=\"right\"><b>");
            messageBuffer.append(escapeHtml(moduleName));
            messageBuffer.append("</b></td>\n");
            messageBuffer.append("      </tr>\n");

            messageBuffer.append("      <tr>\n");
            messageBuffer.append("        <td class=\"left\"><b>");
            messageBuffer.append(messageSource.getMessage("email-urlName", null, null));
            messageBuffer.append(": </b></td>\n");
            messageBuffer.append("        <td class=\"right\"><b>");
            messageBuffer.append(escapeHtml(urlName));
            messageBuffer.append("</b></td>\n");
            messageBuffer.append("      </tr>\n");

            messageBuffer.append("      <tr>\n");
            messageBuffer.append("        <td class=\"left\">");
            messageBuffer.append(messageSource.getMessage("email-url", null, null));
            messageBuffer.append(": </td>\n");
            messageBuffer.append("        <td class=\"right\"><a href=\"");
            // The URL is escaped inside the href attribute as well, where an unescaped double
            // quote would end the attribute value.
            messageBuffer.append(escapeHtml(url));
            messageBuffer.append("\">");
            messageBuffer.append(escapeHtml(url));
            messageBuffer.append("</a></td>\n");
            messageBuffer.append("      </tr>\n");

            messageBuffer.append("      <tr>\n");
            messageBuffer.append("        <td class=\"left\">");
            messageBuffer.append(messageSource.getMessage("email-timeLoop", null, null));
            messageBuffer.append(": </td>\n");
            messageBuffer.append("        <td class=\"right\">");
            messageBuffer.append(timeLoop);
            messageBuffer.append("</td>\n");
            messageBuffer.append("      </tr>\n");

            messageBuffer.append("      <tr>\n");
            messageBuffer.append("        <td class=\"left\">");
            messageBuffer.append(messageSource.getMessage("email-urlType", null, null));
            messageBuffer.append(": </td>\n");
            messageBuffer.append("        <td class=\"right\">");
            messageBuffer.append(severity);
            messageBuffer.append("</td>\n");
            messageBuffer.append("      </tr>\n");

            messageBuffer.append("      <tr>\n");
            messageBuffer.append("        <td class=\"left\"><b>");
            messageBuffer.append(messageSource.getMessage("email-urlStatus", null, null));
            messageBuffer.append(": </b></td>\n");
            messageBuffer.append("        <td class=\"right\"><b>");
            messageBuffer.append(escapeHtml(urlResponse));
            messageBuffer.append("</b></td>\n");
            messageBuffer.append("      </tr>\n");


            messageBuffer.append("    </table>\n");


            messageBuffer.append("  </body>\n");
            messageBuffer.append("</html>\n");

            // The subject template gets the URL name as its first argument and the module name as
            // its second.
            String args[] = new String[2];
            args[0] = urlName;
            args[1] = moduleName;
            String subject = messageSource.getMessage("emailSbj-url", args, null);
            boolean okSent = sendEmailToReporters(reporters, messageBuffer.toString(), subject);

            return okSent;
        } else {
            return true;
        }
    }

    /**
     * Builds an HTML table with one row per pattern and sends it to the given reporters, returning
     * true without building anything when the list is empty. logPatterns must hold at least one
     * entry, since the heading reads get(0).
     */
    private boolean sendPatternsEmail(List<LogPattern> logPatterns, List<Reporter> reporters) {

        if (reporters.size() > 0) {

            // The CSS classes patternFail, patternWarning and patternOk colour the table rows
            // chosen in the loop below.
            StringBuffer messageBuffer = new StringBuffer("<html>\n");
            messageBuffer.append("  <head>");
            messageBuffer.append("    <style type=\"text/css\">\n");
            messageBuffer.append("       body {margin: 0; padding: 20px 0; text-align: left; font-size: 12px; font-family: Arial, Helvetica, sans-serif; background-color: #FFFFFF; color: #6E6E6E; line-height: 1.8em; }\n");
            messageBuffer.append("       table  {border-color:#6E6E6E;border-collapse:collapse;text-align:center;font-size: 12px; font-family: Arial, Helvetica, sans-serif;line-height: 1.8em;}}\n");
            messageBuffer.append("       table th,table td {padding:5px;}\n");
            messageBuffer.append("       tr.patternFail{background-color: #9B0000;    color: white;}\n");
            messageBuffer.append("       tr.patternWarning{background-color: #F87F23;    color: white;}\n");
            messageBuffer.append("       tr.patternOk{background-color: #CBE0A4;    color: #6C8342;}\n");
            messageBuffer.append("       h2{text-align:left;font-size: 14px; font-family: Arial, Helvetica, sans-serif;line-height: 1.8em;}\n");
            messageBuffer.append("    </style>\n");
            messageBuffer.append("    <title>");
            messageBuffer.append("</title>\n");
            messageBuffer.append("  </head>\n");
            messageBuffer.append("  <body >\n");

            // The heading takes module name, URL and URL name from the first pattern only.
            StringBuffer msgTitle = new StringBuffer();
            msgTitle.append("<h2>");
            msgTitle.append(messageSource.getMessage("logUrls-moduleName", null, null));
            msgTitle.append(" ");
            msgTitle.append("\"" + escapeHtml(logPatterns.get(0).getLogUrl().getModuleName()) + "\" : ");
            msgTitle.append(" ");
            msgTitle.append(messageSource.getMessage("logUrls-url", null, null));
            msgTitle.append(" ");
            msgTitle.append("<a href=\"" + escapeHtml(logPatterns.get(0).getUrl()) + "\">\"" + escapeHtml(logPatterns.get(0).getUrlName()) + "\"</a>");
            msgTitle.append("</h2>");
            messageBuffer.append(msgTitle.toString());
            messageBuffer.append("    <table border=\"1\" >\n");

            messageBuffer.append("      <tr>\n");
            messageBuffer.append("        <th>");
            messageBuffer.append(messageSource.getMessage("email-dateTime", null, null));
            messageBuffer.append("</th>\n");
            messageBuffer.append("        <th>");
            messageBuffer.append(messageSource.getMessage("email-patternName", null, null));
            messageBuffer.append("</th>\n");
            messageBuffer.append("        <th>");
            messageBuffer.append(messageSource.getMessage("email-regExp", null, null));
            messageBuffer.append("</th>\n");
            messageBuffer.append("        <th>");
            messageBuffer.append(messageSource.getMessage("email-regExpValue", null, null));
            messageBuffer.append("</th>\n");
            messageBuffer.append("        <th>");
            messageBuffer.append(messageSource.getMessage("email-conditionType", null, null));
            messageBuffer.append("</th>\n");
            messageBuffer.append("        <th>");
            messageBuffer.append(messageSource.getMessage("email-criticalValue", null, null));
            messageBuffer.append("</th>\n");
            messageBuffer.append("      </tr>\n");

        // Both are overwritten on each pass, so the subject uses the module and URL name of the
        // last pattern.
        String urlName=null;
          String module=null;
            for (LogPattern logPattern : logPatterns) {

                boolean patternStatus = logPattern.getPatternStatus();
                DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                Date dateTime = logPattern.getDateTime();
                 module =  logPattern.getLogUrl().getModuleName();
                String name = logPattern.getName();
                String regExp = logPattern.getRegExp();
                PatternComparisonType comparisonType = logPattern.getComparisonType();
                Integer valueDb = logPattern.getValueDb();
                String valueSp = logPattern.getValueSp();
                 urlName = logPattern.getUrlName();
                logPattern.getUrl();
                UrlAndPatternSeverity patternSeverity = logPattern.getSeverity();

                // A failed pattern with ERROR severity gets patternFail, and a failed one with
                // WARNING gets patternWarning. A passed pattern, or a failed one with any other
                // severity, gets patternOk.
                if (!patternStatus && UrlAndPatternSeverity.ERROR.equals(patternSeverity)) {
                    messageBuffer.append("      <tr class=\"patternFail\">\n");
                } else if (!patternStatus && UrlAndPatternSeverity.WARNING.equals(patternSeverity)) {
                    messageBuffer.append("      <tr class=\"patternWarning\">\n");
                } else {
                    messageBuffer.append("      <tr class=\"patternOk\">\n");
                }

                messageBuffer.append("        <td>");
                messageBuffer.append(df.format(dateTime));
                messageBuffer.append("</td>\n");
                messageBuffer.append("        <td>");
                messageBuffer.append(escapeHtml(name));
                messageBuffer.append("</td>\n");
                messageBuffer.append("        <td>");
                messageBuffer.append(escapeHtml(regExp));
                messageBuffer.append("</td>\n");
                // valueSp fills the column headed by the regExp value label, and valueDb the one
                // headed by the critical value label.
                messageBuffer.append("        <td>");
                messageBuffer.append(escapeHtml(valueSp));
                messageBuffer.append("</td>\n");
                messageBuffer.append("        <td>");
                messageBuffer.append(PatternComparisonType.getComparisonType(comparisonType));
                messageBuffer.append("</td>\n");
                messageBuffer.append("        <td>");
                messageBuffer.append(valueDb);
                messageBuffer.append("</td>\n");
                messageBuffer.append("      </tr>\n");
            }

            messageBuffer.append("    </table>\n");


            messageBuffer.append("  </body>\n");
            messageBuffer.append("</html>\n");
            // Argument order here is module first and URL name second, the reverse of the URL
            // subject.
            String args[] = new String[2];
            args[0] = module;
            args[1] = urlName;
            String subject = messageSource.getMessage("emailSbj-pattern", args, null);

            boolean okSent = sendEmailToReporters(reporters, messageBuffer.toString(), subject);

            return okSent;
        } else {
            return true;
        }
    }

    public void setConfigLogic(ConfigFacade configLogic) {
        this.configLogic = configLogic;
    }

    public void setLogUrlLogic(LogUrlFacade logUrlLogic) {
        this.logUrlLogic = logUrlLogic;
    }

    public void setModuleLogic(ModuleFacade moduleLogic) {
        this.moduleLogic = moduleLogic;
    }

    public void setLogPatternLogic(LogPatternFacade logPatternLogic) {
        this.logPatternLogic = logPatternLogic;
    }

    public void setReporterLogic(ReporterFacade reporterLogic) {
        this.reporterLogic = reporterLogic;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }
}
