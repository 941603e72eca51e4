<%@ include file="/WEB-INF/jsp/include/header.jsp" %>
<script type="text/javascript">
function fillDbUrl() {
  var type = document.getElementById('databaseType').value;
  var url = document.getElementById('dbUrl');
  var user = document.getElementById('dbUsername');
  if (type == 'HSQLDB') {
    url.value = 'jdbc:hsqldb:file:${userHomeDir}';
    if (user.value == '') { user.value = 'sa'; }
  } else if (type == 'MySQL') {
    url.value = 'jdbc:mysql://localhost:3306/likee';
  } else if (type == 'PostgreSQL') {
    url.value = 'jdbc:postgresql://localhost:5432/likee';
  }
}
</script>
<h2><spring:message code="install-title"/></h2>
<p><spring:message code="install-info"/></p>
<form:form commandName="installCommand" action="${ctx}/newInstall.do" method="post">
  <form:hidden path="action"/>
  <table>
    <tr>
      <th colspan="3"><spring:message code="install-database"/></th>
    </tr>
    <tr>
      <td><label for="databaseType"><spring:message code="install-databaseType"/></label></td>
      <td>
        <form:select path="databaseType" id="databaseType" onchange="fillDbUrl()">
          <form:option value="HSQLDB">HSQLDB</form:option>
          <form:option value="MySQL">MySQL</form:option>
          <form:option value="PostgreSQL">PostgreSQL</form:option>
        </form:select>
      </td>
      <td><form:errors path="databaseType" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="dbUrl"><spring:message code="install-dbUrl"/></label></td>
      <td><form:input path="dbUrl" id="dbUrl" size="60"/></td>
      <td><form:errors path="dbUrl" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="dbUsername"><spring:message code="install-dbUsername"/></label></td>
      <td><form:input path="dbUsername" id="dbUsername"/></td>
      <td><form:errors path="dbUsername" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="dbPassword"><spring:message code="install-dbPassword"/></label></td>
      <td><form:password path="dbPassword" id="dbPassword"/></td>
      <td><form:errors path="dbPassword" cssClass="error"/></td>
    </tr>
    <tr>
      <th colspan="3"><spring:message code="install-user"/></th>
    </tr>
    <tr>
      <td><label for="username"><spring:message code="install-username"/></label></td>
      <td><form:input path="username" id="username"/></td>
      <td><form:errors path="username" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="password"><spring:message code="install-password"/></label></td>
      <td><form:password path="password" id="password"/></td>
      <td><form:errors path="password" cssClass="error"/></td>
    </tr>
    <tr>
      <td><label for="passwordConfirm"><spring:message code="install-passwordConfirm"/></label></td>
      <td><form:password path="passwordConfirm" id="passwordConfirm"/></td>
      <td><form:errors path="passwordConfirm" cssClass="error"/></td>
    </tr>
    <tr>
      <td></td>
      <td><input type="submit" value="<spring:message code="install-submit"/>"/></td>
      <td></td>
    </tr>
  </table>
</form:form>
<script type="text/javascript">
if (document.getElementById('dbUrl').value == '') { fillDbUrl(); }
</script>
<%@ include file="/WEB-INF/jsp/include/footer.jsp" %>
