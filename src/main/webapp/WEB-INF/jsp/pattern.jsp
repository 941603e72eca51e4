<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<c:choose>
  <c:when test="${patternCommand.action == 'new'}">
    <h2><spring:message code="pattern.titleNew"/>: <c:out value="${module.name}"/> / <c:out value="${url.urlName}"/></h2>
    <c:set var="formAction" value="${ctx}/newPattern.do"/>
  </c:when>
  <c:otherwise>
    <h2><spring:message code="pattern.titleUpdate"/>: <c:out value="${module.name}"/> / <c:out value="${url.urlName}"/></h2>
    <c:set var="formAction" value="${ctx}/updatePattern.do"/>
  </c:otherwise>
</c:choose>
<form:form commandName="patternCommand" action="${formAction}" method="post">
  <form:hidden path="action"/>
  <form:hidden path="urlId"/>
  <form:hidden path="patternId"/>
  <table>
    <tr>
      <td><label for="name"><spring:message code="pattern.name"/></label></td>
      <td><form:input path="name" id="name" size="40"/></td>
      <td><form:errors path="name" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="regExp"><spring:message code="pattern.regExp"/></label></td>
      <td><form:input path="regExp" id="regExp" size="60"/></td>
      <td><form:errors path="regExp" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="comparisonType"><spring:message code="pattern.comparisonType"/></label></td>
      <td>
        <form:select path="comparisonType" id="comparisonType">
          <form:option value="NO"><spring:message code="comparisonType.NO" htmlEscape="true"/></form:option>
          <form:option value="EQUALS"><spring:message code="comparisonType.EQUALS" htmlEscape="true"/></form:option>
          <form:option value="LOWER"><spring:message code="comparisonType.LOWER" htmlEscape="true"/></form:option>
          <form:option value="GREATER"><spring:message code="comparisonType.GREATER" htmlEscape="true"/></form:option>
          <form:option value="LOWER_EQUALS"><spring:message code="comparisonType.LOWER_EQUALS" htmlEscape="true"/></form:option>
          <form:option value="GREATER_EQUALS"><spring:message code="comparisonType.GREATER_EQUALS" htmlEscape="true"/></form:option>
        </form:select>
      </td>
      <td><form:errors path="comparisonType" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="vital"><spring:message code="pattern.value"/></label></td>
      <td><form:input path="vital" id="vital" size="10"/></td>
      <td><form:errors path="vital" cssClass="error"/></td>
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
      <td></td>
      <td><input type="submit" value="<spring:message code="common.save"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<p><a href="${ctx}/patterns.do?urlId=${url.urlId}"><spring:message code="common.back"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
