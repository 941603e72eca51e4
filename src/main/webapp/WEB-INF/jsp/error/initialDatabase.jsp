<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="error-initialDatabase-title"/></h2>
<p class="error"><spring:message code="error-initialDatabase-text"/></p>
<p><a href="${ctx}/newInstall.do"><spring:message code="error-toInstall"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
