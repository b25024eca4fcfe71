package com.syrorio.shr.jspcompiler.tag;

import com.syrorio.shr.jspcompiler.InvalidTagLibraryDefinitionException;
import com.syrorio.shr.jspcompiler.JSPCConstants;
import com.syrorio.shr.jspcompiler.JSPCUtil;
import com.syrorio.shr.jspcompiler.JSPCompilerBase;
import com.syrorio.shr.jspcompiler.JSPCompilerException;
import com.syrorio.shr.jspcompiler.JSPCompilerResourceNotFoundException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.servlet.jsp.tagext.TagLibraryInfo;
import javax.servlet.jsp.tagext.TagLibraryValidator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.xml.sax.SAXException;

/**
 * TLD encapsulates a Tag Library XML file
 */

public class TLD implements JSPCConstants
{
	/**
	 * Stays null until one of the loaders succeeds; the constructor throws if none does, so
	 * instance methods dereference it without checking.
	 */
	private Document m_document;
	private JSPCompilerBase m_compiler = null;

	private File m_jspFile;
	private File m_jspBaseDir;
	private String m_prefix;

	private String m_taglibUri = null;		// taglib Uri
	private TagLibraryInfo m_tagLibInfo;	// cached object

	private Element m_ddelement;
	private TagLibraryValidator m_validator;	// cached object

	// JSP 1.1 and JSP 1.2 Namespaces, created lazily
	private static Namespace m_namespace11 = null;
	private static Namespace m_namespace12 = null;

	// Stored namespace version
	private int m_taglibNamespaceVersion = NAMESPACE_UNKNOWN;	// no version has been assigned yet

	/**
	 * @param dd must be passed in the Web.xml configuration file. It is the deployment descriptor
	 * 			file of the web application containing the <code>m_prefix</code> JSP file.
	 */
	public TLD(Document dd, String tagliburi, String prefix, JSPCompilerBase compiler)
		throws JSPCompilerResourceNotFoundException, SAXException, InvalidTagLibraryDefinitionException
	{
		m_compiler = compiler;
		m_jspFile = compiler.getCurrentJSPFile();
		m_jspBaseDir = compiler.getJSPBaseDir();

		m_taglibUri = tagliburi;

		Element root = dd.getRootElement();

		createNamespaces();

		// The last taglib entry with a matching URI wins
		List taglibs = root.getChildren("taglib");
		// Matching uses the trimmed taglib-uri text and is case-sensitive.
		for (int i = 0; i < taglibs.size() ; i++)
		{
			Element taglib = (Element)taglibs.get(i);
			Element uri = taglib.getChild("taglib-uri");
			if (uri != null && uri.getTextTrim() != null && uri.getTextTrim().equals(tagliburi))
			{
				m_ddelement = taglib;
			}
		}

		m_prefix = prefix;

		try {
			if (m_ddelement != null)
			{
				// The leading slash is stripped because the location is then resolved through a
				// class loader. For example, "/WEB-INF/lib/x.jar" becomes "WEB-INF/lib/x.jar" and
				// then passes the jar test.
				String libloc = getTagLibLoc();
				if (libloc != null && libloc.startsWith("/"))
				{
					libloc = libloc.substring(1);
				}

				if (libloc != null && libloc.trim().length() > 0)
				{
					if (libloc.startsWith("WEB-INF/lib") && libloc.endsWith(".jar"))
					{
						loadTagLibFromJar(libloc);
					}
					else
					{
						loadTagLibFromDD(libloc);
					}
				}
			}
			// Fallbacks run in order: the web.xml location, then a file under the JSP base dir,
			// then the compiler's jar search. Each runs only while m_document is still null.
			if ( m_document == null )
			{
				loadTagLibFromJsp(tagliburi);
			}
			if ( m_document == null )
			{
				loadTagLibFromAnyJar(tagliburi);
			}

			if ( m_document == null )
			{
				throw new InvalidTagLibraryDefinitionException(JSPCUtil.getMessage("ERR_LOCATE_TLD", tagliburi, m_jspFile.getName()), tagliburi);
			}
		}
		catch (IOException ioe)
		{
			throw new JSPCompilerResourceNotFoundException( tagliburi, m_jspFile.toString());
		}
		catch (InvalidTagLibraryDefinitionException jce)
		{
				throw jce;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any other failure is reported against the taglib location and web.xml.
			throw new JSPCompilerResourceNotFoundException (getTagLibLoc(), "web.xml");
		}
	}


	/**
	 * 
	 * Helper METHOD - Creates Static Namespaces
	 * 
	 */
	private static void createNamespaces()
	{
		// Idempotent. It is also called from getChildElement so the static helpers work before any
		// TLD is constructed.
		if (m_namespace11 == null || m_namespace12 == null)
		{
			if (m_namespace11 == null) m_namespace11 = Namespace.getNamespace("http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_1.dtd");
			if (m_namespace12 == null) m_namespace12 = Namespace.getNamespace("http://java.sun.com/JSP/TagLibraryDescriptor");
		}
	}


	/**
	 * 
	 * METHOD: Called by constructor
	 * 
	 */
	private void loadTagLibFromJsp(String uri) throws Exception
	{
		// The URI is treated as a file path relative to the JSP base dir; a missing file returns
		// with m_document unchanged.
		File taglibFile = new File(m_jspBaseDir, uri);

		if (!taglibFile.exists())
			return;

		InputStream in = new FileInputStream(taglibFile);

		parseDom(in, uri);
	}

	/**
	 * Helper METHOD
	 * @param in
	 * @param libloc
	 * @throws Exception
	 */
	private void parseDom(InputStream in, String libloc) throws Exception
	{
		// The stream is always closed, including on parse failure. A SAX error becomes
		// InvalidTagLibraryDefinitionException carrying the location.
		try
		{
			m_document = JSPCUtil.parseDOM(in);
		}
		catch (SAXException spe)
		{
			throw new InvalidTagLibraryDefinitionException(spe.getMessage(), libloc);
		}
		finally
		{
			if (in != null)
				in.close();
		}
	}


	private void loadTagLibFromDD(String libloc) throws Exception
	{
		if (libloc == null || libloc.trim().length() == 0)
		{
			JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_NO_TLD_IN_DD", getTagLibURIFromDD(), -1, null);
		}

		InputStream in = null;
		// Every exception, including parse errors, is swallowed here, leaving m_document null so
		// the constructor moves on to the next fallback.
		try
		{
			// Load through the context class loader
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			in = cl.getResourceAsStream(libloc);

			parseDom(in, libloc);
		}
		catch (IOException ioe)
		{
		}
		catch (Exception e)
		{
		}
	}


	/**
	 * 
	 * METHOD: Loads "META-INF/taglib.tld" from passed in URI to (../lib/*.jar)
	 * 
	 */
	private void loadTagLibFromJar(String libloc) throws Exception
	{
		ZipInputStream in = null;
		try
		{
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			in = new ZipInputStream(new BufferedInputStream(cl.getResourceAsStream(libloc)));

			ZipEntry current = null;
			while ((current = in.getNextEntry()) != null)
			{
				// Entry names compare case-insensitively, so "meta-inf/TAGLIB.TLD" also matches.
				if (current.getName().toLowerCase().equals("META-INF/taglib.tld".toLowerCase()))
				{
					byte[] buf = new byte[1024];
					int offset = 0;
					// ZipInputStream.available returns 1 until the current entry's end has been
					// reached, so this reads the entry one byte at a time; the read that reaches
					// the end returns -1, which adds nothing to the offset. The buffer grows by
					// 1024 whenever it fills, for example 1024, then 2048, then 3072.
					while (in.available() == 1)
					{
						if (offset >= buf.length)
						{
							byte[] temp = new byte[buf.length + 1024];
							System.arraycopy(buf, 0, temp, 0, buf.length);
							buf = temp;
						}

						offset += Math.max(0, in.read(buf, offset, 1));
					}

					byte[] temp = new byte[offset];
					System.arraycopy(buf, 0, temp, 0, offset);
					ByteArrayInputStream bin = new ByteArrayInputStream(temp);

					// Scanning continues after a match, so a later matching entry would replace
					// the parsed document.
					parseDom(bin, libloc + "/" + "META-INF/taglib.tld".toLowerCase());
				}
			}

			// Thrown when the jar holds no matching entry. The Zip and IO exceptions caught below
			// are swallowed, leaving m_document null.
			if (m_document == null)
				throw new InvalidTagLibraryDefinitionException(JSPCUtil.getMessage("ERR_NO_TLD_IN_JAR", libloc), libloc + "/" + "META-INF/taglib.tld".toLowerCase());

		}
		catch (ZipException ze)
		{
		}
		catch (java.io.FileNotFoundException ioe)
		{
		}
		catch (IOException ioe)
		{
			
		}
		finally
		{
			if (in != null)
				in.close();
		}
	}

	/**
	 * 
	 * METHOD: Search through ALL JARs in the classpath for a TLD with the given URI
	 * 
	 */
	private void loadTagLibFromAnyJar(String tagliburi) throws InvalidTagLibraryDefinitionException
	{
		// May leave m_document null when the compiler finds no jar declaring this URI.
		m_document = m_compiler.getJarTLDDocumentFromURI(tagliburi);
	}


	/**
	 * 
	 * @return prefix of taglib
	 * 
	 */
	public String getPrefix()
	{
		return m_prefix;
	}

	/**
	 * 
	 * Creates a TagLibraryInfo object and caches it
	 * 
	 */
	public TagLibraryInfo getTagLibInfoObject()
	{
		if (m_tagLibInfo == null)
		{
			// Built once; the URI comes from the TLD's own uri element, not from the taglib
			// directive.
			m_tagLibInfo = new AgTagLibraryinfo(this.getPrefix(), TLD.getTagURI(m_document.getRootElement()));
		}

		return m_tagLibInfo;
	}

	public TagLibraryValidator getTagLibValidatorInstance()
		throws ClassCastException, ClassNotFoundException,
		InstantiationException, IllegalAccessException
	{
		// The validator class is loaded through the context class loader and instantiated once.
		// Its init parameters are reset from the TLD on every call. Blank validator-class text
		// yields null.
		Element validator_el = m_document.getRootElement().getChild("validator", m_namespace12);

		if (m_validator == null && validator_el != null)
		{
			Element validator_class_el = validator_el.getChild("validator-class", m_namespace12);

			if (validator_class_el != null && validator_class_el.getTextTrim().length() != 0)
			{
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				m_validator = (TagLibraryValidator) cl.loadClass(validator_class_el.getTextTrim()).newInstance();
			}
		}

		if (m_validator != null && validator_el != null)
		{
			m_validator.setInitParameters(getValidatorInitParams(validator_el));
		}

		return m_validator;
	}

	private Map getValidatorInitParams(Element validator_element)
	{
		HashMap map = new HashMap();
		List l = validator_element.getChildren("init-param", m_namespace12);
		for (int i = 0; i < l.size(); i++)
		{
			Element el = (Element)l.get(i);
			// Each init-param needs both param-name and param-value children, or getTextTrim is
			// called on null. A repeated name keeps the last value.
			map.put(el.getChild("param-name", m_namespace12).getTextTrim(), el.getChild("param-value", m_namespace12).getTextTrim());
		}

		return map;
	}

	/**
	 * @return the taglib-location located in web.xml
	 */
	public String getTagLibLoc()
	{
		// Without a DD entry the URI is the location
		if (m_ddelement == null) return m_taglibUri;

		// Returned untrimmed, so surrounding whitespace defeats the constructor's leading-slash
		// and jar checks.
		return getChildElement(m_ddelement, "taglib-location");
	}

	public String getTagLibURIFromDD()
	{
		if (m_ddelement == null) return m_taglibUri;
		
		return getChildElement(m_ddelement, "taglib-uri");
	}


	/**
	 * Returns the taglib version from the root element
	 * @return the taglib version from the root element
	 */
	public String getTagLibVer()
	{
		// JSP 1_1
		if (getChildElement(m_document.getRootElement(), "tlib-version") != null)
		{
			return getChildElement(m_document.getRootElement(), "tlib-version");
		}

		// JSP 1_0
		return getChildElement(m_document.getRootElement(), "tlibversion");
	}

	/**
	 * Returns the jsp version from the root element
	 * @return the jsp version from the root element
	 */
	public String getJspVer()
	{
		// JSP 1_1
		if (getChildElement(m_document.getRootElement(), "jsp-version") != null)
		{
			return getChildElement(m_document.getRootElement(), "jsp-version");
		}

		// JSP 1_0
		return getChildElement(m_document.getRootElement(), "jspversion");
	}

	/**
	 * Returns the short name from the docroot element
	 * @return the shortname from the root element
	 */
	public String getTagShortName()
	{
		String tagShortName = null;

		// Try JSP 1.2
		tagShortName = getChildElement(m_document.getRootElement(), "short-name", 2);
		if (tagShortName != null)
		{
			return tagShortName;
		}

		// Try JSP 1.1
		tagShortName = getChildElement(m_document.getRootElement(), "shortname", 1);
		if (tagShortName != null)
		{
			return tagShortName;
		}

		// Try without namespace
		tagShortName = getChildElement(m_document.getRootElement(), "short-name");
		if (tagShortName != null)
		{
			return tagShortName;
		}
			
		// Try JSP 1.0
		tagShortName = getChildElement(m_document.getRootElement(), "shortname");
		if (tagShortName != null)
		{
			return tagShortName;
		}

		return null;
	}

	/**
	 * Returns the long name from the docroot element
	 * @return the taglib display-name
	 */
	public String getTagLibDisplayName()
	{
		String taglibDisplayName = null;

		// Try JSP 1.2
		taglibDisplayName = getChildElement(m_document.getRootElement(), "display-name", 2);
		if (taglibDisplayName != null)
		{
			return taglibDisplayName;
		}
		
		// Try JSP 1.1
		taglibDisplayName = getChildElement(m_document.getRootElement(), "display-name", 1);
		if (taglibDisplayName != null)
		{
			return taglibDisplayName;
		}
		
		// Try JSP 1.0
		taglibDisplayName = getChildElement(m_document.getRootElement(), "display-name");
		if (taglibDisplayName != null)
		{
			return taglibDisplayName;
		}
		
		taglibDisplayName = getChildElement(m_document.getRootElement(), "display-name");
		if (taglibDisplayName != null)
		{
			return taglibDisplayName;
		}
		
		return null;
	}

	/**
	 * Returns the taglib URI from the docroot element
	 * @return the URI from the root element
	 */
	public static String getTagURI(Element rootElement)
	{
		String uri = null;

		// Try JSP 1.2
		uri = getChildElement(rootElement, "uri", NAMESPACE_12);
		if (uri != null)
		{
			return uri;
		}

		// Try JSP 1.1
		return getChildElement(rootElement, "uri", NAMESPACE_11);
	}


	/**
	 * Returns the taglib info from the docroot element
	 * @return the taglib info from the root element
	 */
	public String getTagLibInfo()
	{
		// JSP 1_1
		if (getChildElement(m_document.getRootElement(), "description") != null)
		{
			return getChildElement(m_document.getRootElement(), "description");
		}
		else
		{
			// JSP 1_0
			return getChildElement(m_document.getRootElement(), "info");
		}
	}




	/**
	 * Returns all tags for this taglib
	 * @return all tags for this taglib
	 */
	public Tag[] getTags()
	{
		Element element = m_document.getRootElement();

		// The first namespace that has any tag elements wins; tags from different namespaces are
		// never merged.
		List l = getChildren(element, "tag", NAMESPACE_12); // JSP 1.2

		if (l.size() == 0)
		{
			l = getChildren(element, "tag", NAMESPACE_11); // JSP 1.1
		}

		if (l.size() == 0)
		{
			l = getChildren(element, "tag");    // JSP 1.0
		}
				
		if (l.size() == 0)
		{
			try
			{
				JSPCUtil.reportMsg(JSPCompilerBase.WARNING, "WRN_EMPTY_TLD", (String)null, -1, null);
			}
			catch (JSPCompilerException cpe)
			{
				// we ignore exceptions thrown by reportMsg since it should
				// not be the case that it throws an exception for a warning.
			}
			// An empty TLD gives a warning and an empty array, never null.
			return new Tag[0];
		}

		Element[] el = new Element[l.size()];
		l.toArray(el);

		Tag[] tags = new Tag[l.size()];

		for (int i = 0; i < el.length; i++)
		{
			// Tag objects are rebuilt on every call, so getTag rebuilds all of them per lookup and
			// returns the first name match, or null.
			tags[i] = new Tag(el[i], this);
		}

		return tags;
	}


	public Tag getTag(String name)
	{
		Tag[] tags = getTags();

		for (int i = 0; i < tags.length; i++)
		{
			if (tags[i].getTagName().equals(name))
			{
				return tags[i];
			}
		}

		return null;
	}

	//------------------------------------------------------------
	// Helper functions for elements without namespace only
	//------------------------------------------------------------

	protected static String getChildElement(Element element, String elname)
	{
		Element el;
		el = element.getChild(elname);
		if (el != null)
		{
			return el.getText();
		}
		return null;
	}

	//------------------------------------------------------------
	// Helper functions for JSP 1.2, 1.1 and no namespace
	//------------------------------------------------------------
	public static String getChildElement(Element element, String elname, int nscode)
	{
		if (m_namespace11 == null || m_namespace12 == null) createNamespaces();

		Element el = null;
			
		// An nscode other than NAMESPACE_NONE, NAMESPACE_11 or NAMESPACE_12 finds nothing and
		// returns null.
		if (nscode == NAMESPACE_11)	// JSP 1.1
		{
			el = element.getChild(elname, m_namespace11);
		}
		else if (nscode == NAMESPACE_12)	// JSP 1.2
		{
			el = element.getChild(elname, m_namespace12);
		}
		else if (nscode == NAMESPACE_NONE)	// no namespace
		{
			el = element.getChild(elname);
		}

		if (el != null) return el.getText();
			
		return null;
	}


	//------------------------------------------------------------
	// Boolean lookup with a default of false
	//------------------------------------------------------------
	protected static boolean getBooleanChildElement(Element element, String elname)
	{
		return getBooleanChildElement(element, elname, false);
	}

	//------------------------------------------------------------
	// Helper functions for JSP 1.2, 1.1 and no namespace
	//------------------------------------------------------------
	protected static boolean getBooleanChildElement(Element element, String elname, boolean def)
	{
		String s = getChildElement(element, elname, NAMESPACE_12); // JSP 1.2

		if (s == null)
		{
			s = getChildElement(element, elname, NAMESPACE_11);	// JSP 1.1
		}
		if (s == null)
		{
			s = getChildElement(element, elname, NAMESPACE_NONE);	// no namespace
		}
		if (s == null)
		{
			return def;
		}

		// Case-sensitive and untrimmed: "True" or " yes" both give false.
		if (s.equals("true") || s.equals("yes"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	//------------------------------------------------------------
	// Helper functions for elements without namespace only
	//------------------------------------------------------------
	protected static List getChildren(Element element, String elname)
	{
		return element.getChildren(elname);
	}

	//------------------------------------------------------------
	// Helper functions for JSP 1.2, JSP 1.1 and no namespace
	//------------------------------------------------------------
	protected static List getChildren(Element element, String elname, int nscode)
	{
		// Any nscode other than NAMESPACE_11 or NAMESPACE_12 means no namespace. Unlike
		// getChildElement, this does not create the namespaces itself.
		if (nscode == NAMESPACE_11) // JSP 1.1
		{
			return element.getChildren(elname, m_namespace11);
		}
		else if (nscode == NAMESPACE_12) // JSP 1.2
		{
			return element.getChildren(elname, m_namespace12);
		}
		return element.getChildren(elname);
	}
}
