/*
 * Joins the parsing chain by hand: the lexer feeds a TokenStreamSelector, and the recognizer reads
 * through a TokenStreamBasicFilter over that selector. The recognizer builds a JDOM document whose
 * root holds one element per page construct, each with an _ag_line attribute. Tests compare the
 * root's serialized children, or catch the RecognitionException for unfinished input. The fields
 * compiler and dd stay null except in the custom-action test, which sets them before parsing.
 */
package com.syrorio.shr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import antlr.RecognitionException;
import antlr.TokenStreamBasicFilter;
import antlr.TokenStreamSelector;

import com.syrorio.shr.jspcompiler.JSPCUtil;
import com.syrorio.shr.jspcompiler.JSPCompilerBase;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Parses pages through the lexer, selector, filter and recognizer as JSPCUtil joins them.
 */
public class JspCompilerLexerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JSPCompilerBase compiler;
	private Document dd;

	private Document parse(String page) throws Exception {
		// The recognizer reads tokens only from the selector through the filter, never from the
		// lexer directly.
		TokenStreamSelector selector = new TokenStreamSelector();
		JspCompilerLexer lexer = new JspCompilerLexer(new StringReader(page), selector);
		lexer.setTokenObjectClass("antlr.CommonToken");
		lexer.setFilename("page.jsp");
		JspCompilerRecognizer parser = new JspCompilerRecognizer(new TokenStreamBasicFilter(selector));
		parser.setFilename("page.jsp");
		parser.setCharacterEncoding("ISO-8859-1");
		parser.setDeploymentDescriptor(dd);
		parser.setJSPCompiler(compiler);
		// jsp() is the start rule; it consumes the whole input before getDocument is read.
		parser.jsp();
		return parser.getDocument();
	}

	/** The root's content as XML. */
	private String body(String page) throws Exception {
		StringWriter out = new StringWriter();
		new XMLOutputter().output(parse(page).getRootElement(), out);
		String xml = out.toString();
		// Keeps what lies between the end of the root's start tag and the start of its end tag:
		// "<jsp:root a=\"1\">X</jsp:root>" gives X. A root with no children is written as a single
		// empty tag, so both indexes fall inside that tag and substring throws.
		return xml.substring(xml.indexOf('>') + 1, xml.lastIndexOf('<'));
	}

	@Test
	public void templateTextScriptingElementsAndComment() throws Exception {
		// The JSP comment is dropped entirely, even though it contains "<%", and the template text
		// is split at each scripting element.
		assertEquals("<jsp:text _ag_line=\"1\">a &lt;b&gt; c&lt;d: </jsp:text>"
				+ "<jsp:declaration _ag_line=\"1\"> int i; </jsp:declaration>"
				+ "<jsp:expression _ag_line=\"1\">i</jsp:expression>"
				+ "<jsp:scriptlet _ag_line=\"1\"> i++; </jsp:scriptlet>"
				+ "<jsp:text _ag_line=\"1\">z</jsp:text>",
				body("a <b> c<d: <%! int i; %><%=i%><% i++; %><%-- <% gone --%>z"));
	}

	@Test
	public void directives() throws Exception {
		// Both import attributes, from the same directive, are joined with a comma. Single quotes
		// and spaces around '=' are accepted.
		String page = "<%@page import=\"java.util.*\"  session = 'false' import=\"java.io.*\"%>"
				+ "<%@ taglib uri=\"/t.tld\" prefix=\"t\" %><%@ include file=\"inc.jsp\" %>";
		// The taglib directive becomes a namespace declaration on the root, not an element.
		assertEquals("/t.tld", parse(page).getRootElement().getNamespace("t").getURI());
		assertEquals("<jsp:directive.page _ag_line=\"1\" import=\"java.util.*,java.io.*\" session=\"false\" />"
				+ "<jsp:directive.include _ag_line=\"1\" file=\"inc.jsp\" />", body(page));
	}

	@Test
	public void standardActionsWithAndWithoutBodiesAndRequestTimeValues() throws Exception {
		// A request-time value is kept as "%= ... %", and the escaped quote in a\'b is unescaped.
		// getProperty with an empty body and an explicit end tag becomes an empty element.
		assertEquals("<jsp:useBean _ag_line=\"1\" id=\"b\" class=\"x.B\">"
				+ "<jsp:setProperty _ag_line=\"1\" name=\"b\" property=\"v\" value=\"%= m.get(&quot;k&quot;) %\" />"
				+ "</jsp:useBean>"
				+ "<jsp:include _ag_line=\"1\" page=\"a.jsp\"><jsp:param _ag_line=\"1\" name=\"n\" value=\"a'b\" /></jsp:include>"
				+ "<jsp:getProperty _ag_line=\"1\" name=\"b\" property=\"v\" />",
				body("<jsp:useBean id=\"b\" class=\"x.B\"><jsp:setProperty name=\"b\" property=\"v\" value=\"<%= m.get(\"k\") %>\"/></jsp:useBean>"
						+ "<jsp:include page='a.jsp'><jsp:param name=\"n\" value='a\\'b' /></jsp:include>"
						+ "<jsp:getProperty name=\"b\" property=\"v\"></jsp:getProperty>"));
	}

	@Test
	public void customActionsAndTagsCopiedAsText() throws Exception {
		File app = tmp.getRoot();
		new File(app, "WEB-INF").mkdir();
		Files.writeString(new File(app, "WEB-INF/web.xml").toPath(), "<web-app/>");
		// Only the prefix t is declared, so x:box is copied as template text, split into several
		// text pieces.
		Files.writeString(new File(app, "t.tld").toPath(), "<taglib xmlns=\"http://java.sun.com/JSP/TagLibraryDescriptor\">"
				+ "<tag><name>a</name><tag-class>x.A</tag-class></tag></taglib>");
		compiler = JSPCUtil.createJSPCompiler(app, getClass().getClassLoader(), null);
		dd = JSPCUtil.parseDD(new File(app, "WEB-INF/web.xml"));
		assertEquals("<t:a _ag_line=\"1\" x=\"1\"><jsp:text _ag_line=\"1\">in</jsp:text></t:a>"
				+ "<jsp:text _ag_line=\"1\">&lt;</jsp:text><jsp:text _ag_line=\"1\">x:box </jsp:text><jsp:text _ag_line=\"1\"> </jsp:text>"
				+ "<jsp:text _ag_line=\"1\">a</jsp:text><jsp:text _ag_line=\"1\">=</jsp:text>"
				+ "<jsp:text _ag_line=\"1\">'1'</jsp:text><jsp:text _ag_line=\"1\">/&gt;</jsp:text>",
				body("<%@ taglib uri=\"/t.tld\" prefix=\"t\" %><t:a x=\"1\">in</t:a><x:box a='1'/>"));
	}

	@Test
	public void eachTokenCarriesThePageLineOfItsStart() throws Exception {
		Element root = parse("a\r\nb\rc\n<%\n x();\n%>\n<jsp:getProperty\n name=\"b\"\r\n property=\"p\"/><%= y %>").getRootElement();
		int[] lines = new int[root.getChildren().size()];
		for (int i = 0; i < lines.length; i++)
			lines[i] = Integer.parseInt(((Element) root.getChildren().get(i)).getAttributeValue("_ag_line"));
		assertEquals("[1, 4, 6, 7, 9]", java.util.Arrays.toString(lines));
	}

	@Test
	public void elementsLeftOpenAtTheEndAreErrorsOfTheirLine() throws Exception {
		String[][] cases = {
			{ "a\n<% x", "scriptlet left open at the end of input", "2" },
			{ "\n\n<%-- x --", "JSP comment left open at the end of input", "3" },
			{ "<%@ page session=\"false\"", "directive left open at the end of input", "1" },
			{ "<jsp:include\npage=\"x", "attribute value left open at the end of input", "2" },
		};
		for (String[] c : cases) {
			try {
				parse(c[0]);
				fail(c[0]);
			} catch (RecognitionException ex) {
				// Message and line are compared in one string, so a failure shows both.
				assertEquals(c[1] + " at " + c[2], ex.getMessage() + " at " + ex.getLine());
			}
		}
	}
}
