<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="patterns.title"/>: <c:out value="${url.module.name}"/> / <c:out value="${url.urlName}"/></h2>
<p><c:out value="${url.name}"/></p>
<p>
  <a href="${ctx}/urls.do?moduleId=${url.module.moduleId}"><spring:message code="patterns.backToUrls"/></a> |
  <a href="${ctx}/newPattern.do?urlId=${url.urlId}"><spring:message code="patterns.new"/></a>
</p>
<form:form commandName="patternListCommand" action="${ctx}/patterns.do" method="get">
  <input type="hidden" name="urlId" value="${url.urlId}"/>
  <input type="hidden" name="moduleId" value="${url.module.moduleId}"/>
  <table class="data">
    <tr>
      <th></th>
      <th><spring:message code="common.order"/></th>
      <th><spring:message code="pattern.name"/></th>
      <th><spring:message code="pattern.regExp"/></th>
      <th><spring:message code="pattern.comparisonType"/></th>
      <th><spring:message code="pattern.value"/></th>
      <th><spring:message code="common.severity"/></th>
      <th><spring:message code="common.state"/></th>
      <th><spring:message code="common.actions"/></th>
    </tr>
    <c:forEach items="${patterns}" var="pattern">
    <tr<c:if test="${not pattern.enabled}"> class="disabled"</c:if>>
      <td><input type="checkbox" name="selectedPatterns" value="${pattern.patternId}"/></td>
      <td><c:out value="${pattern.order}"/></td>
      <td><c:out value="${pattern.name}"/></td>
      <td><c:out value="${pattern.regExp}"/></td>
      <td><c:if test="${not empty pattern.comparisonType}"><spring:message code="comparisonType.${pattern.comparisonType}" htmlEscape="true"/></c:if></td>
      <td><c:out value="${pattern.vital}"/></td>
      <td><c:if test="${not empty pattern.severity}"><spring:message code="severity.${pattern.severity}"/></c:if></td>
      <td>
        <c:choose>
          <c:when test="${pattern.enabled}"><spring:message code="common.enabled"/></c:when>
          <c:otherwise><spring:message code="common.disabled"/></c:otherwise>
        </c:choose>
      </td>
      <td>
        <a href="${ctx}/updatePattern.do?patternId=${pattern.patternId}"><spring:message code="common.edit"/></a>
        <c:choose>
          <c:when test="${pattern.enabled}"><a href="${ctx}/deletePattern.do?patternId=${pattern.patternId}"><spring:message code="common.delete"/></a></c:when>
          <c:otherwise><a href="${ctx}/activatePattern.do?patternId=${pattern.patternId}"><spring:message code="common.activate"/></a></c:otherwise>
        </c:choose>
      </td>
    </tr>
    </c:forEach>
    <c:if test="${empty patterns}">
    <tr><td colspan="9"><spring:message code="common.empty"/></td></tr>
    </c:if>
  </table>
  <p>
    <button type="submit" name="delete" value="delete"><spring:message code="common.deleteSelected"/></button>
    <button type="submit" name="activate" value="activate"><spring:message code="common.activateSelected"/></button>
  </p>
</form:form>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
