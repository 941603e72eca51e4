<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<h2><spring:message code="login-title"/></h2>
<form:form commandName="loginCommand" action="${ctx}/login.do" method="post">
  <table>
    <tr>
      <td><label for="username"><spring:message code="login-username"/></label></td>
      <td><form:input path="username" id="username"/></td>
      <td><form:errors path="username" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="password"><spring:message code="login-password"/></label></td>
      <td><form:password path="password" id="password"/></td>
      <td><form:errors path="password" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="login-submit"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
