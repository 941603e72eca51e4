<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="reporters.title"/></h2>
<p><a href="${ctx}/newReporter.do"><spring:message code="reporters.new"/></a></p>
<table class="data">
  <tr>
    <th><spring:message code="common.order"/></th>
    <th><spring:message code="reporter.name"/></th>
    <th><spring:message code="reporter.mobile"/></th>
    <th><spring:message code="reporter.email"/></th>
    <th><spring:message code="reporter.enabledCall"/></th>
    <th><spring:message code="common.state"/></th>
    <th><spring:message code="common.actions"/></th>
  </tr>
  <c:forEach items="${reporters}" var="reporter">
  <tr<c:if test="${not reporter.enabled}"> class="disabled"</c:if>>
    <td><c:out value="${reporter.order}"/></td>
    <td><c:out value="${reporter.name}"/></td>
    <td><c:out value="${reporter.mobile}"/></td>
    <td><c:out value="${reporter.email}"/></td>
    <td>
      <c:choose>
        <c:when test="${reporter.enabledCall}"><spring:message code="common.yes"/></c:when>
        <c:otherwise><spring:message code="common.no"/></c:otherwise>
      </c:choose>
    </td>
    <td>
      <c:choose>
        <c:when test="${reporter.enabled}"><spring:message code="common.enabled"/></c:when>
        <c:otherwise><spring:message code="common.disabled"/></c:otherwise>
      </c:choose>
    </td>
    <td>
      <a href="${ctx}/updateReporter.do?reporterId=${reporter.reporterId}"><spring:message code="common.edit"/></a>
      <c:choose>
        <c:when test="${reporter.enabled}"><a href="${ctx}/deleteReporter.do?reporterId=${reporter.reporterId}"><spring:message code="common.delete"/></a></c:when>
        <c:otherwise><a href="${ctx}/activateReporter.do?reporterId=${reporter.reporterId}"><spring:message code="common.activate"/></a></c:otherwise>
      </c:choose>
    </td>
  </tr>
  </c:forEach>
  <c:if test="${empty reporters}">
  <tr><td colspan="7"><spring:message code="common.empty"/></td></tr>
  </c:if>
</table>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
