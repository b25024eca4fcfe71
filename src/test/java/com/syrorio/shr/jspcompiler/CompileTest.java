/*
 * Tests that compile standard-syntax pages written into a temporary web app and check the
 * generated servlet source for expected fragments, or compare the exact error text. A fresh WebApp
 * is built on a new TemporaryFolder root before each test, so pages written by one test never
 * reach another. Assertions match substrings of the source, so their newlines, spacing and line
 * comments must follow the generator's output exactly.
 */
package com.syrorio.shr.jspcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syrorio.shr.jspcompiler.WebApp.assertContains;

import java.nio.file.Files;
import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Standard-syntax pages compiled to servlet source through createJSPCompiler and compile.
 */
public class CompileTest {
	/**
	 * JUnit makes a new folder before each test and deletes it after.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private WebApp app;

	@Before
	public void setUp() throws Exception {
		// Rules run around @Before methods, so the folder already exists here.
		app = new WebApp(tmp.getRoot());
	}

	@Test
	public void textScriptingElementsAndComments() throws Exception {
		// The page holds one literal backslash in a\b; the expected source shows it as a\\b, which
		// this Java literal must escape again into a\\\\b.
		String src = app.write("p.jsp", "<b class=\"x\">a\\b</b>\n<%-- gone --%><%= n %>\n<% int n2 = 1;\n n2++; %>\n<%! int n = 0; %>")
				.compile("p.jsp");
		assertContains("public class Page extends com.syrorio.srv.jsp.AgoHttpJspPage\n", src);
		assertContains("out.write(\"<b class=\\\"x\\\">a\\\\b</b>\\n\");", src);
		assertContains("out.print(n);  // JSP line 2", src);
		assertContains("// Scriptlet from _source_file->p.jsp\n int n2 = 1; // JSP line 3\n n2++;  // JSP line 4", src);
		// The declaration comes last in the page but must land before _jspService, that is, at
		// class level.
		assertTrue(src.indexOf("int n = 0; // JSP line 5") < src.indexOf("public void _jspService"));
		// A JSP comment leaves no trace in the output.
		assertFalse(src.contains("gone"));
	}

	@Test
	public void pageDirectiveSettings() throws Exception {
		// The info value holds escaped double quotes and a CRLF inside an attribute; the lexer's
		// backslash rule keeps the escaped quotes in the value.
		String src = app.write("p.jsp", "<%@ page import=\"java.util.*,java.io.File\" extends=\"x.Base\" session=\"false\" buffer=\"16kb\""
				+ " autoFlush=\"false\" isThreadSafe=\"false\" info=\"say \\\"hi\\\"\r\nbye\" errorPage=\"err.jsp\" isErrorPage=\"true\""
				+ " contentType=\"text/plain\" language=\"java\" %>").compile("p.jsp");
		assertContains("import java.util.*;\nimport java.io.File;\n", src);
		assertContains("public class Page extends x.Base implements SingleThreadModel\n", src);
		assertContains("return \"say \\\"hi\\\"\\r\\nbye\";", src);
		// The arguments follow JspFactory.getPageContext: error page, needsSession from
		// session="false", buffer 16kb as 16 × 1024 = 16384 bytes, then autoFlush.
		assertContains("getPageContext(this, request, response, \"err.jsp\", false, 16384, false);", src);
		assertContains("response.setContentType(\"text/plain\");", src);
		// isErrorPage="true" is what declares the exception variable.
		assertContains("Throwable exception = pageContext.getException();", src);
		assertFalse(src.contains("HttpSession session"));
		// buffer="none" gives a size of 0, while session and autoFlush keep their default of true.
		assertContains(", true, 0, true);", app.write("q.jsp", "<%@ page buffer=\"none\" %>").compile("q.jsp"));
		assertContains("HttpSession session = pageContext.getSession();", app.compile("q.jsp"));
	}

	@Test
	public void pageDirectiveErrors() throws Exception {
		// "16k" lacks the trailing "b" and is rejected; the message is compared as it stands, so
		// any change to its wording breaks this test.
		assertEquals("Buffer size must be of format  '<integer>kb'.  '16k is illegal",
				app.write("p.jsp", "<%@ page buffer=\"16k\" %>").error("p.jsp"));
		assertEquals("p.jsp:2 - Unsupported scripting language groovy: only java is supported",
				app.write("p.jsp", "\n<%@ page language=\"groovy\" %>").error("p.jsp"));
	}

	@Test
	public void standardActions() throws Exception {
		String src = app.write("p.jsp", "<jsp:useBean id=\"e\" class=\"x.E\"/><jsp:useBean id=\"b\" class=\"x.B\" type=\"x.IB\" scope=\"session\"><jsp:setProperty name=\"b\" property=\"*\"/></jsp:useBean>\n"
				+ "<jsp:useBean id=\"c\" beanName=\"x.C\" type=\"x.C\" scope=\"request\"/><jsp:useBean id=\"d\" class=\"x.D\" scope=\"application\"/>\n"
				+ "<jsp:setProperty name=\"b\" property=\"v\" value=\"1\"/><jsp:setProperty name=\"b\" property=\"w\" param=\"q\"/>"
				+ "<jsp:setProperty name=\"b\" property=\"t\" value=\"<%= c.get() %>\"/><jsp:getProperty name=\"b\" property=\"v\"/>\n"
				+ "<jsp:include page=\"<%= url %>\" flush=\"true\"><jsp:param name=\"a\" value=\"1\"/></jsp:include>\n"
				+ "<jsp:forward page=\"f.jsp?x=1\"><jsp:param name=\"a\" value=\"<%= a %>\"/></jsp:forward>\n"
				+ "<jsp:plugin type=\"bean\" code=\"B.class\"><jsp:params><jsp:param name=\"p\" value=\"v\"/></jsp:params><jsp:fallback>none</jsp:fallback></jsp:plugin>")
				.compile("p.jsp");
		// With type given, the variable is declared as x.IB, guarded by the session, created from
		// the class x.B and cast to the type.
		assertContains("x.IB b = null;\nsynchronized(session){\nb = (x.IB)pageContext.getAttribute(\"b\", PageContext.SESSION_SCOPE);\n"
				+ "if (b == null) {\ntry {\nb = (x.IB)AgoJspHelper.initBean(\"x.B\");", src);
		// The nested setProperty with property="*" sits inside the null check, so it runs only
		// when the bean was just created.
		assertContains("pageContext.setAttribute(\"b\", b, PageContext.SESSION_SCOPE);\n"
				+ "// jsp:setProperty in p.jsp // JSP line 1\nAgoJspHelper.setBeanProperties(b, request);\n"
				+ "// End of jsp:useBean\n}\n}", src);
		// beanName loads through the thread's context class loader rather than naming a class
		// directly.
		assertContains("c = (x.C)AgoJspHelper.initBean(Thread.currentThread().getContextClassLoader(), \"x.C\");", src);
		assertContains("synchronized(application){", src);
		assertContains("synchronized(page){\ne = (x.E)pageContext.getAttribute(\"e\", PageContext.PAGE_SCOPE);", src);
		assertContains("AgoJspHelper.setBeanProperty(pageContext.findAttribute(\"b\"), \"v\", \"1\");", src);
		assertContains("AgoJspHelper.setBeanProperty(pageContext.findAttribute(\"b\"), \"w\", \"q\", request);", src);
		// A request-time value keeps its inner spaces and is wrapped in AgConvert.toObject.
		assertContains("AgoJspHelper.setBeanProperty(pageContext.findAttribute(\"b\"), \"t\", AgConvert.toObject( c.get() ));", src);
		assertContains("out.print(AgoJspHelper.getBeanProperty(pageContext.findAttribute(\"b\"), \"v\"));", src);
		// The include flushes unless out is a BodyContent, and the nested param becomes the query
		// "?a=1".
		assertContains("if (!(out instanceof BodyContent)) out.flush();\npageContext.include( url  + \"?a=1\");", src);
		// The forward page already has "?x=1", so the param is joined with "&"; the return after
		// forward ends the page.
		assertContains("pageContext.forward(\"f.jsp?x=1\"  + \"&a=\"+ a );\nreturn;", src);
		assertContains("<PARAM name=\\\"type\\\" value=\\\"application/x-java-bean;\\\">\");\nout.println(\"<PARAM name=\\\"p\\\" value=\\\"v\\\">\");", src);
		assertContains("out.println(\"<NOEMBED>\");\nout.println(\"</COMMENT>\");\n// Template text from p.jsp, line 6\nout.write(\"none\");", src);
	}

	@Test
	public void standardActionErrors() throws Exception {
		// Each pair is a page and the exact message it must fail with; the two jsp:plugin cases
		// with a missing attribute use a different message form from the others.
		String[][] cases = {
			{ "<jsp:useBean id=\"b\" class=\"x.B\" scope=\"world\"/>", "p.jsp:1 - Invalid scope world of the bean b: use page, request, session or application" },
			{ "<%@ page session=\"false\" %><jsp:useBean id=\"b\" class=\"x.B\" scope=\"session\"/>",
				"p.jsp:1 - The bean b has session scope, but the page has session=\"false\"" },
			{ "<jsp:setProperty name=\"b\" property=\"v\" value=\"1\" param=\"p\"/>", "p.jsp:1 - jsp:setProperty takes value or param, not both" },
			{ "<jsp:plugin type=\"bean\" width=\"1\"/>", "p.jsp on line 1 is missing required property code" },
			{ "<jsp:plugin code=\"A\"/>", "p.jsp on line 1 is missing required property type" },
			{ "<jsp:plugin type=\"flash\" code=\"A\"/>", "p.jsp:1 - The type of jsp:plugin must be bean or applet, not flash" },
		};
		for (String[] c : cases)
			assertEquals(c[1], app.write("p.jsp", c[0]).error("p.jsp"));
	}

	@Test
	public void includeDirective() throws Exception {
		// "inc/i.jsp" resolves against the including page's folder, pages/, while "/top.jsp"
		// resolves from the web app root.
		String src = app.write("pages/p.jsp", "a\n<%@ include file=\"inc/i.jsp\" %>b<%@ include file=\"/top.jsp\" %>")
				.write("pages/inc/i.jsp", "\n<%= i %>").write("top.jsp", "t").compile("pages/p.jsp");
		assertContains("out.write(\"a\\n\");\n"
				+ "// Template text from pages/inc/i.jsp, line 1\nout.write(\"\\n\");\n"
				+ "// Expression from _source_file->pages/inc/i.jsp\nout.print(i);  // JSP line 2\n"
				+ "// Template text from pages/p.jsp, line 2\nout.write(\"b\");\n"
				+ "// Template text from top.jsp, line 1\nout.write(\"t\");", src);
		// The outer message names the including line; the inner one reports line -1 and the full
		// path of the absent file.
		assertEquals("pages/p.jsp:2 - Cannot include none.jsp: pages/none.jsp:-1 - The JSP file " + new File(app.dir, "pages/none.jsp") + " does not exist",
				app.write("pages/p.jsp", "\n<%@ include file=\"none.jsp\" %>").error("pages/p.jsp"));
	}

	@Test
	public void pagesInAnotherEncodingAreReadAgainInIt() throws Exception {
		app.write("p.jsp", "<%@ page pageEncoding=\"UTF-8\" %>h\u00e9 \u20ac");
		app.write("q.jsp", "<%@ page contentType=\"text/html; charset=UTF-8\" %>h\u00e9 \u20ac");
		// The non-ASCII characters must come through intact whether the encoding is set by
		// pageEncoding or by the charset of contentType.
		assertContains("out.write(\"h\u00e9 \u20ac\");", app.compile("p.jsp"));
		assertContains("out.write(\"h\u00e9 \u20ac\");", app.compile("q.jsp"));
	}

	@Test
	public void errorsNameThePlaceAndWarningsGoOn() throws Exception {
		assertEquals("p.jsp:2 - The element jsp:getProperty lacks its required attribute property",
				app.write("p.jsp", "\n<jsp:getProperty name=\"b\"/>").error("p.jsp"));
		assertEquals("p.jsp:1 - Illegal duplicate attribute 'name'",
				app.write("p.jsp", "<jsp:getProperty name=\"b\" name=\"c\" property=\"p\"/>").error("p.jsp"));
		// A page that does not exist reports line -1 and its full path.
		assertEquals("none.jsp:-1 - The JSP file " + new File(app.dir, "none.jsp") + " does not exist", app.error("none.jsp"));

		app.write("p.jsp", "<jsp:getProperty name=\"b\" property=\"p\"><%= 1 %></jsp:getProperty>x");
		// The child element only draws a warning, so compiling still succeeds and writes the text
		// after it; the warning and its place are checked in the string printed returns.
		String printed = WebApp.printed(() -> assertContains("out.write(\"x\");", app.compile("p.jsp")));
		assertContains("jsp:getProperty does not take the child element jsp:getProperty; it is ignored\np.jsp:1\n", printed);
	}

	@Test
	public void aMissingOrMalformedWebXmlIsAnError() throws Exception {
		app.write("WEB-INF/web.xml", "<web-app>");
		try {
			// p.jsp was never written, so the failure must come from the malformed web.xml.
			app.compile("p.jsp");
			// Reaching this line means compile returned; this error is not a JSPCompilerException,
			// so it escapes the catch and fails the test.
			throw new AssertionError();
		} catch (JSPCompilerException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().startsWith("null:0 - Invalid web application deployment descriptor: "));
		}
		Files.delete(new File(app.dir, "WEB-INF/web.xml").toPath());
		try {
			app.compile("p.jsp");
			throw new AssertionError();
		} catch (JSPCompilerException ex) {
			// With web.xml gone, the error carries the file-not-found text for it.
			assertTrue(ex.getMessage(), ex.getMessage().contains("web.xml (No such file or directory)"));
		}
	}

	@Test
	public void noWriteParsesAndChecksButWritesNothing() throws Exception {
		// A system property is visible to the whole JVM, so the finally block must clear it or
		// later tests would write nothing.
		System.setProperty(JSPCConstants.PROP_NO_WRITE, "true");
		try {
			// Under the property the output stays empty, yet the next page is still parsed and
			// checked.
			assertEquals("", app.write("p.jsp", "<%= 1 %>").compile("p.jsp"));
			assertEquals("p.jsp:1 - The element jsp:getProperty lacks its required attribute property",
					app.write("p.jsp", "<jsp:getProperty name=\"b\"/>").error("p.jsp"));
		} finally {
			System.clearProperty(JSPCConstants.PROP_NO_WRITE);
		}
	}
}
