<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<%@ include file="/WEB-INF/jsp/include/configTabs.jspf" %>
<h2><spring:message code="gsmModem.title"/></h2>
<%@ include file="/WEB-INF/jsp/include/startStop.jspf" %>
<c:if test="${configSubmited}">
<p class="info"><spring:message code="common.saved"/></p>
</c:if>
<c:if test="${demo == 'true'}">
<p class="warning"><spring:message code="gsmModem.demo"/></p>
</c:if>
<form:form commandName="gsmModemCommand" action="${ctx}/gsmModem.do" method="post">
  <c:if test="${not SerialPortEnabled}"><form:hidden path="comPortName"/></c:if>
  <table>
    <tr>
      <td><label for="pin"><spring:message code="gsmModem.pin"/></label></td>
      <td><form:input path="pin" id="pin" size="5"/></td>
      <td><form:errors path="pin" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="ipAddress"><spring:message code="gsmModem.ipAddress"/></label></td>
      <td><form:input path="ipAddress" id="ipAddress" size="22"/> <spring:message code="gsmModem.ipAddressFormat"/></td>
      <td><form:errors path="ipAddress" cssClass="error"/></td>
    </tr>
    <c:if test="${SerialPortEnabled}">
    <tr>
      <td><label for="comPortName"><spring:message code="gsmModem.comPortName"/></label></td>
      <td><form:input path="comPortName" id="comPortName" size="10"/></td>
      <td><form:errors path="comPortName" cssClass="error"/></td>
    </tr>
    </c:if>
    <tr>
      <td><spring:message code="gsmModem.gsmReport"/></td>
      <td><form:checkbox path="gsmReport"/></td>
      <td><form:errors path="gsmReport" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="common.save"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<h2><spring:message code="atCommands.title"/></h2>
<table class="data">
  <tr>
    <th><spring:message code="atCommand.name"/></th>
    <th><spring:message code="atCommand.value"/></th>
    <th><spring:message code="atCommand.okResponse"/></th>
    <th><spring:message code="common.actions"/></th>
  </tr>
  <c:forEach items="${atCommands}" var="atCommand">
  <tr>
    <td><c:out value="${atCommand.atCommandName}"/></td>
    <td><c:out value="${atCommand.atCommandValue}"/></td>
    <td><c:out value="${atCommand.atCommandOkResponse}"/></td>
    <td><a href="${ctx}/updateAtCommand.do?atCommandId=${atCommand.atCommandId}"><spring:message code="common.edit"/></a></td>
  </tr>
  </c:forEach>
  <c:if test="${empty atCommands}">
  <tr><td colspan="4"><spring:message code="common.empty"/></td></tr>
  </c:if>
</table>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
