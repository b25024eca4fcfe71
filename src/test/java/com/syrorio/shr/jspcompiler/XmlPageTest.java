/*
 * Compiles pages through a WebApp rooted in a fresh temporary folder and checks the generated
 * servlet source by substring, reads the source back to map its lines to the page, and captures
 * what is printed on standard output. One test runs the compiler from a separate class loader so
 * that the ag.root property, set only around one compile, is seen by newly loaded compiler
 * classes. It clears the property in a finally block so that later compiles run without it.
 */
package com.syrorio.shr.jspcompiler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syrorio.shr.jspcompiler.WebApp.assertContains;
import static com.syrorio.shr.jspcompiler.WebApp.printed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XML-syntax pages, the DTD catalog, servlet lines mapped back to the page, and JDOMTest.
 */
public class XmlPageTest {
	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards, so no test sees another
	 * test's pages.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private WebApp app;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from a folder that holds only
		// WEB-INF/web.xml.
		app = new WebApp(tmp.getRoot());
	}

	@Test
	public void xmlSyntaxPage() throws Exception {
		// The page binds the prefix t to "/t.tld", the path of this descriptor in the app root;
		// Loop is the TagSupport subclass in Tags.
		app.write("t.tld", "<taglib xmlns=\"http://java.sun.com/JSP/TagLibraryDescriptor\"><tag><name>loop</name>"
				+ "<tag-class>com.syrorio.shr.jspcompiler.tags.Tags$Loop</tag-class></tag></taglib>");
		app.write("inc.jsp", "<%= included %>");
		// The setProperty value is written as "%= n %" because an XML attribute cannot hold "<%".
		String src = app.write("p.jsp", "<?xml version=\"1.0\"?>\n<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" xmlns:t=\"/t.tld\">"
				+ "<jsp:directive.page import=\"java.io.*\" session=\"false\"/><jsp:directive.include file=\"inc.jsp\"/>"
				+ "<jsp:declaration>int n;</jsp:declaration><jsp:scriptlet>n++;</jsp:scriptlet><jsp:expression>n</jsp:expression>"
				+ "<jsp:text>a &lt; b</jsp:text><jsp:getProperty name=\"b\" property=\"v\"/>"
				+ "<jsp:setProperty name=\"b\" property=\"v\" value=\"%= n %\"/><t:loop/></jsp:root>").compile("p.jsp");
		assertContains("import java.io.*;", src);
		// Because of session="false", no session variable may be declared.
		assertFalse(src, src.contains("HttpSession session"));
		assertContains("int n; // JSP line -1", src);
		assertContains("// Expression from _source_file->inc.jsp\nout.print(included);  // JSP line 1\n"
				+ "// Scriptlet from _source_file->p.jsp\nn++; // JSP line -1\n"
				+ "// Expression from _source_file->p.jsp\nout.print(n);  // JSP line -1\n"
				+ "// Template text from p.jsp, line -1\nout.write(\"a < b\");\n"
				+ "// jsp:getProperty in p.jsp // JSP line -1\nout.print(AgoJspHelper.getBeanProperty(pageContext.findAttribute(\"b\"), \"v\"));\n"
				+ "// jsp:setProperty in p.jsp // JSP line -1\nAgoJspHelper.setBeanProperty(pageContext.findAttribute(\"b\"), \"v\", AgConvert.toObject( n ));\n"
				+ "// t:loop from p.jsp line: -1\n", src);
	}

	@Test
	public void xmlThatIsNotWellFormedIsStandardSyntaxAndXmlThatTheParserRefusesIsAnError() throws Exception {
		// An XML declaration followed by a scriptlet is not well-formed XML, so the page is
		// compiled as standard syntax: the declaration becomes template text and the expression is
		// still compiled.
		assertContains("out.write(\"<?xml version=\\\"1.0\\\"?><p>\");\n// Expression from _source_file->p.jsp\nout.print(1);",
				app.write("p.jsp", "<?xml version=\"1.0\"?><p><%= 1 %></p>").compile("p.jsp"));
		// The DOCTYPE names a DTD file that does not exist, so the XML parse fails and the error
		// carries the page name and line -1.
		String error = app.write("p.jsp", "<?xml version=\"1.0\"?><!DOCTYPE jsp:root SYSTEM \"" + new File(app.dir, "none.dtd").toURI()
				+ "\"><jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\"/>").error("p.jsp");
		assertTrue(error, error.startsWith("p.jsp:-1 - Invalid JSP document: "));
	}

	/** Compiles the page with the compiler's classes loaded anew, so that DTDCatalog reads ag.root again. */
	private String compileInFreshLoader(String page) {
		try {
			List<URL> urls = new ArrayList<>();
			// One class from each library the compiler needs; its code source location is the jar
			// or folder that holds it.
			for (Class<?> c : new Class<?>[] { JSPCUtil.class, org.jdom.Document.class, antlr.Token.class, javax.servlet.jsp.tagext.Tag.class, javax.servlet.Servlet.class })
				urls.add(c.getProtectionDomain().getCodeSource().getLocation());
			// The platform loader is the parent instead of the test's loader, so JSPCUtil and its
			// static state are loaded again rather than reused.
			ClassLoader fresh = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
			// Reflection is needed because classes from the fresh loader are different types from
			// those this test was compiled against.
			Object compiler = fresh.loadClass(JSPCUtil.class.getName()).getMethod("createJSPCompiler", File.class, ClassLoader.class, List.class)
					.invoke(null, app.dir, fresh, null);
			StringWriter out = new StringWriter();
			compiler.getClass().getMethod("compile", PrintWriter.class, String.class, File.class)
					.invoke(compiler, new PrintWriter(out), "Page", new File(app.dir, page));
			return out.toString();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Test
	public void theDtdCatalogServesLocalDtdsOnlyWithAgRoot() throws Exception {
		File root = tmp.newFolder("ag");
		Files.writeString(new File(root, "ag.ini").toPath(), "DTDCatalog.Location=dtds\nDTDCatalog.Index=index.properties\n");
		new File(root, "dtds").mkdir();
		// The backslash escapes the space in the properties key, so the public identifier
		// "-//Test//DTD Page//EN" maps to page.dtd.
		Files.writeString(new File(root, "dtds/index.properties").toPath(), "-//Test//DTD\\ Page//EN=page.dtd\n");
		// The page's directive.page has no import, so "java.util.zip.*" can only reach the source
		// as this DTD's default attribute value.
		Files.writeString(new File(root, "dtds/page.dtd").toPath(), "<!ATTLIST jsp:directive.page import CDATA \"java.util.zip.*\">");
		// The system identifier lies under the reserved .invalid domain, so the DTD can only be
		// found through the catalog.
		app.write("p.jsp", "<?xml version=\"1.0\"?><!DOCTYPE jsp:root PUBLIC \"-//Test//DTD Page//EN\" \"http://dtd.invalid/page.dtd\">"
				+ "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\"><jsp:directive.page/></jsp:root>");
		System.setProperty("ag.root", root.getPath());
		try {
			assertContains("import java.util.zip.*;", compileInFreshLoader("p.jsp"));
		} finally {
			System.clearProperty("ag.root");
		}
		// This compile runs without ag.root. It must still succeed, and must print that the
		// catalog could not be loaded.
		app.write("q.jsp", "q");
		assertContains("AGC has not been initialized.\nCould not load DTD Catalog. Local DTDs will not be used.\n",
				printed(() -> assertContains("out.write(\"q\");", compileInFreshLoader("q.jsp"))));
	}

	@Test
	public void servletLinesMapBackToThePage() throws Exception {
		File java = tmp.newFile("Page.java");
		Files.writeString(java.toPath(), app.write("p.jsp", "a\n<%! int n; %>\n<% n++;\n n--; %>\n<%= n %>").compile("p.jsp"));
		List<String> lines = Files.readAllLines(java.toPath());
		int[] at = { lines.indexOf("int n; // JSP line 2") + 1, lines.indexOf(" n++; // JSP line 3") + 1,
				lines.indexOf(" n--;  // JSP line 4") + 1, lines.indexOf("out.print(n);  // JSP line 5") + 1 };
		assertArrayEquals(new String[] { "p.jsp(2)", "p.jsp(3)", "p.jsp(4)", "p.jsp(5)" }, JspLineNumberUtil.getJspSourceLineNumbers(java, at));
	}

	@Test
	public void jdomTestPrintsItsDocument() throws Exception {
		// The document is expected with CRLF line endings.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<jsp:root xmlns:jsp=\"my-url\" />\r\n",
				printed(() -> JDOMTest.main(new String[0])));
	}
}
