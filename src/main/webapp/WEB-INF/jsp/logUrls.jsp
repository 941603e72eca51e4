<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="logUrls-title"/></h2>
<form:form commandName="logUrlCommand" action="${ctx}/logUrls.do" method="post">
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
      <td><label for="moduleId"><spring:message code="logUrls-module"/></label></td>
      <td>
        <form:select path="moduleId" id="moduleId">
          <form:option value="0"><spring:message code="logUrls-allModules"/></form:option>
          <c:forEach items="${modules}" var="module">
          <form:option value="${module.moduleId}"><c:out value="${module.name}"/></form:option>
          </c:forEach>
        </form:select>
      </td>
      <td><form:errors path="moduleId" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="urlError"><spring:message code="logUrls-errorType"/></label></td>
      <td>
        <form:select path="urlError" id="urlError">
          <form:option value="3"><spring:message code="logUrls-errorType-all"/></form:option>
          <form:option value="1"><spring:message code="logUrls-errorType-errorsAndWarnings"/></form:option>
          <form:option value="0"><spring:message code="logUrls-errorType-errors"/></form:option>
        </form:select>
      </td>
      <td><form:errors path="urlError" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="itemCount"><spring:message code="logUrls-itemCount"/></label></td>
      <td>
        <form:select path="itemCount" id="itemCount">
          <form:option value="10">10</form:option>
          <form:option value="20">20</form:option>
          <form:option value="50">50</form:option>
          <form:option value="100">100</form:option>
          <form:option value="200">200</form:option>
        </form:select>
      </td>
      <td><form:errors path="itemCount" cssClass="error"/></td>
    </tr>
    <tr>
      <td><form:errors path="range" cssClass="error"/></td>
      <td><input type="submit" value="<spring:message code="timeFilter-submit"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>

<c:set var="pager" value="${logUrlBacking.pager}"/>
<c:set var="records" value="${logUrlBacking.result.list}"/>
<c:choose>
<c:when test="${empty records}">
<p><spring:message code="logUrls-noData"/></p>
</c:when>
<c:otherwise>
<p><spring:message code="logUrls-rowCount"/>: ${pager.rowCount}</p>
<table class="data">
  <tr>
    <th>
      <c:choose>
        <c:when test="${pager.order == 'dateTime'}"><a href="${ctx}/logUrls.do?order=dateTime.desc"><spring:message code="logUrls-dateTime"/> &#9650;</a></c:when>
        <c:when test="${pager.order == 'dateTime.desc'}"><a href="${ctx}/logUrls.do?order=dateTime"><spring:message code="logUrls-dateTime"/> &#9660;</a></c:when>
        <c:otherwise><a href="${ctx}/logUrls.do?order=dateTime"><spring:message code="logUrls-dateTime"/></a></c:otherwise>
      </c:choose>
    </th>
    <th><spring:message code="logUrls-moduleName"/></th>
    <th><spring:message code="logUrls-urlName"/></th>
    <th><spring:message code="logUrls-url"/></th>
    <th><spring:message code="logUrls-timeLoop"/></th>
    <th><spring:message code="logUrls-severity"/></th>
    <th><spring:message code="logUrls-urlStatus"/></th>
    <th><spring:message code="logUrls-urlResponse"/></th>
    <th><spring:message code="logUrls-errorPatterns"/></th>
    <th><spring:message code="logUrls-warningPatterns"/></th>
    <th><spring:message code="logUrls-okPatterns"/></th>
    <th></th>
  </tr>
  <c:forEach items="${records}" var="record">
  <tr>
    <td><fmt:formatDate value="${record.dateTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td>
    <td><c:out value="${record.moduleName}"/></td>
    <td><c:out value="${record.urlName}"/></td>
    <td><c:out value="${record.url}"/></td>
    <td>${record.timeLoop}</td>
    <td><c:if test="${not empty record.severity}"><spring:message code="severity.${record.severity}"/></c:if></td>
    <td>
      <c:choose>
        <c:when test="${record.urlStatus}"><span class="sc5"><spring:message code="logUrls-urlStatus-ok"/></span></c:when>
        <c:otherwise><span class="sc1"><spring:message code="logUrls-urlStatus-failed"/></span></c:otherwise>
      </c:choose>
    </td>
    <td><c:out value="${record.urlResponse}"/></td>
    <td>${record.findErrorPattern}</td>
    <td>${record.findWarningPattern}</td>
    <td>${record.okPattern}</td>
    <td><a href="${ctx}/logPatterns.do?logUrlId=${record.logUrlId}"><spring:message code="logUrls-patterns"/></a></td>
  </tr>
  </c:forEach>
</table>

<c:if test="${pager.pageCount > 1}">
<c:set var="firstShown" value="${pager.page - 5 < 1 ? 1 : pager.page - 5}"/>
<c:set var="lastShown" value="${pager.page + 5 > pager.pageCount ? pager.pageCount : pager.page + 5}"/>
<p class="pager">
  <spring:message code="pager-page"/>:
  <c:if test="${pager.page > 1}">
    <a href="${ctx}/logUrls.do?page=1">&laquo;</a>
    <a href="${ctx}/logUrls.do?page=${pager.page - 1}">&lsaquo;</a>
  </c:if>
  <c:forEach begin="${firstShown}" end="${lastShown}" var="pageNr">
    <c:choose>
      <c:when test="${pageNr == pager.page}"><span class="act">${pageNr}</span></c:when>
      <c:otherwise><a href="${ctx}/logUrls.do?page=${pageNr}">${pageNr}</a></c:otherwise>
    </c:choose>
  </c:forEach>
  <c:if test="${pager.page < pager.pageCount}">
    <a href="${ctx}/logUrls.do?page=${pager.page + 1}">&rsaquo;</a>
    <a href="${ctx}/logUrls.do?page=${pager.pageCount}">&raquo;</a>
  </c:if>
  (${pager.pageCount})
</p>
</c:if>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/showStatistics.do"><spring:message code="logUrls-backToStatistics"/></a></p>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
