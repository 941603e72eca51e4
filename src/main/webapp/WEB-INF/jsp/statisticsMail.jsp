<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="likee" uri="/WEB-INF/likee.tld" %>
<%-- Statistics of one day for the daily report mail (internal servlet). Mailed as an attachment: self-contained, no links. --%>
<c:set var="ctx" value=""/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title><spring:message code="likee-statistics"/> - <c:out value="${dateFormatted}"/></title>
<style type="text/css">
body { margin: 0; padding: 10px 20px; font-family: Arial, Helvetica, sans-serif; font-size: 13px; color: #333; background: #fff; }
h2 { font-size: 16px; }
table.statistics { border-collapse: collapse; }
table.statistics th, table.statistics td { border-bottom: 1px solid #ddd; padding: 2px 4px; vertical-align: bottom; }
table.statistics tr.module td.name { font-weight: bold; }
table.statistics tr.url td.name { padding-left: 20px; }
table.statistics tr.pattern td.name { padding-left: 40px; font-style: italic; }
table.statistics td.bucket { padding: 0 1px; height: 42px; vertical-align: bottom; }
table.statistics th.bucket { font-size: 9px; font-weight: normal; text-align: center; }
table.horizontal, table.vertical { border-collapse: collapse; border: 0; margin: 0; }
table.horizontal td, table.vertical td { padding: 0; border: 0; font-size: 9px; text-align: center; }
.legend span { display: inline-block; padding: 1px 6px; margin-right: 4px; }
.sc1 { background-color: #9b0000; color: #fff; }
.sc2 { background-color: #f87f23; color: #fff; }
.sc3 { background-color: #e3342f; color: #fff; }
.sc4 { background-color: #f5c400; color: #333; }
.sc5 { background-color: #8dbb3f; color: #fff; }
</style>
</head>
<body>
<h2><spring:message code="likee-statistics"/> - <c:out value="${dateFormatted}"/></h2>
<%@ include file="/WEB-INF/jsp/include/statisticsTable.jspf" %>
</body>
</html>
