package com.syrorio.shr.jspcompiler;

import antlr.collections.AST;

import com.syrorio.rt.util.AgByteBuffer;
import com.syrorio.shr.jspcompiler.gen.JSP;
import com.syrorio.shr.jspcompiler.gen.TagStart;
import com.syrorio.shr.jspcompiler.tag.TLD;
import com.syrorio.shr.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

/**
 * This is the base class for all JSPCompilers.
 */
public abstract class JSPCompilerBase implements JSPCConstants
{
  /**
   * The type argument is ignored, and every message goes to standard output.
   */
  public void log( String msg, int type )
  {
    System.out.println( msg );
  }
  
  private File m_jspBaseDir = null;
  private ClassLoader m_loader = null;
  private List m_libJarFileNames = null;
  

  /**
   * Severity codes passed to JSPCUtil.reportMsg.
   */
  public static final int WARNING = 1;
  public static final int ERROR = 0;

  /**
   * A null base makes this the root compiler. Otherwise the JSP, TLD list, file stack, tag map,
   * loader, lib jars and deployment descriptor all resolve through the base, so the loader, jar
   * list and dd passed here are not used.
   */
  protected JSPCompilerBase( JSPCompilerBase base, File jspBaseDir, 
      ClassLoader loader, List libJarFileNames, Document dd ) 
  throws JSPCompilerException
  {
    m_basecompiler = base;
    m_jspBaseDir = jspBaseDir;
    m_loader = loader;
    m_libJarFileNames = libJarFileNames;
    m_dd = dd;
  }


/**
 * Convenience method for fetching a JSP Document from a File.
 *
 * @param    jspFile             The JSP File
 * @param    uriMap              The UriMap : used for Taglibs
 * @param		 jspBaseDir	         The jsp srcdir directory.
 * @param    dd			           The deployment descriptor if any
 * 
 * @return    A JSP DOM Document
 * 
 * @throws    Exception	If a compilation error occurs
 */
  private static Document getJSPDocument( File jspFile, Map uriMap, File jspBaseDir, 
      Document dd, JSPCompilerBase compiler )
    throws Exception
  {
    InputStream in = null;
  
    if ( !jspFile.exists() )
    {
      compiler.formatException( null, "ERR_JSP_FILE_NOT_EXIST", jspFile.toString() );
    }

    try
    {
      in = new BufferedInputStream( new FileInputStream( jspFile ) );
      return getJSPDocument( in, jspFile, uriMap, jspBaseDir, dd, compiler );
    }
    finally
    {
      if ( in != null )
      {
        // In the XML branch the inner method has already closed the stream, so this second close
        // only matters for converted pages.
        in.close();
      }
    }
  }

/**
* Convenience method for fetching a JSP Document from an InputStream.
*
* @param    in                  The InputStream of the Document.
* @param    jspFile             The JSP File
* @param    uriMap              The UriMap : used for Taglibs
* @param		 jspBaseDir	         The jsp srcdir directory.
* @param    dd			           The deployment descriptor if any
* 
* @return    A JSP DOM Document
* 
* @throws    Exception	If a compilation error occurs
 */
  private static Document getJSPDocument( InputStream in, File jspFile, Map uriMap, File jspBaseDir, 
    Document dd, JSPCompilerBase compiler )
    throws Exception
  {
    if ( !jspFile.exists() )
    {
      throw new IOException( JSPCUtil.getMessage( "ERR_JSP_FILE_NOT_EXIST", jspFile ) );
    }
  
    InputStreamStruct struct = JSPCUtil.isXMLBased( jspFile );
      String jspLocation = FileUtil.getParentRelativePath( compiler.m_jspBaseDir, jspFile, false );
    Document jspDoc = null;
  
    // XML-syntax pages are parsed directly. Standard-syntax pages are converted to an XML
    // document, with prefixes collected into uriMap.
    if ( struct.isXML )
    {
      try
      {
        jspDoc = JSPCUtil.parseDOM( in );
      }
      catch ( Throwable e )
      {
        compiler.formatException( null, "ERR_INVALID_JSP_DOC", e.getMessage() );
      }
      finally
      {
        if ( in != null )
        {
          try
          {
            in.close();
          }
          catch ( IOException ioe )
          {
          }
        }
      }
    }
    else
    {
      jspDoc = JSPCUtil.convertJspToXML( in, jspLocation, uriMap, compiler );
    }
  
    return jspDoc;
  }

/**
 * Compiles the specified JSP file and writes the contents to the
 * <code>PrintWriter pw</code><p>
 * important!  This method clears out uriMap and jsp, leaving them
 * null and uninitialized afterward. Any call to <code>getJSP()</code>
 * after a call to <code>compile()</code> is <b>not</b> guaranteed to be the
 * actual jsp.
 *
 * @param    pw                  The PrintWriter to write to
 * @param    className						The current class name
 * @param    jspFile             The JSP file to compile
 * 
*/
  public void compile( PrintWriter pw, String className, File jspFile ) throws Exception
  {
    Thread currentThread = Thread.currentThread();
    ClassLoader savedLoader = currentThread.getContextClassLoader();
    
    m_uriMap = new HashMap();
    
    try
    {
      // Code that loads classes through the context loader during parsing and generation sees the
      // compiler's loader. The finally block restores the caller's loader, even on failure.
      currentThread.setContextClassLoader( getClassLoader() );
      
      // Now create our JSP object
      m_jsp = new JSP( this );
      m_JSPClassName = className;
      // The file is pushed before parsing, so getJSPLocation reports this page in errors raised
      // while it is converted.
      pushJSPFile( jspFile );
      
      // Now create our JSP DOM Document
      doCompile( getJSPDocument( jspFile, m_uriMap, m_jspBaseDir, m_dd, this ), pw );
    }
    finally
    {
      // Per-page state is dropped after every compile, failed or not. The TLD list and file stack
      // are reset so the next page starts empty.
      m_uriMap = null;
      m_jsp = null;
      m_JSPClassName = null;
      m_tlds = new ArrayList();
      popAllJSPFiles();
      currentThread.setContextClassLoader( savedLoader );
    }
  }

/**
 * Compiles the specified included JSP file
 */
  protected void compileIncluded( File includedJspFile, String className, Map uriMap ) throws Exception
  {
    // The map is copied so that prefixes registered by the included page stay out of the including
    // page's map. A null map becomes an empty one.
    if(uriMap != null) {
      HashMap tmp = new HashMap();
      tmp.putAll(uriMap);
      uriMap = tmp;
    }else
    	uriMap = new HashMap();

    doCompileIncluded( getJSPDocument( includedJspFile, uriMap, m_jspBaseDir, m_dd, this ) );
  }

  protected abstract void doCompile( Document doc, PrintWriter pw ) throws Exception;
  protected abstract void doCompileIncluded( Document doc ) throws Exception;

  /*-------------------------------------------------------------*/

  protected Map m_uriMap = null;
  protected Document m_document;
  private JSPCompilerBase m_basecompiler;
  private JSP m_jsp;
  private Document m_dd;
  private PrintWriter m_writer;
  private String m_JSPClassName;

  public Document getJspDocument()
  {
    return m_document;
  }

  /**
   * Serializes the current document into memory, starting with a 512-byte buffer that grows as
   * needed. Returns null after printing the error if output fails.
   */
  public InputStream getJspDocumentInputStream()
  {
    try
    {
      ByteArrayOutputStream bout = new ByteArrayOutputStream( 512 );
      XMLOutputter xout = new XMLOutputter();
      xout.output( m_document, bout );
      return new ByteArrayInputStream( bout.toByteArray() );
    }
    catch ( IOException ioe )
    {
      System.out.println( ioe.getMessage() );
      ioe.printStackTrace();
    }

    return null;
  }

  public File getJSPBaseDir()
  {
    return m_jspBaseDir;
  }

  protected JSP getJSP()
  {
    if ( m_basecompiler == null )
      return m_jsp;
    else
      return m_basecompiler.getJSP();
  }

  protected PrintWriter getPrintWriter()
  {
    return m_writer;
  }

  protected void setPrintWriter( PrintWriter w )
  {
    m_writer = w;
  }

  protected Document getDeploymentDescriptor()
  {
    if ( m_basecompiler == null )
    {
      return m_dd;
    }
    else
    {
      return m_basecompiler.getDeploymentDescriptor();
    }
  }

  protected ClassLoader getClassLoader()
  {
    if ( m_basecompiler == null )
    {
      return m_loader;
    }
    else
    {
      return m_basecompiler.getClassLoader();
    }
  }
  
  protected List getLibJarFileNames()
  {
    if ( m_basecompiler == null )
    {
      return m_libJarFileNames;
    }
    else
    {
      return m_basecompiler.getLibJarFileNames();
    }
  }
  
  private ArrayList m_tlds = new ArrayList();
  private ArrayList m_jsplocs = new ArrayList();
  private HashMap m_tags = new HashMap();

  private ArrayList getTLDList()
  {
    if ( m_basecompiler == null )
      return m_tlds;
    return m_basecompiler.getTLDList();
  }

  private ArrayList getJSPLocs()
  {
    if ( m_basecompiler == null )
      return m_jsplocs;
    return m_basecompiler.getJSPLocs();
  }

  private HashMap getTags()
  {
    if ( m_basecompiler == null )
      return m_tags;
    return m_basecompiler.getTags();
  }

  public void addTLD( TLD t ) throws JSPCompilerException
  {
    // Check for duplicate...
    for ( int i = 0; i < getTLDList().size(); i++ )
    {
      TLD cur = (TLD)getTLDList().get( i );
      // A duplicate prefix is reported as an error. If reporting returns, the duplicate is still
      // appended, and getTagLibrary keeps returning the earlier one.
      if ( cur.getPrefix().equals( t.getPrefix() ) )
        JSPCUtil.reportMsg( ERROR, "ERR_TAG_LIB_DUP", t.getPrefix(), -1, getJSPLocation() );
    }
    getTLDList().add( t );
  }

  protected void addCustomTagStart( Element el, TagStart tagStart )
  {
    getTags().put( el, tagStart );
  }

  protected TagStart getCustomTagStart( Element el )
  {
    return ( TagStart )getTags().get( el );
  }

  protected void addCustomTagStart( AST ast, TagStart tagStart )
  {
    getTags().put( ast, tagStart );
  }

  protected TagStart getCustomTagStart( AST ast )
  {
    return ( TagStart )getTags().get( ast );
  }
  
  protected boolean shouldIssueWarnings()
  {
    return true;
  }

  /**
   * Returns the first TLD with a matching prefix, or null when none is registered.
   */
  public TLD getTagLibrary( String prefix )
  {
    // Find the tag library TLD DOM document
    for ( int i = 0; i < getTLDList().size(); i++ )
    {
      TLD cur = (TLD)getTLDList().get( i );
      if ( cur.getPrefix().equals( prefix ) )
        return cur;
    }
    return null;
  }

  protected void pushJSPFile( File file )
  {
    getJSPLocs().add( file );
  }

  protected void popAllJSPFiles()
  {
    getJSPLocs().clear();
  }

  /**
   * Returns null when the stack is empty.
   */
  protected File popJSPFile()
  {
    if ( getJSPLocs().size() == 0 )
      return null;
    else
      return ( File )getJSPLocs().remove( getJSPLocs().size() - 1 );
  }

  public File getCurrentJSPFile()
  {
    if ( getJSPLocs().size() == 0 )
      return null;
    else
      return ( File )getJSPLocs().get( getJSPLocs().size() - 1 );
  }

  /**
   * The path is relative to the base dir, with backslashes turned into slashes so that, for
   * example, "pages\a.jsp" is reported as "pages/a.jsp". Returns null if the path cannot be
   * resolved.
   */
  public String getJSPLocation()
  {
    String location;
    try
    {
      location = FileUtil.getParentRelativePath( getJSPBaseDir(), getCurrentJSPFile(), false );
      return JSPCUtil.replace( location, "\\", "/" );
    }
    catch ( IOException ex )
    {
      return null;
    }
  }

  /**
   * The root page sits at the bottom of the stack, so a depth above one means an include is being
   * compiled.
   */
  public boolean isCurrentJSPIncluded()
  {
    return ( getJSPLocs().size() > 1 );
  }

  public String getJSPClassName()
  {
    return m_JSPClassName;
  }

  private Map m_jarTLDMap = null;

  /**
   * The map is built on the first call. It stays null when there is no lib jar list, and then
   * every lookup returns null. A malformed TLD in a jar keeps no partial map: the lookup throws.
   */
  public Document getJarTLDDocumentFromURI( String uri ) throws InvalidTagLibraryDefinitionException
  {
    try
    {
      // basically populate a local Map of Jar TLD file URI's to
      // URI identifiers

      if ( m_jarTLDMap == null )
      {
        buildJarTLDMap();
      }
    }
    catch ( InvalidTagLibraryDefinitionException ex )
    {
      ex.printStackTrace();
      m_jarTLDMap = null;
      throw ex;
    }

    // No library jars means no map
    if ( m_jarTLDMap == null )
    {
      return null;
    }

    return ( Document )m_jarTLDMap.get( uri );
  }

/**
 * Populate a local Map of Jar TLD file URI's to URI identifiers
 */
  private void buildJarTLDMap() throws InvalidTagLibraryDefinitionException
  {
    List libJarFileNames = getLibJarFileNames();
    if ( libJarFileNames == null )
    {
      return;
    }

    m_jarTLDMap = new HashMap();

    Iterator itr = libJarFileNames.iterator();
    while( itr.hasNext() )
    {
      // Jar names are relative to WEB-INF/lib under the JSP base dir; for example, "tags.jar"
      // opens <base>/WEB-INF/lib/tags.jar.
      processTLDsInJar( "WEB-INF/lib/" + (String)itr.next() );
    }
  }

  private void processTLDsInJar( String jarName ) throws InvalidTagLibraryDefinitionException
  {
    JarInputStream jin = null;

    try
    {
      File jarFile = new File( m_jspBaseDir, jarName );
      jin = new JarInputStream( new BufferedInputStream( new FileInputStream( jarFile ) ) );
      JarEntry current = null;
      while ( ( current = jin.getNextJarEntry() ) != null )
      {
        // Only files ending in .tld under META-INF/ are parsed. Every other jar entry is skipped.
        if ( !current.getName().endsWith( ".tld" ) || !current.getName().startsWith( "META-INF/" ) )
        {
          continue;
        }

        int totalEntryBytes = (int)current.getSize();
        byte[] entryBytes = null;
        // getSize() gives -1 when the entry header does not record a size, so the entry is
        // collected through AgByteBuffer instead of a fixed-size array.
        if ( totalEntryBytes < 0 )
        {
          AgByteBuffer buf = new AgByteBuffer( jin );
          entryBytes = buf.toByteArray();
        }
        else
        {
          entryBytes = new byte[ totalEntryBytes ];
          int bytesRead = 0;
          while( bytesRead < totalEntryBytes )
          {
            // A single read may return fewer bytes than asked for, so the loop keeps reading until
            // the declared entry size is filled.
            bytesRead += jin.read( entryBytes, bytesRead, totalEntryBytes - bytesRead );
          }
        }
        
        ByteArrayInputStream is = new ByteArrayInputStream( entryBytes );
        Document tld = null;
        try
        {
          tld = JSPCUtil.parseDOM( is );
        }
        catch ( SAXException sex )
        {
          // A malformed TLD aborts the whole build. The message names the jar and the entry, as in
          // "WEB-INF/lib/tags.jar:META-INF/x.tld".
          throw new InvalidTagLibraryDefinitionException( sex.getMessage(), 
              jarName + ":" + current.getName() );
        }

        if ( m_jarTLDMap == null )
        {
          m_jarTLDMap = new HashMap();
        }

        String uri = TLD.getTagURI( tld.getRootElement() );
        JSPXMLCompiler.dumpDocument(tld);

        // A TLD without a URI is not registered. A later TLD with the same URI replaces the
        // earlier one.
        if ( uri != null )
        {
          m_jarTLDMap.put( uri, tld );
        }
      }
    }
    catch ( IOException ex )
    {
      ex.printStackTrace();
    }
    finally
    {
      try
      {
        if ( jin != null )
          jin.close();
      }
      catch ( IOException ex )
      {
        ex.printStackTrace();
      }
    }
  }

/**
 * Do a compile for an included jsp
 */
  protected void doIncludedCompile( String relativePath ) throws Exception
  {
    // Absolute paths resolve against the base dir, others against the current file
    File includedJspFile = null;
    // A leading slash or backslash resolves against the JSP base dir; any other path resolves
    // against the directory of the current file. relativePath must be non-empty.
    if ( relativePath.charAt( 0 ) == '/' || relativePath.charAt( 0 ) == '\\' )
    {
      includedJspFile = new File( getJSPBaseDir(), relativePath );
    }
    else
    {
      includedJspFile = new File( getCurrentJSPFile().getParentFile(), relativePath );
    }

    try
    {
      // The included file is pushed before compiling, so the nested compiler's getCurrentJSPFile
      // and isCurrentJSPIncluded see it. The finally block pops it even when compiling fails.
      pushJSPFile( includedJspFile );

      // The new compiler gets this one as its base, so it shares the root's TLDs, tags and file
      // stack.
      JSPCompilerBase jspCompiler = JSPCUtil.createJSPCompiler( getJSPBaseDir(), getClassLoader(), getLibJarFileNames(), this );
      jspCompiler.compileIncluded( includedJspFile, getJSPClassName(), m_uriMap );
    }
    finally
    {
      popJSPFile();
    }
  }


/**
 * Report a compiler error.
 *
 * @param el The element content.
 * @param msgKey The message key.
 */
  protected void formatException( Element el, String msgKey ) throws JSPCompilerException
  {
    JSPCUtil.reportMsg( ERROR, msgKey, new String[] {}, getLineNumber( el ), getJSPLocation() );
  }


/**
 * Report a compiler error.
 *
 * @param el The element content.
 * @param msgKey The message key.
 * @param sub1 A message argument.
 */
  protected void formatException( Element el, String msgKey, String sub1 ) throws JSPCompilerException
  {
    JSPCUtil.reportMsg( ERROR, msgKey, sub1, getLineNumber( el ), getJSPLocation() );
  }


/**
 * Report a compiler error.
 *
 * @param el The element content.
 * @param msgKey The message key.
 * @param sub1 A message argument.
 * @param sub2 A message argument.
 */
  protected void formatException( Element el, String msgKey, String sub1, String sub2 ) throws JSPCompilerException
  {
    JSPCUtil.reportMsg( ERROR, msgKey, sub1, sub2, getLineNumber( el ), getJSPLocation() );
  }


/**
 * Report a compiler error.
 *
 * @param el The element content.
 * @param msgKey The message key.
 * @param vals A message argument.
 */
  protected void formatException( Element el, String msgKey, String[] vals ) throws JSPCompilerException
  {
    JSPCUtil.reportMsg( ERROR, msgKey, vals, getLineNumber( el ), getJSPLocation() );
  }


/**
 * Report a compiler warning.
 *
 * @param el The element content.
 * @param msgKey The message key.
 */
  protected void formatWarning( Element el, String msgKey ) throws JSPCompilerException
  {
    JSPCUtil.reportMsg( WARNING, msgKey, new String[] {}, getLineNumber( el ), getJSPLocation() );
  }


/**
 * Report a compiler warning.
 *
 * @param el The element content.
 * @param msgKey The message key.
 * @param sub1 A message argument.
 */
  protected void formatWarning( Element el, String msgKey, String sub1 ) throws JSPCompilerException
  {
    JSPCUtil.reportMsg( WARNING, msgKey, sub1, getLineNumber( el ), getJSPLocation() );
  }


/**
 * Report a compiler warning.
 *
 * @param el The element content.
 * @param msgKey The message key.
 * @param sub1 A message argument.
 * @param sub2 A message argument.
 */
  protected void formatWarning( Element el, String msgKey, String sub1, String sub2 ) throws JSPCompilerException
  {
    JSPCUtil.reportMsg( WARNING, msgKey, sub1, sub2, getLineNumber( el ), getJSPLocation() );
  }


/**
 * Returns the line number of an element, or -1 if it has none.
 * 
 * @param el The element to lookup the line number for.
 */
  protected int getLineNumber( Element el )
  {
    // The value is trimmed only for the emptiness test. A value with surrounding spaces or
    // non-digits makes valueOf throw NumberFormatException.
    String line = el == null ? null : el.getAttributeValue( "_ag_line" );

    if ( line != null && line.trim().length() != 0 )
    {
      return Integer.valueOf( line ).intValue();
    }
    else
    {
      return -1;
    }
  }
}
