<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Rendered by the internal servlet after /restart.ido; its output is discarded, so it uses no Spring tags. --%>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head><title>404</title></head>
<body>
<h2>404</h2>
</body>
</html>
