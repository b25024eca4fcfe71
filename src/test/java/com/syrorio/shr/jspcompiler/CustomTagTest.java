package com.syrorio.shr.jspcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.syrorio.shr.jspcompiler.WebApp.assertContains;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Custom tags through createJSPCompiler and compile, with the handlers of tags.Tags.
 */
public class CustomTagTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Ends in "$" because the handlers are nested classes, named by their binary names.
	 */
	private static final String TAGS = "com.syrorio.shr.jspcompiler.tags.Tags$";

	private WebApp app;

	/**
	 * Builds one tag element; more is added inside it after the tag class.
	 */
	private static String tag(String name, String cls, String more) {
		return "<tag><name>" + name + "</name><tag-class>" + TAGS + cls + "</tag-class>" + more + "</tag>";
	}

	private static String tld(String uri, String content) {
		return "<taglib xmlns=\"http://java.sun.com/JSP/TagLibraryDescriptor\"><uri>" + uri + "</uri>" + content + "</taglib>";
	}

	/**
	 * simple requires count and lets only label take a request-time value; named takes its
	 * variable name from label; dep has a tagdependent body; vars adds a TagExtraInfo class and an
	 * AT_END variable; missing names a class that cannot be loaded.
	 */
	private static final String TLD = tld("http://t",
			tag("simple", "Simple", "<attribute><name>count</name><required>true</required></attribute>"
					+ "<attribute><name>flag</name></attribute><attribute><name>label</name><rtexprvalue>true</rtexprvalue></attribute>"
					+ "<attribute><name>small</name></attribute><attribute><name>ratio</name></attribute><attribute><name>big</name></attribute>"
					+ "<attribute><name>initial</name></attribute>")
			+ tag("named", "Simple", "<attribute><name>label</name></attribute><variable><name-from-attribute>label</name-from-attribute></variable>")
			+ tag("loop", "Loop", "") + tag("body", "Body", "")
			+ tag("dep", "Simple", "<body-content>tagdependent</body-content>")
			+ tag("vars", "Loop", "<tei-class>" + TAGS + "Tei</tei-class><attribute><name>label</name></attribute>"
					+ "<variable><name-from-attribute>label</name-from-attribute><class>java.util.Date</class><scope>AT_END</scope></variable>")
			+ "<tag><name>missing</name><tag-class>no.such.Tag</tag-class></tag>");

	@Before
	public void setUp() throws Exception {
		app = new WebApp(tmp.getRoot());
		app.write("t.tld", TLD);
	}

	/**
	 * Writes a jar under WEB-INF/lib holding a single entry with the given text.
	 */
	private void jar(String name, String entry, String text) throws Exception {
		new File(app.dir, "WEB-INF/lib").mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(app.dir, "WEB-INF/lib/" + name)))) {
			out.putNextEntry(new JarEntry(entry));
			out.write(text.getBytes("UTF-8"));
		}
	}

	private String page(String body) throws Exception {
		return app.write("p.jsp", "<%@ taglib uri=\"/t.tld\" prefix=\"t\" %>" + body).compile("p.jsp");
	}

	private String pageError(String body) throws Exception {
		return app.write("p.jsp", "<%@ taglib uri=\"/t.tld\" prefix=\"t\" %>" + body).error("p.jsp");
	}

	@Test
	public void everyRouteToATagLibrary() throws Exception {
		app.write("WEB-INF/web.xml", "<web-app><taglib><taglib-uri>http://dd</taglib-uri><taglib-location>/WEB-INF/tld/d.tld</taglib-location></taglib>"
				+ "<taglib><taglib-uri>http://jar</taglib-uri><taglib-location>/WEB-INF/lib/t.jar</taglib-location></taglib></web-app>");
		app.write("WEB-INF/tld/d.tld", TLD);
		jar("t.jar", "META-INF/taglib.tld", TLD);
		jar("u.jar", "META-INF/u.tld", tld("http://u", tag("loop", "Loop", "")));
		app.jars.add("u.jar");
		// Each of the four routes must find a library with the same loop tag.
		for (String uri : new String[] { "http://dd", "http://jar", "/t.tld", "http://u" })
			assertContains("// p:loop from p.jsp line: 1\ncom.syrorio.shr.jspcompiler.tags.Tags$Loop p_loop_",
					app.write("p.jsp", "<%@ taglib uri=\"" + uri + "\" prefix=\"p\" %><p:loop/>").compile("p.jsp"));
		assertEquals("Invalid tag library descriptor http://none: Cannot find the tag library http://none used in p.jsp",
				app.write("p.jsp", "<%@ taglib uri=\"http://none\" prefix=\"p\" %><p:loop/>").error("p.jsp"));
	}

	@Test
	public void tagCode() throws Exception {
		// The page's a\\b has two backslashes; the expected setter argument holds one, with the
		// double quotes escaped for Java.
		String src = page("<t:simple count=\"7\" flag=\"true\" label='say \"a\\\\b\"'/>"
				+ "<t:simple count=\"1\" small=\"5\" ratio=\"1.5\" big=\"10000000000\" initial=\"q\"/><t:simple count=\"2\" initial=\"\"/>"
				+ "<t:loop><t:simple count=\"1\" label=\"<%= name %>\"/></t:loop><t:body>in</t:body><t:dep>a <b:c x=\"1\"/></t:dep>");
		assertContains(".setCount(7);\n", src);
		assertContains(".setFlag(true);\n", src);
		assertContains(".setLabel(\"say \\\"a\\\\b\\\"\");\n}", src);
		// Declared as a byte, 5 needs a cast; 1.5 gets the float suffix, 10000000000 the long
		// suffix, "q" becomes its code 113 and an empty value becomes (char)0.
		assertContains(".setSmall((byte)5);\n", src);
		assertContains(".setRatio(1.5f);\n", src);
		assertContains(".setBig(10000000000L);\n", src);
		assertContains(".setInitial((char)113);\n", src);
		assertContains(".setInitial((char)0);\n", src);
		// The simple tag nested in loop gets the loop handler as its parent.
		assertContains(".setParent(t_loop_", src);
		assertContains(".setLabel( name );\nint _begRes_t_simple_", src);
		assertContains("// Iteration tag: repeat the body\nint _afterBodyRes_t_loop_", src);
		assertContains("} while (BodyTag.EVAL_BODY_TAG == _afterBodyRes_t_loop_", src);
		assertContains("out = pageContext.pushBody();", src);
		assertContains("out.write(\"in\");\n// Body tag: after the body\n_afterBodyRes_t_body_", src);
		assertContains("out = pageContext.popBody();", src);
		// The tagdependent body is written as template text, so b:c is never treated as a tag.
		assertContains("out.write(\"<\");\n// Template text from p.jsp, line 1\nout.write(\"b:c\");", src);
	}

	@Test
	public void attributeAndTagChecks() throws Exception {
		// The messages carry a place prefix, so only their endings are compared.
		String[][] cases = {
			{ "<t:simple/>", "The tag t:simple lacks its required attribute count" },
			{ "<t:simple count=\"<%= 1 %>\"/>", "The attribute count of the tag t:simple does not take a request-time value" },
			{ "<t:simple count=\"1\" size=\"2\"/>", "The tag t:simple has no attribute size" },
			{ "<t:nope/>", "p.jsp:1 - The tag nope is not in the tag library /t.tld of the prefix t" },
			{ "<t:missing/>", "p.jsp:1 - Cannot load the class no.such.Tag of the tag missing of the tag library /t.tld" },
		};
		for (String[] c : cases)
			assertTrue(pageError(c[0]), pageError(c[0]).endsWith(c[1]));
	}

	@Test
	public void anErrorWhileWritingTagCodeFailsTheCompile() throws Exception {
		// These pass parsing but fail while tag code is written; "x" fails the int conversion of
		// count with the parse error's own message.
		String[][] cases = {
			{ "<t:named/>", "The attribute label that names a scripting variable is not given" },
			{ "<t:simple count=\"x\"/>", "For input string: \"x\"" },
		};
		for (String[] c : cases) {
			try {
				page(c[0]);
				fail(c[0] + " compiled");
			} catch (IOException ex) {
				assertEquals(c[1], ex.getMessage());
			}
		}
	}

	@Test
	public void aCompilerReusedAfterAFailedPageStartsAfresh() throws Exception {
		app.write("u.tld", tld("http://u", tag("other", "Loop", "")));
		app.write("bad.jsp", "<%@ taglib uri=\"/t.tld\" prefix=\"t\" %><t:simple/>");
		app.write("good.jsp", "<%@ taglib uri=\"/u.tld\" prefix=\"t\" %><t:other/>");
		// One compiler instance serves both pages, with no jar names given.
		JSPCompilerBase compiler = JSPCUtil.createJSPCompiler(app.dir, getClass().getClassLoader(), null);
		try {
			compiler.compile(new PrintWriter(new StringWriter()), "Bad", new File(app.dir, "bad.jsp"));
			fail("bad.jsp compiled");
		} catch (JSPCompilerException expected) {
		}
		StringWriter out = new StringWriter();
		// good.jsp binds t to another library; finding other there shows no mapping from the
		// failed bad.jsp was kept.
		compiler.compile(new PrintWriter(out), "Good", new File(app.dir, "good.jsp"));
		assertContains("// t:other from good.jsp line: 1\n", out.toString());
	}

	@Test
	public void scriptingVariablesAtTheirScopes() throws Exception {
		// Expected output: first is declared before the tag's block and read again after
		// doStartTag, item is declared there, and last and when after the block closes.
		String src = page("<t:vars label=\"when\">x</t:vars>");
		String begin = "java.lang.Integer first = (java.lang.Integer)pageContext.findAttribute(\"first\");\n{\n";
		String nested = ".doStartTag();\nfirst = (java.lang.Integer)pageContext.findAttribute(\"first\");\n"
				+ "java.lang.String item = (java.lang.String)pageContext.findAttribute(\"item\");\n";
		String end = "}\njava.lang.Long last = (java.lang.Long)pageContext.findAttribute(\"last\");\n"
				+ "java.util.Date when = (java.util.Date)pageContext.findAttribute(\"when\");\n";
		assertContains(begin, src);
		assertContains(nested, src);
		assertContains(end, src);
		assertTrue(src.indexOf(begin) < src.indexOf(nested) && src.indexOf(nested) < src.indexOf(end));
		// The label "bad" makes the Tei class reject the tag, and the message names the tag, its
		// place and that class.
		assertTrue(pageError("<t:vars label=\"bad\"/>").endsWith("The tag is not valid:\nt:vars p.jsp:1\nValidating class: " + TAGS + "Tei"));
	}

	@Test
	public void aValidatorSeesTheXmlViewOfThePage() throws Exception {
		// The validator's init parameter forbid is "secret".
		app.write("v.tld", tld("http://v", "<validator><validator-class>" + TAGS + "Validator</validator-class>"
				+ "<init-param><param-name>forbid</param-name><param-value>secret</param-value></init-param></validator>" + tag("loop", "Loop", "")));
		app.write("p.jsp", "<%@ taglib uri=\"/v.tld\" prefix=\"v\" %><v:loop/>public");
		assertContains("public", app.compile("p.jsp"));
		assertContains("quiet", app.write("p.jsp", "<%@ taglib uri=\"/v.tld\" prefix=\"v\" %><v:loop/>quiet").compile("p.jsp"));
		// Only the page whose text holds "secret" is refused; the other two compile.
		assertTrue(app.write("p.jsp", "<%@ taglib uri=\"/v.tld\" prefix=\"v\" %><v:loop/>secret").error("p.jsp")
				.endsWith("p.jsp:1 - The tag library validator " + TAGS + "Validator refused the page: v forbids secret"));
	}
}
