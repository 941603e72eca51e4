<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="about-title"/></h2>
<p><spring:message code="about-text"/></p>
<table class="data">
  <tr>
    <th><spring:message code="about-appVersion"/></th>
    <td><c:out value="${appVersion}"/></td>
  </tr>
  <tr>
    <th><spring:message code="about-databaseDriverClass"/></th>
    <td><c:out value="${databaseDriverClass}"/></td>
  </tr>
  <tr>
    <th><spring:message code="about-databaseUrl"/></th>
    <td><c:out value="${databaseUrl}"/></td>
  </tr>
  <tr>
    <th><spring:message code="about-databaseUsername"/></th>
    <td><c:out value="${databaseUsername}"/></td>
  </tr>
</table>
<c:if test="${not loggedIn}">
<p><a href="${ctx}/login.do"><spring:message code="about-login"/></a></p>
</c:if>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
