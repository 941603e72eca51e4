<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<c:choose>
  <c:when test="${urlCommand.action == 'new'}">
    <h2><spring:message code="url.titleNew"/>: <c:out value="${module.name}"/></h2>
    <c:set var="formAction" value="${ctx}/newUrl.do"/>
  </c:when>
  <c:otherwise>
    <h2><spring:message code="url.titleUpdate"/>: <c:out value="${module.name}"/></h2>
    <c:set var="formAction" value="${ctx}/updateUrl.do"/>
  </c:otherwise>
</c:choose>
<form:form commandName="urlCommand" action="${formAction}" method="post">
  <form:hidden path="action"/>
  <form:hidden path="moduleId"/>
  <form:hidden path="urlId"/>
  <table>
    <tr>
      <td><label for="url"><spring:message code="url.address"/></label></td>
      <td><form:input path="url" id="url" size="60"/></td>
      <td><form:errors path="url" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="urlName"><spring:message code="url.description"/></label></td>
      <td><form:input path="urlName" id="urlName" size="40"/></td>
      <td><form:errors path="urlName" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="order"><spring:message code="common.order"/></label></td>
      <td><form:input path="order" id="order" size="5"/></td>
      <td><form:errors path="order" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="severity"><spring:message code="common.severity"/></label></td>
      <td>
        <form:select path="severity" id="severity">
          <form:option value="WARNING"><spring:message code="severity.WARNING"/></form:option>
          <form:option value="ERROR"><spring:message code="severity.ERROR"/></form:option>
        </form:select>
      </td>
      <td><form:errors path="severity" cssClass="error"/></td>
    </tr>
    <tr>
      <td><spring:message code="common.enabled"/></td>
      <td><form:checkbox path="enabled"/></td>
      <td><form:errors path="enabled" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="common.save"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<p><a href="${ctx}/urls.do?moduleId=${module.moduleId}"><spring:message code="common.back"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
