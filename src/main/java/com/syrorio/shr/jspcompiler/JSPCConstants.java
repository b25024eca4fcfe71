/*
 * Gathers the string and number constants the JSP compiler shares: names of page elements,
 * actions, directives and attributes, scope names, and element names from tag library descriptors
 * and the deployment descriptor. JSPCUtil implements this interface so it can use them
 * unqualified. It reads XML_START and JSP_ROOT to tell an XML-syntax page from a classic one, and
 * resolves WEB_INF against the JSP base directory to find the default deployment descriptor.
 * Several groups share a value, so a string alone does not show which group it belongs to.
 */
package com.syrorio.shr.jspcompiler;

/**
 * Interface fields are implicitly public, static and final, so an implementing class reads them
 * without a prefix.
 */
public interface JSPCConstants
  {
    static public final String PROP_NO_WRITE = "jspcompiler.nowrite";
    static public final String AG_LINE       = "_ag_line";

    // JSP element names
    static public final String JSP_ROOT = "jsp:root";

    /**
     * The prefix and extension below describe a descriptor path of the form META-INF/name.tld.
     */
    static public final String TAGLIB_JAR_LOC = "META-INF/taglib.tld";
    static public final String TAGLIB_JAR_TLD_PREFIX = "META-INF/";
    static public final String TAGLIB_JAR_TLD_EXT = ".tld";
    
    /**
     * isXMLBased reads exactly this many bytes, five, from the start of the file and compares them
     * with this text, so a leading byte-order mark or whitespace makes the match fail.
     */
    static public final String XML_START = "<?xml";
    
    /**
     * Resolved against the JSP base directory by the createJSPCompiler overloads that take no
     * descriptor file.
     */
    static public final String WEB_INF = "WEB-INF/web.xml";

    /**
     * A compile-time constant of false, so a branch guarded by it runs only if this value is
     * changed.
     */
    static public final boolean _debug = false;

    /**
     * Text values compared as strings; the 1.1 descriptor format also allows yes and no for its
     * boolean fields.
     */
    static public final String TRUE   = "true";
    static public final String FALSE  = "false";
    static public final String YES    = "yes";

    /**
     * Attribute names of the standard actions; IAA_PAGE holds the same text as CT_PAGE and
     * DIR_PAGE.
     */
    static public final String IAA_PAGE        = "page";
    static public final String IAA_FLUSH       = "flush"; 
    static public final String IAA_NAME        = "name";
    static public final String IAA_PROPERTY    = "property";
    static public final String IAA_PARAM       = "param";
    static public final String IAA_VALUE       = "value"; 
    static public final String IAA_CLASS       = "class";
    static public final String IAA_TYPE        = "type";

    static public final String IAA_BEANNAME    = "beanName";
    static public final String IAA_ID          = "id";
    static public final String IAA_SCOPE       = "scope";

    /**
     * Values a scope attribute may take in a page.
     */
    static public final String CT_PAGE        = "page";
    static public final String CT_REQUEST     = "request";
    static public final String CT_SESSION     = "session";
    static public final String CT_APPLICATION = "application";

    /**
     * Text matching the names of the scope constants in the JSP API's PageContext class, one for
     * each scope value above.
     */
    static public final String RT_PAGE_SCOPE        = "PAGE_SCOPE";
    static public final String RT_REQUEST_SCOPE     = "REQUEST_SCOPE";
    static public final String RT_SESSION_SCOPE     = "SESSION_SCOPE";
    static public final String RT_APPLICATION_SCOPE = "APPLICATION_SCOPE";

    /**
     * Attribute names of the plugin action; IAA_PLUGINTYPE holds the same text as IAA_TYPE.
     */
    static public final String IAA_PLUGINTYPE = "type";     
    static public final String IAA_CODE       = "code";
    static public final String IAA_CODEBASE   = "codebase";
    static public final String IAA_ALIGN      = "align";
    static public final String IAA_ARCHIVE    = "archive";
    static public final String IAA_HEIGHT     = "height";
    static public final String IAA_HSPACE     = "hspace";
    static public final String IAA_JREVERSION = "jreversion";
    static public final String IAA_TITLE      = "title";
    static public final String IAA_VSPACE     = "vspace";
    static public final String IAA_WIDTH      = "width";
    
    // For NS deployment use only
    static public final String IAA_NSPLUGINURL = "nspluginurl";
    
    // For IE deployment use only
    static public final String IAA_IEPLUGINURL = "iepluginurl";

    /**
     * JSP_NS and ROOT joined by a colon give jsp:root, the same text as JSP_ROOT.
     */
    static public final String JSP_NS = "jsp";

    static public final String ROOT = "root";

    static public final String DIRECTIVE = "directive";

    /**
     * The page directive and its attribute names; DIR_PAGE_JAVA is a value for the language
     * attribute, not an attribute name.
     */
    static public final String DIR_PAGE             = "page";
    static public final String DIR_PAGE_LANGUAGE    = "language";
    static public final String DIR_PAGE_JAVA        = "java";
    static public final String DIR_PAGE_EXTENDS     = "extends";
    static public final String DIR_PAGE_IMPORT      = "import";
    static public final String DIR_PAGE_BUFFER      = "buffer";
    static public final String DIR_PAGE_ISTHREADSAFE= "isThreadSafe";
    static public final String DIR_PAGE_INFO        = "info";
    static public final String DIR_PAGE_ERRORPAGE   = "errorPage";
    static public final String DIR_PAGE_SESSION     = "session";
    static public final String DIR_PAGE_AUTOFLUSH   = "autoFlush";
    static public final String DIR_PAGE_ISERRORPAGE = "isErrorPage";
    static public final String DIR_PAGE_CONTENTTYPE = "contentType";
    static public final String DIR_PAGE_PAGEENCODING = "pageEncoding";

    /**
     * DIR_INCLUDE holds the same text as the INCLUDE action name below.
     */
    static public final String DIR_INCLUDE      = "include";
    static public final String DIR_INCLUDE_FILE = "file";

    static public final int ONE_KB = 1024;
    /**
     * 8 * 1024 = 8192 bytes, the JSP default page buffer size; BUFFER_NONE is the buffer value
     * that turns buffering off.
     */
    static public final int DEFAULT_BUFFER_SIZE = 8*ONE_KB;
    static public final String BUFFER_NONE = "none";

    /**
     * Local names of the scripting and bean elements in the XML form of a page.
     */
    static public final String DECLARATION = "declaration";
    static public final String SCRIPTLET   = "scriptlet";
    static public final String EXPRESSION  = "expression";
    static public final String USEBEAN     = "useBean";
    static public final String SETPROPERTY = "setProperty";
    static public final String GETPROPERTY = "getProperty";

    // Actions
    static public final String INCLUDE = "include";
    static public final String FORWARD = "forward";
    static public final String PARAM   = "param";
    static public final String PARAMS  = "params";
    static public final String PLUGIN  = "plugin";
    static public final String FALLBACK  = "fallback";

    // XML element name for normalized text
    static public final String CDATA  = "cdata";
    static public final String TEXT   = "text";

    // Tag lib descriptor element names
    static public final String TAGLIB          = "taglib";

    /**
     * Deployment descriptor elements that map a taglib URI to the location of its descriptor.
     */
    static public final String DD_TAGLIB_URI = "taglib-uri";
    static public final String DD_TAGLIB_LOC = "taglib-location";

    /**
     * Each _12 and _11 pair names the same descriptor element in its JSP 1.2 and JSP 1.1 spelling,
     * for example tlib-version versus tlibversion.
     */
    static public final String TAGLIB_VER_12 = "tlib-version";
    static public final String TAGLIB_VER_11 = "tlibversion";

    static public final String JSP_VER_12 = "jsp-version";
    static public final String JSP_VER_11 = "jspversion";

    static public final String TAGLIB_SHORT_NAME_12 = "short-name";
    static public final String TAGLIB_SHORT_NAME_11 = "shortname";

    /**
     * Both spellings are identical here, so either constant matches the same element.
     */
    static public final String TAGLIB_DISPLAY_NAME_12 = "display-name";
    static public final String TAGLIB_DISPLAY_NAME_11 = "display-name";

    static public final String TAGLIB_URI      = "uri";
    static public final String TAGLIB_INFO     = "info";
    static public final String TAGLIB_DESCRIPTION = "description";

    /**
     * Codes for a taglib's descriptor format: -1 unknown, 0 none, and 1 and 2 for the 1.1 and 1.2
     * formats named by the two strings below.
     */
    static public final int NAMESPACE_UNKNOWN = -1;
    static public final int NAMESPACE_NONE = 0;
    static public final int NAMESPACE_11 = 1;
    static public final int NAMESPACE_12 = 2;

    /**
     * The 1.1 value is the descriptor's DTD location, while the 1.2 value is a namespace URI.
     */
    static public final String TAGLIB_NAMESPACE_11 = "http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_1.dtd";
    static public final String TAGLIB_NAMESPACE_12 = "http://java.sun.com/JSP/TagLibraryDescriptor";

    static public final String TAG                  = "tag";
    static public final String TAG_INFO             = "info";
    static public final String TAG_NAME             = "name";
    static public final String TAG_CLASS_12         = "tag-class";
    static public final String TAG_CLASS_11         = "tagclass";
    static public final String TEI_CLASS_12         = "tei-class";
    static public final String TEI_CLASS_11         = "teiclass";
    /**
     * The body content values follow; BC_JSP is upper case, and equals comparison of strings is
     * case-sensitive.
     */
    static public final String TAG_BODY_CONTENT_12  = "body-content";
    static public final String TAG_BODY_CONTENT_11  = "bodycontent";
    static public final String BC_TAGDEPENDENT      = "tagdependent";
    static public final String BC_JSP               = "JSP";
    static public final String BC_EMPTY             = "empty";
    static public final String TAG_ATTR             = "attribute";
    static public final String TAG_ATTR_NAME        = "name";
    /**
     * The required and rtexprvalue subelements hold boolean flags written as text.
     */
    static public final String TAG_ATTR_REQUIRED    = "required";
    static public final String TAG_ATTR_RT_EXP      = "rtexprvalue";
    static public final String TAG_ATTR_TYPE        = "type";
    static public final String TAG_VAR              = "variable";
    /**
     * A scripting variable takes its name either from literal text or from a named attribute of
     * the tag.
     */
    static public final String TAG_VAR_NAME_GIVEN   = "name-given";
    static public final String TAG_VAR_NAME_ATTR    = "name-from-attribute";
    static public final String TAG_VAR_CLASS        = "class";
    static public final String TAG_VAR_DECLARE      = "declare";
    static public final String TAG_VAR_SCOPE        = "scope";
    /**
     * Scope values matching the field names of the JSP API's VariableInfo class.
     */
    static public final String VAR_SCOPE_NESTED     = "NESTED";
    static public final String VAR_SCOPE_AT_BEGIN   = "AT_BEGIN";
    static public final String VAR_SCOPE_AT_END     = "AT_END";

    /**
     * Validator and listener elements of a taglib descriptor, along with the validator's
     * init-param name and value subelements.
     */
    static public final String TAGLIB_VALIDATOR  = "validator";
    static public final String TAGLIB_VALIDATOR_CLASS = "validator-class";
    static public final String TAGLIB_VALIDATOR_INIT_PARAM =  "init-param";
    static public final String TAGLIB_VALIDATOR_PARAM_NAME = "param-name";
    static public final String TAGLIB_VALIDATOR_PARAM_VALUE = "param-value";
    
    static public final String TAGLIB_LISTENER  = "listener";
    static public final String TAGLIB_LISTENER_CLASS = "listener-class";

  }
