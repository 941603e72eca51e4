<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="modules.title"/></h2>
<p><a href="${ctx}/newModule.do"><spring:message code="modules.new"/></a></p>
<form:form commandName="moduleListCommand" action="${ctx}/modules.do" method="get">
  <table class="data">
    <tr>
      <th></th>
      <th><spring:message code="common.order"/></th>
      <th><spring:message code="module.name"/></th>
      <th><spring:message code="module.reporters"/></th>
      <th><spring:message code="common.state"/></th>
      <th><spring:message code="common.actions"/></th>
    </tr>
    <c:forEach items="${modules}" var="module">
    <tr<c:if test="${not module.enabled}"> class="disabled"</c:if>>
      <td><input type="checkbox" name="selectedModules" value="${module.moduleId}"/></td>
      <td><c:out value="${module.order}"/></td>
      <td><a href="${ctx}/urls.do?moduleId=${module.moduleId}"><c:out value="${module.name}"/></a></td>
      <td><c:forEach items="${module.reporters}" var="reporter" varStatus="status"><c:out value="${reporter.name}"/><c:if test="${not status.last}">, </c:if></c:forEach></td>
      <td>
        <c:choose>
          <c:when test="${module.enabled}"><spring:message code="common.enabled"/></c:when>
          <c:otherwise><spring:message code="common.disabled"/></c:otherwise>
        </c:choose>
      </td>
      <td>
        <a href="${ctx}/updateModule.do?moduleId=${module.moduleId}"><spring:message code="common.edit"/></a>
        <a href="${ctx}/urls.do?moduleId=${module.moduleId}"><spring:message code="module.urls"/></a>
        <c:choose>
          <c:when test="${module.enabled}"><a href="${ctx}/deleteModule.do?moduleId=${module.moduleId}"><spring:message code="common.delete"/></a></c:when>
          <c:otherwise><a href="${ctx}/activateModule.do?moduleId=${module.moduleId}"><spring:message code="common.activate"/></a></c:otherwise>
        </c:choose>
      </td>
    </tr>
    </c:forEach>
    <c:if test="${empty modules}">
    <tr><td colspan="6"><spring:message code="common.empty"/></td></tr>
    </c:if>
  </table>
  <p>
    <button type="submit" name="action" value="delete"><spring:message code="common.deleteSelected"/></button>
    <button type="submit" name="action" value="activate"><spring:message code="common.activateSelected"/></button>
  </p>
</form:form>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
