<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ taglib prefix="likee" uri="/WEB-INF/likee.tld" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="currentUri" value="${requestScope['javax.servlet.forward.request_uri']}"/>
<c:if test="${empty currentUri}"><c:set var="currentUri" value="${pageContext.request.requestURI}"/></c:if>
<c:set var="currentQuery" value="${requestScope['javax.servlet.forward.query_string']}"/>
<c:if test="${not empty currentQuery}"><c:set var="currentUri" value="${currentUri}?${currentQuery}"/></c:if>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title><spring:message code="title"/></title>
<link rel="stylesheet" type="text/css" href="${ctx}/css/likee.css">
</head>
<body>
<div id="header">
  <h1><a href="${ctx}/index.do"><spring:message code="title"/></a></h1>
  <likee:languageSelector urlRequest="${currentUri}">
    <likee:language languageName="cs-CZ" languageCaption="&#268;esky"/>
    <likee:language languageName="en-US" languageCaption="English"/>
  </likee:languageSelector>
  <c:if test="${not empty sessionScope.controllerUser or emptyLogin}">
  <ul id="menu">
    <li><a href="${ctx}/showStatistics.do"<c:if test="${activePage == 'statistics'}"> class="act"</c:if>><spring:message code="menu-statistics"/></a></li>
    <li><a href="${ctx}/logUrls.do"<c:if test="${activePage == 'logUrl'}"> class="act"</c:if>><spring:message code="menu-logUrls"/></a></li>
    <li><a href="${ctx}/modules.do"<c:if test="${activePage == 'modules'}"> class="act"</c:if>><spring:message code="menu-modules"/></a></li>
    <li><a href="${ctx}/reporters.do"<c:if test="${activePage == 'reporters'}"> class="act"</c:if>><spring:message code="menu-reporters"/></a></li>
    <li><a href="${ctx}/updateConfig.do"<c:if test="${activePage == 'config' or activePage == 'atCommands'}"> class="act"</c:if>><spring:message code="menu-config"/></a></li>
    <li><a href="${ctx}/about.do"<c:if test="${activePage == 'about'}"> class="act"</c:if>><spring:message code="menu-about"/></a></li>
    <c:if test="${not empty sessionScope.controllerUser}">
    <li class="last"><a href="${ctx}/logout.do"><spring:message code="menu-logout"/></a></li>
    </c:if>
  </ul>
  </c:if>
</div>
<c:if test="${emptyLogin}">
<p class="warning"><spring:message code="emptyLogin-warning"/></p>
</c:if>
<div id="content">
