<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<c:choose>
  <c:when test="${reporterCommand.action == 'new'}">
    <h2><spring:message code="reporter.titleNew"/></h2>
    <c:set var="formAction" value="${ctx}/newReporter.do"/>
  </c:when>
  <c:otherwise>
    <h2><spring:message code="reporter.titleUpdate"/></h2>
    <c:set var="formAction" value="${ctx}/updateReporter.do"/>
  </c:otherwise>
</c:choose>
<form:form commandName="reporterCommand" action="${formAction}" method="post">
  <form:hidden path="action"/>
  <form:hidden path="reporterId"/>
  <table>
    <tr>
      <td><label for="name"><spring:message code="reporter.name"/></label></td>
      <td><form:input path="name" id="name" size="40"/></td>
      <td><form:errors path="name" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="mobile"><spring:message code="reporter.mobile"/></label></td>
      <td><form:input path="mobile" id="mobile" size="20"/> <spring:message code="reporter.mobileFormat"/></td>
      <td><form:errors path="mobile" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="email"><spring:message code="reporter.email"/></label></td>
      <td><form:input path="email" id="email" size="40"/></td>
      <td><form:errors path="email" cssClass="error"/></td>
    </tr>
    <tr>
      <td><spring:message code="reporter.enabledCall"/></td>
      <td><form:checkbox path="enabledCall"/></td>
      <td><form:errors path="enabledCall" cssClass="error"/></td>
    </tr>
    <tr>
      <td><spring:message code="common.enabled"/></td>
      <td><form:checkbox path="enabled"/></td>
      <td><form:errors path="enabled" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="order"><spring:message code="common.order"/></label></td>
      <td><form:input path="order" id="order" size="5"/></td>
      <td><form:errors path="order" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="common.save"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<p><a href="${ctx}/reporters.do"><spring:message code="common.back"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
