package com.syrorio.shr.jspcompiler;

import antlr.RecognitionException;
import antlr.TokenStream;
import antlr.TokenStreamBasicFilter;
import antlr.TokenStreamRecognitionException;
import antlr.TokenStreamSelector;

import com.syrorio.rt.util.AgByteBuffer;
import com.syrorio.rt.util.AgoEditBuffer;
import com.syrorio.rt.util.ByteBufferInputStream;
import com.syrorio.shr.parser.BadCharacterEncodingException;
import com.syrorio.shr.parser.JspCompilerLexer;
import com.syrorio.shr.parser.JspCompilerRecognizer;
import com.syrorio.shr.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.xml.sax.SAXException;

import xpp.StartTag;
import xpp.XmlPullParser;
import xpp.XmlPullParserException;

/**
 * Utility functions to support the JSP compiler
 */
public class JSPCUtil implements JSPCConstants
  {

    /**
     * Perform the string replace.
     * A copy of the String is made with replaced values.
     */
    public static String replace(String thestring, String find, String replace)
      {
        AgoEditBuffer buf = new AgoEditBuffer(thestring);
        buf.replace(find, replace);
        return buf.toString();
    }

    /**
     * Display a message in the console system.
     * If level is 0 then throw Compiler exception as well.
     * @param level Level to write out 0 - error or 1 - warning.
     * @param msgKey - The message key in the Resource Bundle.
     * @param source - Source file to display with message.
     * @param line - Line used to display message.
     */
    public static void reportMsg(int level, String msgKey, String sub1, int line, String source)
      throws JSPCompilerException
      {
        // The single value fills placeholder {0} of the message pattern.
        String vals[] = { sub1 };
        reportMsg(level, msgKey, vals, line, source);
    }
    
    public static void reportMsg(int level, String msgKey, String sub1, String sub2, int line, String source)
      throws JSPCompilerException
      {
        String vals[] = { sub1, sub2 };
        reportMsg(level, msgKey, vals, line, source);
    }

    /**
     * Display a message in the console system.
     * If level is 0 then throw Compiler exception as well.
     * @param level Level to write out 0 - error or 1 - warning.
     * @param msgKey - The message key in the Resource Bundle.
     * @param vals - Values to substitute into msgKey message.
     * @param source - Source file to display with message.
     * @param line - Line used to display message.
     */
    public static void reportMsg(int level, String msgKey, String[] vals, int line, String source)
      throws JSPCompilerException
      {
        
        // ResourceBundle.getString throws MissingResourceException when the key is absent.
        String msg = getMessage(msgKey, vals);

        // Level 0 always throws; any other level prints and returns. The fatal text is source,
        // colon, line, " - " and the message, e.g. "a.jsp:12 - msg".
        if ( level == JSPCompilerBase.ERROR)
          { // Fatal error
            throw new JSPCompilerException(source + ":" + line +" - " + msg);
          }
        else
          { // Only warning, so print out
            System.out.println(msg);
            System.out.println(source + ":" + line);
          }
    }

    public static String getMessage(String key, Object arg1)
      {
        return getMessage(key, new Object[] { arg1 });
      }

    public static String getMessage(String key, Object arg1, Object arg2)
      {
        return getMessage(key, new Object[] { arg1, arg2 });
      }

    public static String getMessage(String key, Object arg1, Object arg2, Object arg3)
      {
        return getMessage(key, new Object[] { arg1, arg2, arg3 });
      }

    public static String getMessage(String key)
      {
        // Null args skip MessageFormat, so quotes and braces in the pattern come back literally.
        return getMessage(key, null);
      }

    public static String getMessage(String key, Object[] args)
      {
         // If not loaded, then attempt to load the bundle
        if (m_resourceBundle == null)
          {
            // The bundle is loaded on first use and kept in a static field from then on.
            try
              {
                m_resourceBundle = ResourceBundle.getBundle("com.syrorio.shr.jspcompiler.JspCompilerResources");
              }
            catch (MissingResourceException ex)
              {
                // Turned into an unchecked exception, so callers need not declare it.
                throw new IllegalStateException("Unable to lookup JSP compiler resources");
              }
          }

        return formatMessage(m_resourceBundle.getString(key), args);
      }

    private static String formatMessage(String message, Object[] args)
      {
        if (args == null)
          {
            return message;
          }

        // For example, the pattern "{0} in {1}" with "x" and "y" gives "x in y".
        return MessageFormat.format(message, args);
      }

	 public static JSPCompilerBase createJSPCompiler(File jspBaseDir, ClassLoader loader, List libJarFileNames)
		throws IOException, JSPCompilerException
      {
	   // With no base compiler, the descriptor defaults to WEB-INF/web.xml under the base
	   // directory.
	   return createJSPCompiler(jspBaseDir, loader, libJarFileNames, null, new File(jspBaseDir, WEB_INF));
      }

    public static JSPCompilerBase createJSPCompiler(File jspBaseDir, ClassLoader loader, List libJarFileNames, File fileDD)
		throws IOException, JSPCompilerException
      {
	   return createJSPCompiler(jspBaseDir, loader, libJarFileNames, null, fileDD);
      }


	 protected static JSPCompilerBase createJSPCompiler(File jspBaseDir, ClassLoader loader, List libJarFileNames, JSPCompilerBase base)
	    throws IOException, JSPCompilerException
      {
	   return createJSPCompiler(jspBaseDir, loader, libJarFileNames, base, new File(jspBaseDir, WEB_INF));
      }

	 protected static JSPCompilerBase createJSPCompiler(File jspBaseDir, ClassLoader loader, List libJarFileNames, JSPCompilerBase base, File fileDD)
	    throws IOException, JSPCompilerException
      {
		// The descriptor is parsed before the compiler is built, so a bad web.xml stops creation
		// with JSPCompilerException.
		return new JSPXMLCompiler(jspBaseDir, loader, libJarFileNames, base, parseDD(fileDD));
      }

    public static String getJSPLocation(File jspFile, File jspBaseDir)
      {
        try
          {
            String location = FileUtil.getParentRelativePath(jspBaseDir, jspFile, false);
            // Backslashes become forward slashes, so locations look the same on every platform.
            // The result is null if the relative path cannot be computed.
            return replace(location, "\\", "/");
          }
        catch(IOException ex)
          {
            return null;
          }
      }

    public static final Document parseDD(File ddf) throws JSPCompilerException
      {
        InputStream ddin = null;
        try
          {
        	  ddin = new FileInputStream(ddf);
            return parseDOM(ddin);
          }
        catch (Throwable e)
          {
        	// Level 0 always throws, so the return below is never reached. With line 0 and a null
        	// source, the message starts with "null:0 - ".
        	reportMsg(JSPCompilerBase.ERROR, "ERR_INVALID_DD", e.getMessage(), 0, null);
        	return null;
          }
        finally
          {
            if (ddin != null)
              {
                // A failed close is ignored so that it cannot replace the parse result or the
                // error.
                try {ddin.close();} catch (IOException ioe) {}
              }                         
          }        
      }
    /**
     * Create an JSPDocumentType based object from the stream.
     * @param in Input stream to the JSP page.
     * @return Document Object for the JSP page.
     * @throws JSPCompilerException - error in compilation.
     */
    protected static Document convertJspToXML( InputStream in, String jspLocation, Map uriMap, JSPCompilerBase compiler)
      throws JSPCompilerException
      {
        File jspBaseDir = compiler.getJSPBaseDir();
        Document xmlDD = compiler.getDeploymentDescriptor();

		try
          {
            // The mark is taken before the first read so that reset returns to the page start.
            // Under the InputStream contract, reset is guaranteed only if no more than 100000
            // bytes were read after the mark.
            in.mark(100000); // allows a retry with the correct encoding
            try
              {
                // The first pass assumes ISO-8859-1, the JSP default. There is only one retry: an
                // encoding error on the second pass reaches the outer catch and becomes a
                // JSPCompilerException.
                return _convertJspToXML(in, jspLocation, "ISO-8859-1", uriMap, compiler);
              }
            catch (BadCharacterEncodingException bcee)
              {
                in.reset();
                return _convertJspToXML(in, jspLocation, bcee.getCorrectEncoding(), uriMap, compiler);
              }
          }
        catch (TLDDeclarationNotFoundException tdnfe)
          {
            tdnfe.printStackTrace();
            // Level 0 throws, so this method never returns null from here.
            reportMsg(JSPCompilerBase.ERROR, "ERR_NO_TLD_DECL", tdnfe.getPrefix(), null, tdnfe.getLine(), jspLocation);
            return null;
          }
        catch (TokenStreamRecognitionException tsre)
          {
            throw new JSPCompilerException(jspLocation + ":" + tsre.recog.getLine() + " - " + tsre.recog.getMessage());
          }
        catch (RecognitionException re)
          {
            throw new JSPCompilerException(jspLocation + ":" + re.getLine() + " - " + re.getMessage());
          }
        catch (Exception e)
          {
            e.printStackTrace();
            throw new JSPCompilerException(e.getMessage());
          }
      }

    private static Document _convertJspToXML(InputStream in, String jspLocation, String encoding, Map uriMap, JSPCompilerBase compiler)
      throws Exception
      {
		JspCompilerLexer lexer = null;
		TokenStreamSelector selector = new TokenStreamSelector();		

		// The encoding chosen here decides how page bytes become characters for the lexer.
		lexer = new JspCompilerLexer(new BufferedReader(new InputStreamReader(in, encoding)), selector);

        lexer.setTokenObjectClass("antlr.CommonToken");
        lexer.setFilename(jspLocation);
	      
        TokenStream dumpFilter = new TokenStreamBasicFilter(selector);
                
        // The parser reads through the filter over the selector that the lexer was given, not from
        // the lexer directly.
        JspCompilerRecognizer parser = new JspCompilerRecognizer(dumpFilter);
        parser.setUriMap(uriMap);
		parser.setFilename(jspLocation);
		parser.setCharacterEncoding(encoding);
		parser.setDeploymentDescriptor(compiler.getDeploymentDescriptor());
		parser.setJSPCompiler(compiler);    
        parser.jsp();
        
        Document d = parser.getDocument();
        // The caller's map is updated in place, so it must be mutable. Afterwards it holds exactly
        // the parser's final prefix mappings.
        uriMap.clear();
        uriMap.putAll(parser.getUriMap());
        return d;
      }

    protected static InputStreamStruct isXMLBased(File jspFile) throws IOException
      { // find out if this is XML based or not
        InputStream is = null;
        
        try
          {
            is = new FileInputStream(jspFile);
            
            // Wrapped so the stream can be reset to its start after sniffing.
            ByteBufferInputStream in = new ByteBufferInputStream(new AgByteBuffer(is));
            InputStreamStruct ret = new InputStreamStruct();
            
            // Make sure is starts with <?xml
            byte[] start = new byte[ XML_START.length() ];
            // Reads exactly five bytes. At end of file, read gives -1, stored as a byte, so a
            // shorter file never matches. A file starting with a byte-order mark does not match
            // either.
            for(int i=0;i<start.length;i++)
              start[i] = (byte)in.read();
            ret.isXML = XML_START.equals(new String(start));
            
            // reset back to original state, so we can read from it again
            in.reset();
            ret.in = in;
            
            // now check to see if is really XML jsp page
            if (ret.isXML)
              {
                try
                  {
                    // setup pull parser
                    XmlPullParser pp = new XmlPullParser();
                    // No charset is given, so the platform default is used.
                    pp.setInput(new InputStreamReader(in));

                    // The page is treated as classic until a jsp:root start tag appears. Such a
                    // tag anywhere in the document counts, not only as the root.
                    ret.isXML = false;
                    byte cur = 0;
                    StartTag jspRoot = new StartTag();

                    // loop through the whole document (1 = end of document)
                    while ((cur = pp.next()) != 1)
                      {
                        switch(cur)
                          {
                            case 2: // start tag
                              
                              // read the element name
                              pp.readStartTag(jspRoot);
                              
                              // if name is jsp:root, then we have valid XML jsp page
                              if (JSP_ROOT.equals(jspRoot.getQName()))
                                ret.isXML = true;
                              continue;
                                
                            default:
                              // just keep looping
                              continue;
                          }
                        
                      }//end while
                      
                  }
                catch(XmlPullParserException xppe)
                  { // the parser throws this exception when classic jsp page is tested
                    // A page that starts with "<?xml" but is not well-formed is treated as
                    // classic.
                    ret.isXML = false;
                  }
                finally
                  {
                    // reset to start of file so we can read from it again
                    in.reset();
                  }
              }
                  
            // return status of XML based jsp page
            return ret;
          }
        finally
          {
            if (is != null)
              is.close();
          }
        
      }

/**
 * Parses namespace-aware without validation, with external general and parameter entities switched
 * off. Any entity the parser still asks about goes to DTDCatalog.
 */
public static Document parseDOM(InputStream in)
  throws IOException, SAXException {
  // Get a Document Builder Factory
  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
  
  factory.setNamespaceAware(true);
  factory.setValidating(false);

  try {
    // A factory that does not support one of these settings throws ParserConfigurationException,
    // which leads to the null return below.
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setXIncludeAware(false);
    factory.setExpandEntityReferences(false);
    
    // Get a Document Builder
    DocumentBuilder parser = factory.newDocumentBuilder();
    parser.setEntityResolver(new DTDCatalog());
    
    // build and return DOM document
    DOMBuilder builder = new DOMBuilder();
    // The W3C DOM tree is converted into a JDOM document.
    return builder.build( parser.parse(in) );
  }
  catch(ParserConfigurationException pce) {
    System.out.println(pce.getMessage());
    pce.printStackTrace();

    // Callers get null, not an exception, when the parser cannot be configured. parseDD passes
    // that null on.
    return null;
  }
  
}

  /** Resources from the JspCompilerResources bundle */
  private static ResourceBundle m_resourceBundle = null;
}
