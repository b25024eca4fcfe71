import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Compiles one JSP page of a web app into servlet source, as a web server would:
 * java -cp "target/classes:target/lib/*" examples/CompileJsp.java WEBAPP PAGE CLASSNAME OUTPUT
 */
public class CompileJsp {
  public static void main(String[] args) throws Exception {
    File webApp = new File(args[0]);
    List<URL> urls = new ArrayList<>();
    urls.add(webApp.toURI().toURL());
    urls.add(new File(webApp, "WEB-INF/classes").toURI().toURL());
    List<String> jarNames = new ArrayList<>();
    File[] jars = new File(webApp, "WEB-INF/lib").listFiles((dir, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      urls.add(jar.toURI().toURL());
      jarNames.add(jar.getName());
    }
    ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), CompileJsp.class.getClassLoader());
    try (PrintWriter out = new PrintWriter(args[3], "UTF-8")) {
      JSPCUtil.createJSPCompiler(webApp, loader, jarNames).compile(out, args[2], new File(webApp, args[1]));
    }
  }
}
