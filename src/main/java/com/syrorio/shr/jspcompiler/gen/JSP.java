package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCConstants;
import com.syrorio.shr.jspcompiler.JSPCUtil;
import com.syrorio.shr.jspcompiler.JSPCompilerBase;
import com.syrorio.shr.jspcompiler.JSPCompilerException;
import com.syrorio.shr.util.CopyrightText;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Collects code units per section of the generated servlet and writes them in a fixed order:
 * header, user imports, class line, constructor, declarations, service start, service body,
 * service end, extra methods, closing brace.
 */
public class JSP implements CodeGenerationUnit, JSPCConstants {
	

    /** A reference to the compiler*/
    JSPCompilerBase m_compiler;

    public JSP(JSPCompilerBase compiler) {
        m_compiler = compiler;
    }
    
    /** The imports for the java file */
    private ArrayList imports = new ArrayList();
    /** Put all the declarations into this array */
    private ArrayList members = new ArrayList();
    /** Put all the service code into these arrays */
    private ArrayList service_top = new ArrayList(); // first body
    /**
     * TagStart units go into both service and methods; the other units go into only one list.
     */
    private ArrayList service     = new ArrayList();
    private ArrayList methods     = new ArrayList();

    private int       m_tagMethodCount = 0;
    
    /**
     * This is zero until generate runs, then set before each list is written, so a unit held in
     * two lists can tell which section it is writing.
     */
    private int m_generationPhase = 0;
    static final int PHASE_MEMBERS = 1;
    static final int PHASE_SERVICE = 2;
    static final int PHASE_METHODS = 3;
    
    /** The package statement for the java file */
    private PackageStmt m_package;
    
    /** The java class/interface that the JSP extends */
    private String m_extends;
    
    /** The size of the buffers */
    private int m_buffsize = DEFAULT_BUFFER_SIZE;
    
    /** Is the servlet thread safe */
    private boolean m_isThreadSafe = true;
    
    /** Does this servlet need a session object? */
    private boolean m_needsSession = true;
    
    private boolean m_isErrorPage = false;
    /**
     * When set, this is passed quoted to getPageContext; null passes no error page.
     */
    private String m_errorPage = null;
    
    /** The servlet information string used by getServletInfo() */
    private String m_info = null;
    /** The content type of the servlet */
    private String m_contentType = "text/html";
    /** The page encoding */
    private String  m_pageEncoding;
    /** Should we always flush to the client? */
    private boolean m_autoFlush = true;

    protected JSPCompilerBase getCompiler() {
        return m_compiler;
    }
    

    public void addTagImport(String classname, int line, String prefix, String tagname) {
      imports.add(new TagImport(classname, line, prefix, tagname));
    }
    
    /**
     * Add a new import to the import statement for the java file
     * 
     * @param importstmt
     *          The class(es) to import
     */
    public void addImport(String importstmt) {
      // Splits a comma list into one import each, so "java.util.*,java.io.File" gives two. Empty
      // pieces before a comma are skipped. Spaces are kept, so "a, b" yields "a" and " b".
      int comma = 0;
      while( (comma = importstmt.indexOf(',')) >= 0) {
        if (comma > 0) 
          imports.add(new ImportStmt(importstmt.substring(0, comma)));
        importstmt = importstmt.substring(comma+1);
      }
      imports.add(new ImportStmt(importstmt));
    }


    /**
     * Set the package of the generated class
     * 
     * @param pkgname
     *          The name of the package
     */
    public void setPackage(String pkgname, int line) {
      m_package = new PackageStmt(pkgname, line);
    }

    /**
     * Adds a method/member variable to the class
     */
    public void addAtMembers(CodeGenerationUnit cgu) {
        members.add(cgu);
    }

    public void addAtService(CodeGenerationUnit cgu) {
        service.add(cgu);
    }

    int getGenerationPhase() {
        return m_generationPhase;
    }

    private void setGenerationPhase(int generationPhase) {
        m_generationPhase = generationPhase;
    }

    /**
     * Returns 0, 1, 2 and so on; the count only grows.
     */
    int getNextTagMethodNumber() {
        return m_tagMethodCount++;
    }
        
    /**
     * Generate the header
     * 
     * @param out
     *          The stream to print to
     */
    public void generateHeader(PrintWriter out) throws IOException {
      out.println("/*");
      out.print(" * ");
      out.println(JSPCUtil.getMessage("COMMENT_JSP_HEADER"));
      out.println(" * " + (new Date()));
          out.println(" */");
      out.println("/* "+CopyrightText.getCopyrightText()+" */");
      out.println("");
      
      // print out the package statement. Generate a default package if one
      // isn't specified
      if (m_package != null)
        m_package.generate(out);
      else {
        // if package wasn't set, then
        // generate a default one in com.syrorio.gen.jsp
        out.println("package com.syrorio.gen.jsp;");
        out.println("");
      }

      // print standard imports
      out.println(JSPCUtil.getMessage("COMMENT_DEFAULT_IMPORTS"));
      out.println("import javax.servlet.*;");
      out.println("import javax.servlet.http.*;");
      out.println("import javax.servlet.jsp.*;");
      out.println("import javax.servlet.jsp.tagext.*;");
      out.println("import java.io.*;");
      out.println("import java.beans.*;");
      out.println("");
      out.println(JSPCUtil.getMessage("COMMENT_AG_IMPORTS"));
      out.println("import com.syrorio.srv.jsp.AgoJspHelper;");
      out.println("import com.syrorio.srv.jsp.AgoSkipPageException;");
      out.println("import com.syrorio.rt.util.AgConvert;");
      out.println("");
    }
    
    /**
     * Print the user specified imports
     * @param out      The output writer
     * @throws IOException
     */
    public void generateUserImports(PrintWriter out) throws IOException {
      out.println("/*");
      out.println(" * " + JSPCUtil.getMessage("COMMENT_PAGE_DIR_IMPORTS"));
      out.println(" */");
      // User imports and tag imports share one list and are written in the order they were added.
      generate(out, imports);
    }

    
    /**
     * Generate the class definition for this JSP
     * 
     * @param out
     *          The stream to print to
     */
    public void generateClassDefinition(PrintWriter out) throws IOException {
      out.println("/*");
      out.print(" * Generated from JSP ");
      out.println(m_compiler.getJSPLocation());
      out.println(" */");

      out.print("public class ");
      out.print(m_compiler.getJSPClassName());
      out.print(" ");
      // m_extends already holds the extends keyword, added by setExtends.
      if (m_extends != null)
        out.print(m_extends);
      else
        out.print("extends com.syrorio.srv.jsp.AgoHttpJspPage");
      if (!m_isThreadSafe)
        out.print(" implements SingleThreadModel");

      out.println("");
      out.println("{");
      out.println("");
    }
    
    /**
     * Generate the constructor
     * 
     * @param out
     *          The stream to print to
     */
    public void generateConstructor(PrintWriter out) throws IOException {
      out.print("public ");
      out.print(m_compiler.getJSPClassName());
      out.println("()");
      out.println("{");
      out.println("}");
      
      // generate the getServletInfo() when we have info from the user
      if (m_info != null) {
        out.println("public String getServletInfo()");
        out.println("{");
        out.print("\treturn \"");

        // Backslashes are escaped first, so the backslashes added for line ends and quotes are not
        // doubled again.
        String outstr = JSPCUtil.replace(m_info, "\\", "\\\\");
        outstr = JSPCUtil.replace(outstr, "\r", "\\r");
        outstr = JSPCUtil.replace(outstr, "\n", "\\n");
        outstr = JSPCUtil.replace(outstr, "\"", "\\\"");

        out.print(outstr);
        
        out.println("\";");
        out.println("}");
      }
    }
    
    /**
     * Generate the initial service routine code for this JSP
     * 
     * @param out
     *          The stream to print to
     */
    public void generateServiceTop(PrintWriter out) throws IOException {
      // Opens _jspService and a try block, both left open; generateServiceEnd must follow the
      // service units to close them.
      out
          .println("public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)");
      out.println("\tthrows javax.servlet.ServletException, java.io.IOException");
      out.println("{");
      out.println("/*");
      out.println(" * " + JSPCUtil.getMessage("COMMENT_SERVLET_BOILER_PLATE"));
      out.println(" */");
      out.println("JspFactory _factory = JspFactory.getDefaultFactory();");
      out.println("PageContext pageContext = ");
      out.print("_factory.getPageContext(this, request, response, ");
      if (m_errorPage != null) {
        out.print("\"");
        out.print(m_errorPage);
        out.print("\"");
      }
      else
        out.print("null");

      out.print(", ");
      // Arguments follow JspFactory.getPageContext: error page URL, session flag, buffer size in
      // bytes, autoflush. A buffer of 0 comes from buffer=none.
      out.print(m_needsSession);
      out.print(", ");
      out.print(m_buffsize);
      out.print(", ");
      out.print(m_autoFlush);

      out.println(");");
      out.println("/*");
      out.println(" * " + JSPCUtil.getMessage("COMMENT_JSP_IMPLICIT_VARS"));
      out.println(" */");
       
      // The content type is written verbatim inside a Java string.
      out.print("response.setContentType(\""); 
      out.print(m_contentType);
      out.println("\");");

      out.println("JspWriter out = pageContext.getOut();");
      out.println("ServletConfig config = getServletConfig();");
      out.println("Object page = this;");
      // When session is false no session variable is declared, so page code that uses it fails to
      // compile.
      if (m_needsSession)
        out.println("HttpSession session = pageContext.getSession();");
      out.println("ServletContext application = config.getServletContext();");

      // exception exists only on pages with isErrorPage=true.
      if (m_isErrorPage)
        out.println("Throwable exception = pageContext.getException();");
        
      // Tags put in this list are released in the finally block that generateServiceEnd writes.
      out.println("java.util.List __tagReleaseList = new java.util.ArrayList();");
      out.println(JSPCUtil.getMessage("COMMENT_SERVLET_BOILER_PLATE_END"));
      out.println("");
      out.println("try {");
      generate(out, service_top);
    }

    
    /**
     * Generate the end tag for the class
     * 
     * @param out
     *          The stream to print to
     */
    public void generateClassEnd(PrintWriter out) throws IOException {
      out.println("}");
    }
    
    public void generateServiceEnd(PrintWriter out) throws IOException {
      out.println("if (out != null)");
      out.println("out.close();");
      out.println("}");
      // An AgoSkipPageException discards buffered output and ends the page without error handling.
      // Any other Throwable also clears the buffer, then goes to handlePageException. Only a
      // writer with a buffer is cleared.
      out.println("catch (AgoSkipPageException spex) {");
      out.println("if (out != null && out.getBufferSize() != 0)");
      out.println("out.clearBuffer();");
      out.println("}");
      out.println("catch (Throwable thr) {");
      out.println("if (out != null && out.getBufferSize() != 0)");
      out.println("out.clearBuffer();");
      out.println("pageContext.handlePageException(thr);");
      out.println("}");
      // The finally block releases every recorded tag and the page context on both normal and
      // failing paths.
      out.println("finally {");
      out.println("for (int __i = 0, __count = __tagReleaseList.size(); __i < __count; __i++)");
      out.println("((Tag)__tagReleaseList.get(__i)).release();");
      out.println("_factory.releasePageContext(pageContext);");
      out.println("}");
      out.println("}");
     }
    /**
     * Generate the entire thing
     * 
     * @param out
     *          Output stream
     */
    public void generate(PrintWriter out) throws IOException {
      // Don't bother if user just wants nowrite
      if (Boolean.getBoolean("jspcompiler.nowrite"))
        return;
        
      // Order matters: generateServiceTop leaves the method and try block open for the service
      // units, and generateServiceEnd closes them. Members come before the service method, methods
      // after it.
      generateHeader(out);
      generateUserImports(out);
      generateClassDefinition(out);
      generateConstructor(out);
      
      // generate all declarations
      setGenerationPhase(PHASE_MEMBERS);
      // Each phase is set before its list is written, so getGenerationPhase reads PHASE_MEMBERS,
      // then PHASE_SERVICE, then PHASE_METHODS.
      generate(out, members);
      
      // generate servicemethod start
      generateServiceTop(out);

      // generate everything else
      setGenerationPhase(PHASE_SERVICE);
      generate(out, service);
      
      // generate servicemethod end
      generateServiceEnd(out);

      // methods
      setGenerationPhase(PHASE_METHODS);
      // TagStart units are written here a second time, after the service method.
      generate(out, methods);
      
      generateClassEnd(out);
    }

    /**
     * Every element must be a CodeGenerationUnit, or the cast throws ClassCastException.
     */
    private void generate(PrintWriter out, List list) throws IOException {
      for (int i = 0; i < list.size(); i++)
        ((CodeGenerationUnit) list.get(i)).generate(out);
    }

    /**
     * Handle the page directive attributes
     * 
     * @param name
     *          Name of attribute
     * @param value
     *          Value of attribute
     * @param line
     *          Line number
     */
    public void doPageDirectiveAttribute(String name, String value, int line)
        throws JSPCompilerException {
      // Names are matched case-sensitively. pageEncoding and _ag_line are accepted with no effect.
      // A non-java language is reported at level 0, and an unknown name at level 1 without
      // changing any setting.
      if (name.equals("extends"))
        setExtends(value);
      else if (name.equals("import"))
        addImport(value);
      else if (name.equals("language")) {
        if (!value.equalsIgnoreCase("java"))
          JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_UNSUPPORTED_SCRIPTING_LANGUAGE",
                             value, line, m_compiler.getJSPLocation());
      } else if (name.equals("buffer"))
        setBuffer(value);
      else if (name.equals("isThreadSafe"))
        setThreadSafe(value);
      else if (name.equals("info"))
        setInfo(value);
      else if (name.equals("isErrorPage"))
        setIsErrorPage(value);
      else if (name.equals("session"))
        setNeedsSession(value);
      else if (name.equals("errorPage"))
        setErrorPage(value);
      else if (name.equals("contentType"))
        setContentType(value);
      else if (name.equals("pageEncoding"))
          ; // ignore the tag
      else if (name.equals("autoFlush"))
          setAutoFlush(value);
      else if (name.equals("_ag_line"))
          ; // completely ignore this internally generated attribute
      else {
          JSPCUtil.reportMsg(JSPCompilerBase.WARNING, "WRN_UNKNOWN_PAGE_DIR_IGNORE", name, line, m_compiler.getJSPLocation());
          Thread.dumpStack();
      }
    }

    private void setInfo(String info) {
        this.m_info = info;
    }

    private void setContentType(String contentType) {
        this.m_contentType = contentType;
    }

    private void setErrorPage(String errorPage) {
        this.m_errorPage = errorPage;
    }

    private void setNeedsSession(String needsSession) throws JSPCompilerException {
        this.m_needsSession = parseBoolean(needsSession);
    }
    
    public boolean getNeedsSession() {
        return m_needsSession;
    }

    private void setAutoFlush(String autoFlush) throws JSPCompilerException {
        this.m_autoFlush = parseBoolean(autoFlush);
    }

    private void setIsErrorPage(String isErrorPage) throws JSPCompilerException {
        this.m_isErrorPage = parseBoolean(isErrorPage);
    }

    private void setThreadSafe(String isThreadSafe) throws JSPCompilerException {
        this.m_isThreadSafe = parseBoolean(isThreadSafe);
    }

    /**
     * Only the exact lowercase "true" and "false" are accepted; "TRUE" or " true" throws
     * JSPCompilerException.
     */
    private boolean parseBoolean(String s) throws JSPCompilerException {
        boolean val = false;
        if (s.equals("true"))
            val = true;
        else if (s.equals("false"))
            val = false;
        else
            throw new JSPCompilerException("'" +s+ "' is not a valid value for a true|false value");

        return val;
    }

    /**
     * Handle the setting of the buffersize
     */
    private void setBuffer(String buffsize) throws JSPCompilerException {
      // "none" gives 0, an unbuffered page.
      if (buffsize.equals("none")) {
        m_buffsize = 0;
        return;
      }
      
      // Otherwise the value must end in lowercase kb: "8kb" gives 8 * 1024 = 8192 bytes, while
      // "8KB", "8" or "xkb" throw JSPCompilerException.
      if (!buffsize.endsWith("kb"))
        throw new JSPCompilerException(
                                       "Buffer size must be of format  '<integer>kb'.  '"
                                           + buffsize + " is illegal");
      try {
        m_buffsize = Integer.parseInt(buffsize.substring(0, buffsize.length()
                                                                - 2));
        m_buffsize = m_buffsize * ONE_KB;
      } catch (NumberFormatException nfe) {
        throw new JSPCompilerException("Invalid buffer size " + buffsize);
      }

    }
    /**
     * Sets the class/interface that this servlet extends
     * 
     * @param ext
     *          The fully qualified class name
     */
    private void setExtends(String ext) {
      // The keyword is stored with the name so generateClassDefinition can print the field as it
      // is.
      m_extends = "extends " + ext;
    }
    /**
     * Adds a Declaration to the list
     * 
     * @param text
     */
    public void addDeclaration(Declaration text) {
      // Declarations are written inside the class body before _jspService.
      members.add(text);
    }

    /**
     * Adds a Scriptlet to the list of service method components
     * 
     * @param text
     */
    public void addScriptlet(Scriptlet text) {
        service.add(text);
    }

    /**
     * Adds an Expression to the list of service method components
     * 
     * @param text
     */
    public void addExpression(Expression text) {
      service.add(text);
    }
    

    /**
     * Adds a CData object to the list of service method components
     * 
     * @param cdata
     */
    public void addCData(CData cdata) {
      service.add(cdata);
    }


    /**
     * Adds a <jsp:forward/> action to the list of service method components
     */
    public void addForward(Forward forward) {
      service.add(forward);
    }

    /**
     * Add a <jsp:include/> action to the list of service method components
     */
    public void addInclude(Include include) {
      service.add(include);
    }

    /**
     * Adds a <jsp:getProperty>
     * 
     * @param getproperty
     *          Name of bean and property
     */
    public void addGetProperty(GetProperty getproperty) {
      service.add(getproperty);
    }


    public void addSetProperty(SetProperty setproperty) {
      service.add(setproperty);
    }

    public void addUseBean(UseBean usebean) {
      service.add(usebean);
    }

    public void addUseBeanEnd(UseBeanEnd usebeanend) {
      service.add(usebeanend);
    }


    public void addPlugin(Plugin plugin) {
      service.add(plugin);
    }

    public void addPluginEnd(PluginEnd pluginend) {
      service.add(pluginend);
    }

    /**
     * Added to both lists, so it is written once in the service body and again with the methods
     * after it.
     */
    public void addTagStart(TagStart tagstart) {
        service.add(tagstart);
        methods.add(tagstart);
    }

    public void addTagEnd(TagEnd tagend) {
        service.add(tagend);
    }
}
