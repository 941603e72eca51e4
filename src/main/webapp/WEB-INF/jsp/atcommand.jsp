<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<%@ include file="/WEB-INF/jsp/include/configTabs.jspf" %>
<h2><spring:message code="atCommand.title"/>: <c:out value="${atCommandCommand.atCommandName}"/></h2>
<%@ include file="/WEB-INF/jsp/include/startStop.jspf" %>
<c:if test="${demo == 'true'}">
<p class="warning"><spring:message code="gsmModem.demo"/></p>
</c:if>
<form:form commandName="atCommandCommand" action="${ctx}/updateAtCommand.do" method="post">
  <form:hidden path="action"/>
  <form:hidden path="atCommandId"/>
  <form:hidden path="atCommandName"/>
  <table>
    <tr>
      <td><spring:message code="atCommand.name"/></td>
      <td><c:out value="${atCommandCommand.atCommandName}"/></td>
      <td></td>
    </tr>
    <tr>
      <td><label for="atCommandValue"><spring:message code="atCommand.value"/></label></td>
      <td><form:input path="atCommandValue" id="atCommandValue" size="40"/></td>
      <td><form:errors path="atCommandValue" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="atCommandOkResponse"><spring:message code="atCommand.okResponse"/></label></td>
      <td><form:input path="atCommandOkResponse" id="atCommandOkResponse" size="40"/></td>
      <td><form:errors path="atCommandOkResponse" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="common.save"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<p><a href="${ctx}/gsmModem.do"><spring:message code="common.back"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
