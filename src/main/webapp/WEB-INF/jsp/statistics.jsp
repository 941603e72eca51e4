<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="statistics-title"/>
<c:if test="${not empty period}">
  <c:choose>
    <c:when test="${period.type == 'DAY'}"><fmt:formatDate value="${period.from}" pattern="yyyy-MM-dd"/></c:when>
    <c:otherwise><fmt:formatDate value="${period.from}" pattern="yyyy-MM"/></c:otherwise>
  </c:choose>
</c:if>
</h2>
<form:form commandName="statisticsCommand" action="${ctx}/showStatistics.do" method="post">
  <table>
    <tr>
      <td><form:radiobutton path="range" value="D" id="rangeD"/> <label for="rangeD"><spring:message code="timeFilter-day"/></label></td>
      <td><form:input path="dayString" size="10"/> <spring:message code="timeFilter-dayFormat"/></td>
      <td><form:errors path="dayString" cssClass="error"/></td>
    </tr>
    <tr>
      <td><form:radiobutton path="range" value="M" id="rangeM"/> <label for="rangeM"><spring:message code="timeFilter-month"/></label></td>
      <td><form:select path="monthString" items="${periods}"/></td>
      <td><form:errors path="monthString" cssClass="error"/></td>
    </tr>
    <tr>
      <td><form:errors path="range" cssClass="error"/></td>
      <td><input type="submit" value="<spring:message code="timeFilter-submit"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<c:if test="${not empty period and period.type == 'DAY'}">
<p><a href="${ctx}/showStatistics.do?period=<fmt:formatDate value="${period.from}" pattern="yyyy-MM"/>"><spring:message code="statistics-showMonth"/></a>
 | <a href="${ctx}/logUrls.do"><spring:message code="statistics-showLog"/></a></p>
</c:if>
<%@ include file="/WEB-INF/jsp/include/statisticsTable.jspf" %>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
