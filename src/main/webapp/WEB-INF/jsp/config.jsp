<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<%@ include file="/WEB-INF/jsp/include/configTabs.jspf" %>
<h2><spring:message code="config.title"/></h2>
<%@ include file="/WEB-INF/jsp/include/startStop.jspf" %>
<c:if test="${configSubmited}">
<p class="info"><spring:message code="common.saved"/></p>
</c:if>
<c:if test="${demo == 'true'}">
<p class="warning"><spring:message code="config.demo"/></p>
</c:if>
<form:form commandName="configCommand" action="${ctx}/updateConfig.do" method="post">
  <form:hidden path="action"/>
  <table>
    <tr>
      <td><label for="sampleTime"><spring:message code="config.sampleTime"/></label></td>
      <td><form:input path="sampleTime" id="sampleTime" size="10"/></td>
      <td><form:errors path="sampleTime" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="dailyReport"><spring:message code="config.dailyReport"/></label></td>
      <td><form:input path="dailyReport" id="dailyReport" size="30"/></td>
      <td><form:errors path="dailyReport" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="urlCall"><spring:message code="config.urlCall"/></label></td>
      <td><form:input path="urlCall" id="urlCall" size="5"/></td>
      <td><form:errors path="urlCall" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="patternCall"><spring:message code="config.patternCall"/></label></td>
      <td><form:input path="patternCall" id="patternCall" size="5"/></td>
      <td><form:errors path="patternCall" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="deleteLog"><spring:message code="config.deleteLog"/></label></td>
      <td><form:input path="deleteLog" id="deleteLog" size="5"/></td>
      <td><form:errors path="deleteLog" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="mailPeriod"><spring:message code="config.mailPeriod"/></label></td>
      <td><form:input path="mailPeriod" id="mailPeriod" size="10"/></td>
      <td><form:errors path="mailPeriod" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="mailFrom"><spring:message code="config.mailFrom"/></label></td>
      <td><form:input path="mailFrom" id="mailFrom" size="40"/></td>
      <td><form:errors path="mailFrom" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="mailHost"><spring:message code="config.mailHost"/></label></td>
      <td><form:input path="mailHost" id="mailHost" size="40"/></td>
      <td><form:errors path="mailHost" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="mailPort"><spring:message code="config.mailPort"/></label></td>
      <td><form:input path="mailPort" id="mailPort" size="5"/></td>
      <td><form:errors path="mailPort" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="common.save"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
