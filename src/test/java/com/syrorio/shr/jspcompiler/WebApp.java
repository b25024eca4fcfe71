package com.syrorio.shr.jspcompiler;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A web app in a folder, compiled as a web server calls the compiler: a class loader over the
 * folder and its jars, with the test classes (tag handlers) through the parent loader.
 */
class WebApp {
	final File dir;
	final List<String> jars = new ArrayList<>();

	WebApp(File dir) throws Exception {
		this.dir = dir;
		write("WEB-INF/web.xml", "<web-app/>");
	}

	WebApp write(String path, String text) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return this;
	}

	String compile(String page) throws Exception {
		List<URL> urls = new ArrayList<>();
		urls.add(dir.toURI().toURL());
		for (String jar : jars)
			urls.add(new File(dir, "WEB-INF/lib/" + jar).toURI().toURL());
		ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
		StringWriter out = new StringWriter();
		JSPCUtil.createJSPCompiler(dir, loader, jars).compile(new PrintWriter(out), "Page", new File(dir, page));
		return out.toString();
	}

	/** The message of the JSPCompilerException that compiling the page ends in. */
	String error(String page) throws Exception {
		try {
			compile(page);
		} catch (JSPCompilerException ex) {
			return ex.getMessage();
		}
		throw new AssertionError(page + " compiled");
	}

	static void assertContains(String expected, String source) {
		assertTrue("missing " + expected + " in\n" + source, source.contains(expected));
	}

	interface Action {
		void run() throws Exception;
	}

	/** What the action prints on standard output. */
	static String printed(Action action) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			action.run();
		} finally {
			System.setOut(stdout);
		}
		return out.toString();
	}
}
