<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="error-notInitialDatabase-title"/></h2>
<p class="error"><spring:message code="error-notInitialDatabase-text"/></p>
<p><a href="${ctx}/showStatistics.do"><spring:message code="error-toStatistics"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
