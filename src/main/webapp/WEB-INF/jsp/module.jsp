<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<c:choose>
  <c:when test="${moduleCommand.action == 'new'}">
    <h2><spring:message code="module.titleNew"/></h2>
    <c:set var="formAction" value="${ctx}/newModule.do"/>
  </c:when>
  <c:otherwise>
    <h2><spring:message code="module.titleUpdate"/></h2>
    <c:set var="formAction" value="${ctx}/updateModule.do"/>
  </c:otherwise>
</c:choose>
<form:form commandName="moduleCommand" action="${formAction}" method="post">
  <form:hidden path="action"/>
  <form:hidden path="moduleId"/>
  <table>
    <tr>
      <td><label for="name"><spring:message code="module.name"/></label></td>
      <td><form:input path="name" id="name" size="40"/></td>
      <td><form:errors path="name" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="order"><spring:message code="common.order"/></label></td>
      <td><form:input path="order" id="order" size="5"/></td>
      <td><form:errors path="order" cssClass="error"/></td>
    </tr>
    <tr>
      <td><spring:message code="common.enabled"/></td>
      <td><form:checkbox path="enabled"/></td>
      <td><form:errors path="enabled" cssClass="error"/></td>
    </tr>
    <tr>
      <td><spring:message code="module.reporters"/></td>
      <td>
        <c:forEach items="${reporters}" var="reporter">
        <form:checkbox path="report" value="${reporter.reporterId}" label="${reporter.name}"/><br>
        </c:forEach>
        <c:if test="${empty reporters}"><a href="${ctx}/newReporter.do"><spring:message code="reporters.new"/></a></c:if>
      </td>
      <td><form:errors path="report" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="common.save"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<p><a href="${ctx}/modules.do"><spring:message code="common.back"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
