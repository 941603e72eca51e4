<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="error-dataNotOk-title"/></h2>
<p class="error"><spring:message code="error-dataNotOk-text"/></p>
<c:if test="${not empty installCommand}">
<p><spring:message code="install-dbUrl"/>: <c:out value="${installCommand.dbUrl}"/></p>
</c:if>
<p><a href="${ctx}/newInstall.do"><spring:message code="error-backToInstall"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
