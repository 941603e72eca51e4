<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<%@ include file="/WEB-INF/jsp/include/configTabs.jspf" %>
<h2><spring:message code="userDetails.title"/></h2>
<%@ include file="/WEB-INF/jsp/include/startStop.jspf" %>
<c:if test="${configSubmited}">
<p class="info"><spring:message code="common.saved"/></p>
</c:if>
<c:if test="${demo == 'true'}">
<p class="warning"><spring:message code="userDetails.demo"/></p>
</c:if>
<form:form commandName="userDetailsCommand" action="${ctx}/changeUserDetails.do" method="post">
  <table>
    <tr>
      <td><label for="oldPassword"><spring:message code="userDetails.oldPassword"/></label></td>
      <td><form:password path="oldPassword" id="oldPassword"/></td>
      <td><form:errors path="oldPassword" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="username"><spring:message code="userDetails.username"/></label></td>
      <td><form:input path="username" id="username"/></td>
      <td><form:errors path="username" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="password"><spring:message code="userDetails.password"/></label></td>
      <td><form:password path="password" id="password"/></td>
      <td><form:errors path="password" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="passwordConfirm"><spring:message code="userDetails.passwordConfirm"/></label></td>
      <td><form:password path="passwordConfirm" id="passwordConfirm"/></td>
      <td><form:errors path="passwordConfirm" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="common.save"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
