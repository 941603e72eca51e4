<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="logPatterns-title"/></h2>
<p>
  <spring:message code="logUrls-moduleName"/>: <strong><c:out value="${moduleTitle}"/></strong>,
  <spring:message code="logUrls-urlName"/>: <strong><c:out value="${urlTitle}"/></strong>
</p>
<c:choose>
<c:when test="${empty logPatterns}">
<p><spring:message code="logPatterns-noData"/></p>
</c:when>
<c:otherwise>
<table class="data">
  <tr>
    <th><spring:message code="logPatterns-dateTime"/></th>
    <th><spring:message code="logPatterns-order"/></th>
    <th><spring:message code="logPatterns-name"/></th>
    <th><spring:message code="logPatterns-regExp"/></th>
    <th><spring:message code="logPatterns-valueSp"/></th>
    <th><spring:message code="logPatterns-comparisonType"/></th>
    <th><spring:message code="logPatterns-valueDb"/></th>
    <th><spring:message code="logPatterns-severity"/></th>
    <th><spring:message code="logPatterns-status"/></th>
  </tr>
  <c:forEach items="${logPatterns}" var="logPattern">
  <tr>
    <td><fmt:formatDate value="${logPattern.dateTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td>
    <td>${logPattern.patternOrder}</td>
    <td><c:out value="${logPattern.name}"/></td>
    <td><code><c:out value="${logPattern.regExp}"/></code></td>
    <td><c:out value="${logPattern.valueSp}"/></td>
    <td><c:if test="${not empty logPattern.comparisonType}"><spring:message code="comparisonType.${logPattern.comparisonType}"/></c:if></td>
    <td>${logPattern.valueDb}</td>
    <td><c:if test="${not empty logPattern.severity}"><spring:message code="severity.${logPattern.severity}"/></c:if></td>
    <td>
      <c:choose>
        <c:when test="${logPattern.patternStatus}"><span class="sc5"><spring:message code="logPatterns-status-ok"/></span></c:when>
        <c:when test="${logPattern.severity == 'WARNING'}"><span class="sc4"><spring:message code="logPatterns-status-failed"/></span></c:when>
        <c:otherwise><span class="sc3"><spring:message code="logPatterns-status-failed"/></span></c:otherwise>
      </c:choose>
    </td>
  </tr>
  </c:forEach>
</table>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/logUrls.do"><spring:message code="logPatterns-back"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
