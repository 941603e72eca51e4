</div>
<div id="footer"><spring:message code="footer"/></div>
</body>
</html>
