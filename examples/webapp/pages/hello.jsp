<%@ page import="java.util.Date" buffer="16kb" info="A greeting" %>
<%! private int visits = 0; %>
<html>
<body>
<%-- the header is a page of its own --%>
<%@ include file="header.jsp" %>
<jsp:useBean id="now" class="java.util.Date" scope="request"/>
<% visits++;
   String who = request.getParameter("who"); %>
<p>Hello, <%= who == null ? "world" : who %>! Visit number <%= visits %>.</p>
<jsp:include page="footer.jsp" flush="true"><jsp:param name="at" value="<%= now.getTime() %>"/></jsp:include>
</body>
</html>
