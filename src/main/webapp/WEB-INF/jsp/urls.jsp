<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="urls.title"/>: <c:out value="${module.name}"/></h2>
<p>
  <a href="${ctx}/modules.do"><spring:message code="urls.backToModules"/></a> |
  <a href="${ctx}/newUrl.do?moduleId=${module.moduleId}"><spring:message code="urls.new"/></a>
</p>
<form:form commandName="urlListCommand" action="${ctx}/urls.do" method="get">
  <input type="hidden" name="moduleId" value="${module.moduleId}"/>
  <table class="data">
    <tr>
      <th></th>
      <th><spring:message code="common.order"/></th>
      <th><spring:message code="url.description"/></th>
      <th><spring:message code="url.address"/></th>
      <th><spring:message code="common.severity"/></th>
      <th><spring:message code="common.state"/></th>
      <th><spring:message code="common.actions"/></th>
    </tr>
    <c:forEach items="${urls}" var="url">
    <tr<c:if test="${not url.enabled}"> class="disabled"</c:if>>
      <td><input type="checkbox" name="selectedUrls" value="${url.urlId}"/></td>
      <td><c:out value="${url.order}"/></td>
      <td><a href="${ctx}/patterns.do?urlId=${url.urlId}"><c:out value="${url.urlName}"/></a></td>
      <td><c:out value="${url.name}"/></td>
      <td><c:if test="${not empty url.severity}"><spring:message code="severity.${url.severity}"/></c:if></td>
      <td>
        <c:choose>
          <c:when test="${url.enabled}"><spring:message code="common.enabled"/></c:when>
          <c:otherwise><spring:message code="common.disabled"/></c:otherwise>
        </c:choose>
      </td>
      <td>
        <a href="${ctx}/updateUrl.do?urlId=${url.urlId}"><spring:message code="common.edit"/></a>
        <a href="${ctx}/patterns.do?urlId=${url.urlId}"><spring:message code="url.patterns"/></a>
        <c:choose>
          <c:when test="${url.enabled}"><a href="${ctx}/deleteUrl.do?urlId=${url.urlId}"><spring:message code="common.delete"/></a></c:when>
          <c:otherwise><a href="${ctx}/activateUrl.do?urlId=${url.urlId}"><spring:message code="common.activate"/></a></c:otherwise>
        </c:choose>
      </td>
    </tr>
    </c:forEach>
    <c:if test="${empty urls}">
    <tr><td colspan="7"><spring:message code="common.empty"/></td></tr>
    </c:if>
  </table>
  <p>
    <button type="submit" name="delete" value="delete"><spring:message code="common.deleteSelected"/></button>
    <button type="submit" name="activate" value="activate"><spring:message code="common.activateSelected"/></button>
  </p>
</form:form>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
