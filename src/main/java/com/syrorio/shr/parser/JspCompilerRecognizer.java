package com.syrorio.shr.parser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.SemanticException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;
import antlr.collections.impl.BitSet;

import com.syrorio.shr.jspcompiler.JSPCompilerBase;
import com.syrorio.shr.jspcompiler.TLDDeclarationNotFoundException;
import com.syrorio.shr.jspcompiler.tag.TLD;
import com.syrorio.shr.jspcompiler.tag.Tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Parses the JSP token stream into a JDOM document rooted at jsp:root. Each action that changes
 * the tree or the fields runs only when inputState.guessing is 0. That way the lookahead tests
 * (mark, trial parse, rewind) leave no trace. The namespace stack is the one exception.
 */
public class JspCompilerRecognizer extends LLkParser
	implements JspParameterLexerTokenTypes
 {

	private Document m_document;
	/**
	 * Insertion cursor that addElement appends under. Directives and actions move it down to their
	 * new element and move it back with getParent() after their closing token matches. Every move
	 * down must be paired with exactly one move up.
	 */
	private Element m_element;
	private String m_pageEncodingCharset = null;
	private String m_contentTypeCharset  = null;
	/**
	 * The encoding the caller used to decode the input.
	 */
	private String m_readerCharset = "ISO-8859-1";
	/**
	 * Maps each taglib prefix to its URI. It is filled by setUriMap and by taglib directives. A
	 * prefix counts as a custom action only once it is in this map, so a tag used before its
	 * taglib directive is copied as text.
	 */
	Map m_uriMap = new HashMap();
	Document m_deploymentDesc = null;
	JSPCompilerBase m_compiler = null;

	/**
	 * Prefixes declared by xmlns: attributes on tags copied as text. Each prefix stays in force
	 * while that tag's body is parsed.
	 */
	Stack m_namespaces = new Stack();

	public void setUriMap( Map uriMap )
	{
		// Merges into the current map rather than replacing it. Entries from taglib directives
		// survive, and equal keys take the new value.
		m_uriMap.putAll( uriMap );
	}

	public Map getUriMap()
	{
		// Returns the live map, including prefixes added by taglib directives during the parse.
		return m_uriMap;
	}

	public void setDeploymentDescriptor( Document dd )
	{
		m_deploymentDesc = dd;
	}

	public void setJSPCompiler( JSPCompilerBase compiler )
	{
		m_compiler = compiler;
	}

	public void setCharacterEncoding( String charset )
	{
		m_readerCharset = charset;
	}


	public Document getDocument()
	{
		return(m_document);
	}

	/**
	 * The effective encoding is pageEncoding if given, else the contentType charset, else
	 * ISO-8859-1. For example, a contentType of "text/html; charset=UTF-8" with no pageEncoding,
	 * read as ISO-8859-1, fails with expected charset "UTF-8". The comparison is exact and
	 * case-sensitive.
	 */
	private void checkCharacterEncoding() throws BadCharacterEncodingException
	{
		String charset = m_contentTypeCharset;
		if( charset == null )
		{
			charset = "ISO-8859-1";
		}
		if( m_pageEncodingCharset != null )
		{
			charset = m_pageEncodingCharset;
		}
		if( !charset.equals( m_readerCharset ) )
		{
			throw new BadCharacterEncodingException("Unable to read file using the encoding " +
				m_readerCharset + ". Please use the correct encoding.", charset);
		}
	}


	/**
	 * Appends a jsp-namespace child to the cursor and records the source line in _ag_line. It does
	 * not move the cursor, so callers that nest content assign the result to m_element.
	 */
	private Element addElement( String s, Token t, String val )
	{
		Element e = new Element( s, getJSPNamespace() );
		e.setAttribute(new Attribute("_ag_line", "" + t.getLine()));
		if ( val!=null )
			  e.addContent(val);
		m_element.addContent( e );
		return(e);
	}

	private final Namespace getJSPNamespace()
	{
		return(Namespace.getNamespace("jsp", "http://java.sun.com/jsp_1_2"));
	}

	/**
	 * The attribute name is the token text. A repeat on the same element is an error even when the
	 * values agree.
	 */
	private void setAttribute( Token t, Token val ) throws RecognitionException
	{
		String attrName = t.getText();

		if( m_element.getAttribute( attrName ) != null )
			throw new RecognitionException ( "Illegal duplicate attribute '" + attrName + "'", getFilename(), t.getLine(), t.getColumn() );
		m_element.setAttribute( new Attribute( attrName, unQuote( val.getText() ) ) );
	}

	/**
	 * Joins repeated import attributes into one comma-separated value. For example,
	 * import="java.util.*" then import="java.io.*" gives "java.util.*,java.io.*".
	 */
	private void addImport( Token t, Token val )
	{
		String im = m_element.getAttributeValue( t.getText() );

		if ( im==null )
			im = "";
		if ( im.length()>0 )
			im += ",";
		im += unQuote( val.getText() );

		m_element.setAttribute( t.getText(), im );
	}

	/**
	 * For example, "x:foo" is a namespaced tag when "x" is on m_namespaces. A name without ':'
	 * never is.
	 */
	private boolean isXMLNSTag( String val )
	{
		int idx = val.indexOf(':');

		if ( idx == -1 )
			return(false);

		String prefix = val.substring(0,idx);

		return m_namespaces.search(prefix) != -1;
	}

	/**
	 * True when the prefix before the first ':' already has a URI in m_uriMap at this point in the
	 * parse.
	 */
	private boolean isCustomAction( String val )
	{
		int idx = val.indexOf(':');

		if ( idx == -1 )
			return(false);

		String prefix = val.substring(0,idx);

		return m_uriMap.get(prefix) != null;
	}

	/**
	 * Drops the first and last characters (the quotes) and turns backslash-x into x. For example,
	 * the six characters "a\"b" become a"b. The input must be the quoted form, at least two
	 * characters long.
	 */
	private String unQuote(String string)
	{
		int len = string.length();
		StringBuffer out = new StringBuffer(len-2);

		for ( int i=1 ; i<len -1 ; i++ )
	  {
			char c = string.charAt( i );

			if ( c == '\\' )
				c = string.charAt( ++i );

			out.append(c);
		}

		return out.toString();
	}
protected JspCompilerRecognizer(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

/**
 * Defaults to two tokens of lookahead, which the LA(2) decisions rely on.
 */
public JspCompilerRecognizer(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

protected JspCompilerRecognizer(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public JspCompilerRecognizer(TokenStream lexer) {
  this(lexer,2);
}

public JspCompilerRecognizer(ParserSharedInputState state) {
  super(state,2);
  tokenNames = _tokenNames;
}

	/**
	 * Entry point. It creates the document and root before any content is added, since addElement
	 * needs m_element. After the input and EOF are consumed, it checks the encoding again to cover
	 * a contentType charset given without pageEncoding.
	 */
	public final void jsp() throws RecognitionException, TokenStreamException,Exception {

		try {      // for error handling

			if ( inputState.guessing==0 )
			{
				DocType dt = new DocType( "jsp:root", "http://java.sun.com/dtd/jsp_1_2", "http://java.sun.com/dtd/jsp_1_2.dtd");
				m_element = new Element( "root", getJSPNamespace() );
				m_element.addNamespaceDeclaration( getJSPNamespace() );
				m_document = new org.jdom.Document( m_element, dt );
			}
			contents();
			match(1);
			if ( inputState.guessing==0 )
				checkCharacterEncoding();
		}
		catch ( TokenStreamRecognitionException ex )
		{
			// Outside a lookahead test, the wrapped parse error is reported directly.
			if (inputState.guessing==0)
				throw ex.recog;
			else
			  throw ex;
		}
		catch ( TokenStreamIOException ex )
		{
			if (inputState.guessing==0 )
			{
				// A read failure can come from decoding with the wrong charset. When the declared
				// encoding disagrees with the reader's, the encoding error is thrown instead of
				// the I/O error.
				checkCharacterEncoding();
				throw ex.io;
			}
			else
			  throw ex;
		}
	}

	/**
	 * Parses zero or more content items into the cursor element. It stops at the first token no
	 * branch accepts, such as "</" or EOF, and leaves that token for the caller.
	 */
	public final void contents() throws RecognitionException, TokenStreamException,Exception {

		Token  c = null;
		Token  d = null;
		Token  e = null;
		Token  s = null;

		{
			_loop3:
			do {
				switch ( LA(1)) {
				case 4:
				{
					c = LT(1);
					match(4);
					if ( inputState.guessing==0 )
					{
						addElement( "text", c, c.getText() );
					}
					break;
				}
				case 5:
				{
					d = LT(1);
					match(5);
					if ( inputState.guessing==0 )
					{
						addElement( "declaration", d, d.getText() );
					}
					break;
				}
				case 6:
				{
					e = LT(1);
					match(6);
					if ( inputState.guessing==0 )
					{
						addElement( "expression", e, e.getText() );
					}
					break;
				}
				case 7:
				{
					s = LT(1);
					match(7);
					if ( inputState.guessing==0 )
					{
						addElement( "scriptlet", s, s.getText() );
					}
					break;
				}
				case 8:
				{
					// JSP comments are consumed and produce no element.
					match(8);
					break;
				}
				case 9:
				{
					page_directive();
					break;
				}
				case 24:
				{
					taglib_directive();
					break;
				}
				case 27:
				{
					include_directive();
					break;
				}
				default:
					// '<' followed by a standard action token selects that action's rule.
					if ((LA(1)==29) && (LA(2)==30)) {
						jsp_usebean();
					}
					else if ((LA(1)==29) && (LA(2)==39)) {
						jsp_setproperty();
					}
					else if ((LA(1)==29) && (LA(2)==44)) {
						jsp_getproperty();
					}
					else if ((LA(1)==29) && (LA(2)==45)) {
						jsp_include();
					}
					else if ((LA(1)==29) && (LA(2)==48)) {
						jsp_forward();
					}
					else if ((LA(1)==29) && (LA(2)==50)) {
						jsp_plugin();
					}
					else if ((LA(1)==29) && (LA(2)==49)) {
						jsp_param();
					}
					else if ((LA(1)==29) && (LA(2)==64)) {
						jsp_params();
					}
					else if ((LA(1)==29) && (LA(2)==63)) {
						jsp_fallback();
					}
					else if ((LA(1)==29) && (LA(2)==65)) {
						boolean synPredMatched5 = false;
						if ((LA(1)==29) && (LA(2)==65)) {
							int _m5 = mark();
							synPredMatched5 = true;
							inputState.guessing++;
							try {
								{
									namespace_specification_prefix();
								}
							}
							catch (RecognitionException pe) {
								synPredMatched5 = false;
							}
							rewind(_m5);
							inputState.guessing--;
						}
						if ( synPredMatched5 ) {
							content_tag();
							if ( inputState.guessing==0 )
							{
								// Balances the push namespace_specification_attr made during the
								// lookahead test above. Because that push ran while guessing, the
								// declared prefix stays on the stack for the whole body that
								// content_tag parses.
								m_namespaces.pop();
							}
						}
						else {
							boolean synPredMatched7 = false;
							if ((LA(1)==29) && (LA(2)==65)) {
								int _m7 = mark();
								synPredMatched7 = true;
								inputState.guessing++;
								try {
									{
										namespace_tag_usage_prefix();
									}
								}
								catch (RecognitionException pe) {
									synPredMatched7 = false;
								}
								rewind(_m7);
								inputState.guessing--;
							}
							if ( synPredMatched7 ) {
								content_tag();
							}
							else {
								boolean synPredMatched9 = false;
								if ((LA(1)==29) && (LA(2)==65)) {
									int _m9 = mark();
									synPredMatched9 = true;
									inputState.guessing++;
									try {
										{
											non_custom_action();
										}
									}
									catch (RecognitionException pe) {
										synPredMatched9 = false;
									}
									rewind(_m9);
									inputState.guessing--;
								}
								if ( synPredMatched9 ) {
									content_tag();
								}
								else if ((LA(1)==29) && (LA(2)==65)) {
									custom_action();
								}
								else {
									break _loop3;
								}
							}
						}
					}
					else {
						break _loop3;
					}
				}
			} while (true);
		}
	}

	/**
	 * Builds a directive.page element. Its attributes come in any order, zero or more. Repeats are
	 * rejected by setAttribute, except import, which accumulates.
	 */
	public final void page_directive() throws RecognitionException, TokenStreamException {

		Token  pd = null;

		pd = LT(1);
		match(9);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "directive.page", pd, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			_loop12:
			do {
				switch ( LA(1)) {
				case 12:
				{
					language_attr();
					break;
				}
				case 13:
				{
					extends_attr();
					break;
				}
				case 14:
				{
					import_attr(false);
					break;
				}
				case 15:
				{
					session_attr();
					break;
				}
				case 16:
				{
					buffer_attr();
					break;
				}
				case 17:
				{
					autoflush_attr();
					break;
				}
				case 18:
				{
					isthreadsafe_attr();
					break;
				}
				case 19:
				{
					info_attr();
					break;
				}
				case 20:
				{
					errorpage_attr();
					break;
				}
				case 21:
				{
					iserrorpage_attr();
					break;
				}
				case 22:
				{
					Token ct = contenttype_attr();
					if ( inputState.guessing==0 )
					{
						String ctValue = unQuote(ct.getText());
						// Everything after the first '=' is kept as it stands. For example,
						// "text/html; charset=UTF-8" gives "UTF-8". A value that mentions charset
						// but has no '=' is an error. A later page directive with a contentType
						// replaces the charset taken here.
						if (ctValue.indexOf("charset") != -1)
						{
							int charsetLoc = ctValue.indexOf('=');
							if (charsetLoc == -1)
							{
								throw new RecognitionException("Bad contentType", getFilename(), ct.getLine(), ct.getColumn());
							}
							m_contentTypeCharset = ctValue.substring(charsetLoc+1);
						}
					}
					break;
				}
				case 23:
				{
					Token pe = pageencoding_attr();
					if ( inputState.guessing==0 )
					{
						// Only one pageEncoding is allowed per file, counted across all page
						// directives. Checking at once reports a mismatch at this directive rather
						// than at end of input.
						if (m_pageEncodingCharset == null)
						{
							m_pageEncodingCharset = unQuote(pe.getText());
							checkCharacterEncoding();
						}
						else
							throw new RecognitionException("More than one pageEncoding attribute", getFilename(), pe.getLine(), pe.getColumn());
					}
					break;
				}
				default:
				{
					break _loop12;
				}
				}
			} while (true);
		}
		match(11);
		if ( inputState.guessing==0 )
		{
			// Moves the cursor back to the parent after CLOSE_DIRECTIVE_TAG.
			m_element = m_element.getParent();
		}
	}

	/**
	 * Accepts uri and prefix, each at most once and in either order, with at least one attribute
	 * before the close. No element is added. The prefix and URI go into m_uriMap and the root
	 * element gets the namespace declaration, so later tags with this prefix become custom
	 * actions. A later directive with the same prefix replaces the URI in the map.
	 */
	public final void taglib_directive() throws RecognitionException, TokenStreamException {

		Token  t = null;
		Token u = null; Token p = null;

		try {      // for error handling
			t = LT(1);
			match(24);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 25:
			case 26:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			{
				int _cnt30=0;
				_loop30:
				do {
					// The null test ends the loop at a second uri or prefix, which then fails at
					// the close-token match.
					if ((LA(1)==25) && (u==null)) {
						u = uri_attr_taglib();
					}
					else if ((LA(1)==26) && (p==null)) {
						p = prefix_attr_taglib();
					}
					else {
						if ( _cnt30>=1 ) { break _loop30; } else {throw new NoViableAltException(LT(1), getFilename());}
					}

					_cnt30++;
				} while (true);
			}
			match(11);
			// Both attributes are required. A missing one becomes the "Bad taglib directive" error
			// below, reported at the directive's own position.
			if (!( u != null && p != null ))
			  throw new SemanticException("u != null && p != null");
			if (inputState.guessing == 0) {

				String prefix = unQuote(p.getText());
				String uri = unQuote(u.getText());
				Namespace ns = Namespace.getNamespace(prefix, uri);

				m_uriMap.put(prefix, uri);
				m_document.getRootElement().addNamespaceDeclaration(ns);

			}
		}
		catch (SemanticException ex) {
			if (inputState.guessing==0) {
				throw new RecognitionException( "Bad taglib directive", getFilename(), t.getLine(), t.getColumn() );
			} else {
				throw ex;
			}
		}
	}

	/**
	 * Exactly one file attribute.
	 */
	public final void include_directive() throws RecognitionException, TokenStreamException {

		Token  id = null;

		id = LT(1);
		match(27);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "directive.include", id, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 28:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		file_attr();
		match(11);
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Shape shared by the standard actions: '<', the action token, optional whitespace and one or
	 * more attributes in any order. It then takes either CLOSE_END_TAG, or END_TAG with nested
	 * contents, "</", the same action token and END_TAG. Body content lands inside the action's
	 * element because the cursor points to it.
	 */
	public final void jsp_usebean() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(30);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "useBean", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt41=0;
			_loop41:
			do {
				switch ( LA(1)) {
				case 34:
				{
					id_attr();
					break;
				}
				case 35:
				{
					scope_attr();
					break;
				}
				case 36:
				{
					class_attr();
					break;
				}
				case 37:
				{
					beanname_attr();
					break;
				}
				case 38:
				{
					type_attr();
					break;
				}
				default:
				{
					if ( _cnt41>=1 ) { break _loop41; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt41++;
			} while (true);
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			// The closing action token is matched by type only.
			match(30);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	public final void jsp_setproperty() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(39);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "setProperty", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 40:
		case 41:
		case 42:
		case 43:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt53=0;
			_loop53:
			do {
				switch ( LA(1)) {
				case 40:
				{
					name_attr();
					break;
				}
				case 41:
				{
					property_attr();
					break;
				}
				case 42:
				{
					param_attr();
					break;
				}
				case 43:
				{
					value_attr();
					break;
				}
				default:
				{
					if ( _cnt53>=1 ) { break _loop53; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt53++;
			} while (true);
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			match(39);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	public final void jsp_getproperty() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(44);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "getProperty", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 40:
		case 41:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt64=0;
			_loop64:
			do {
				switch ( LA(1)) {
				case 40:
				{
					name_attr();
					break;
				}
				case 41:
				{
					property_attr();
					break;
				}
				default:
				{
					if ( _cnt64>=1 ) { break _loop64; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt64++;
			} while (true);
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			match(44);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	public final void jsp_include() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(45);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "include", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 46:
		case 47:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt71=0;
			_loop71:
			do {
				switch ( LA(1)) {
				case 46:
				{
					page_attr();
					break;
				}
				case 47:
				{
					flush_attr();
					break;
				}
				default:
				{
					if ( _cnt71>=1 ) { break _loop71; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt71++;
			} while (true);
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			match(45);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	public final void jsp_forward() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(48);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "forward", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 46:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// Exactly one page attribute, with no repeat loop.
		page_attr();
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			match(48);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	public final void jsp_plugin() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(50);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "plugin", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 38:
		case 40:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt92=0;
			_loop92:
			do {
				switch ( LA(1)) {
				case 38:
				{
					type_attr();
					break;
				}
				case 40:
				{
					name_attr();
					break;
				}
				case 51:
				{
					code_attr();
					break;
				}
				case 52:
				{
					codebase_attr();
					break;
				}
				case 53:
				{
					align_attr();
					break;
				}
				case 54:
				{
					archive_attr();
					break;
				}
				case 55:
				{
					height_attr();
					break;
				}
				case 56:
				{
					hspace_attr();
					break;
				}
				case 57:
				{
					jreversion_attr();
					break;
				}
				case 58:
				{
					vspace_attr();
					break;
				}
				case 59:
				{
					width_attr();
					break;
				}
				case 60:
				{
					nspluginurl_attr();
					break;
				}
				case 61:
				{
					iepluginurl_attr();
					break;
				}
				case 62:
				{
					title_attr();
					break;
				}
				default:
				{
					if ( _cnt92>=1 ) { break _loop92; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt92++;
			} while (true);
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			match(50);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	public final void jsp_param() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(49);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "param", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 40:
		case 43:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt85=0;
			_loop85:
			do {
				switch ( LA(1)) {
				case 40:
				{
					name_attr();
					break;
				}
				case 43:
				{
					value_attr();
					break;
				}
				default:
				{
					if ( _cnt85>=1 ) { break _loop85; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt85++;
			} while (true);
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			match(49);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * No attributes are allowed, only whitespace before the end of the tag.
	 */
	public final void jsp_params() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(64);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "params", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 31:
		case 32:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			match(64);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * No attributes are allowed, only whitespace before the end of the tag.
	 */
	public final void jsp_fallback() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(29);
		j = LT(1);
		match(63);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "fallback", j, null);
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 31:
		case 32:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			contents();
			match(33);
			match(63);
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Used only as a lookahead test. It matches '<', the tag name, any ordinary attributes, then
	 * "xmlns:" and its prefix. Nothing after the prefix is examined.
	 */
	public final void namespace_specification_prefix() throws RecognitionException, TokenStreamException {

		match(29);
		match(65);
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 25:
		case 26:
		case 28:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 40:
		case 41:
		case 42:
		case 43:
		case 46:
		case 47:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 66:
		case 67:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			_loop121:
			do {
				if ((_tokenSet_0.member(LA(1)))) {
					custom_action_arg();
				}
				else {
					break _loop121;
				}

			} while (true);
		}
		match(67);
		namespace_specification_attr();
	}

	/**
	 * Copies a whole tag, its attributes and any closing tag as text elements, so the tag reaches
	 * the document as text rather than as an element. The body between the start and end tags is
	 * parsed as normal content.
	 */
	public final void content_tag() throws RecognitionException, TokenStreamException,Exception {

		Token  t = null;
		Token  op = null;
		Token  l = null;
		Token  e = null;
		Token  ct = null;
		Token  w2 = null;
		Token  cl = null;
		Token  w3 = null;
		Token  e2 = null;
		Token  l2 = null;
		Token  ce = null;

		t = LT(1);
		match(29);
		if ( inputState.guessing==0 )
		{
			addElement( "text", t, t.getText() );
		}
		op = LT(1);
		match(65);
		if ( inputState.guessing==0 )
		{
			// In the emitted text, the tag name is followed by one space.
			addElement( "text", op, op.getText() + " ");
		}
		{
			// Decides between the body form and the self-closing form. The trial scan succeeds
			// when END_TAG follows the attributes.
			boolean synPredMatched145 = false;
			if (((LA(1) >= 4 && LA(1) <= 74) && (LA(2) >= 4 && LA(2) <= 74))) {
				int _m145 = mark();
				synPredMatched145 = true;
				inputState.guessing++;
				try {
					{
						content_tag_with_body_prefix();
					}
				}
				catch (RecognitionException pe) {
					synPredMatched145 = false;
				}
				rewind(_m145);
				inputState.guessing--;
			}
			if ( synPredMatched145 ) {
				{
					_loop147:
					do {
						if ((_tokenSet_1.member(LA(1)))) {
							l = LT(1);
							matchNot(32);
							if ( inputState.guessing==0 )
							{
								addElement( "text", l, l.getText() );
							}
						}
						else {
							break _loop147;
						}

					} while (true);
				}
				e = LT(1);
				match(32);
				if ( inputState.guessing==0 )
				{
					addElement( "text", e, e.getText() );
				}
				contents();
				ct = LT(1);
				match(33);
				if ( inputState.guessing==0 )
				{
					addElement( "text", ct, ct.getText() );
				}
				{
					switch ( LA(1)) {
					case 10:
					{
						w2 = LT(1);
						match(10);
						if ( inputState.guessing==0 )
						{
							addElement( "text", w2, w2.getText() );
						}
						break;
					}
					case 65:
					{
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				cl = LT(1);
				match(65);
				if ( inputState.guessing==0 )
				{
					// The close tag must repeat the opening name exactly.
					if (!cl.getText().equals(op.getText()))
					  throw new RecognitionException("bad custom action close tag", getFilename(), cl.getLine(), cl.getColumn());
					addElement( "text", cl, cl.getText() );
				}
				{
					switch ( LA(1)) {
					case 10:
					{
						w3 = LT(1);
						match(10);
						if ( inputState.guessing==0 )
						{
							addElement( "text", w3, w3.getText() );
						}
						break;
					}
					case 32:
					{
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				e2 = LT(1);
				match(32);
				if ( inputState.guessing==0 )
				{
					addElement( "text", e2, e2.getText() );
				}
			}
			else if (((LA(1) >= 4 && LA(1) <= 74) && (_tokenSet_2.member(LA(2))))) {
				{
					_loop150:
					do {
						if ((_tokenSet_3.member(LA(1)))) {
							l2 = LT(1);
							matchNot(31);
							if ( inputState.guessing==0 )
							{
								addElement( "text", l2, l2.getText() );
							}
						}
						else {
							break _loop150;
						}

					} while (true);
				}
				ce = LT(1);
				match(31);
				if ( inputState.guessing==0 )
				{
					addElement( "text", ce, ce.getText() );
				}
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}

		}
	}

	/**
	 * Semantic check on the tag name before it is consumed. It passes only when the prefix is on
	 * m_namespaces.
	 */
	public final void namespace_tag_usage_prefix() throws RecognitionException, TokenStreamException {

		match(29);
		if (!(isXMLNSTag(LT(1).getText())))
		  throw new SemanticException("isXMLNSTag(LT(1).getText())");
		match(65);
	}

	/**
	 * Passes for names that are not custom actions: names with no ':' or with an unmapped prefix.
	 */
	public final void non_custom_action() throws RecognitionException, TokenStreamException,Exception {

		match(29);
		if (!(!isCustomAction(LT(1).getText())))
		  throw new SemanticException("!isCustomAction(LT(1).getText())");
		match(65);
	}

	/**
	 * Builds an element named by the local part of the tag, in the prefix's namespace, and loads
	 * the prefix's tag library on first use.
	 */
	public final void custom_action() throws RecognitionException, TokenStreamException,Exception {

		Token  op = null;
		Token  cl = null;

		boolean isTagDependent = false;

		match(29);
		op = LT(1);
		match(65);
		if ( inputState.guessing==0 )
		{
			String cust = op.getText();

			// This rule is reached only after non_custom_action failed, so the name contains ':'
			// and its prefix is mapped.
			int idx = cust.indexOf(':');
			String prefix = cust.substring(0,idx);
			String uri = (String) m_uriMap.get(prefix);
			String tagname = cust.substring(idx+1, cust.length());

			if (uri == null)
				throw new TLDDeclarationNotFoundException( prefix, op.getLine() );

			// Tag libraries are cached on the compiler by prefix. The first use of a prefix
			// constructs the library and registers it.
			TLD tld = m_compiler.getTagLibrary(prefix);
			if (tld == null)
			{
				tld = new TLD(m_deploymentDesc, uri, prefix, m_compiler);
				m_compiler.addTLD(tld);
			}
			{
				Tag tag = tld.getTag(tagname);
				if (tag != null)
				{
					String body_content = tag.getBodyContent();
					// A body content of "tagdependent" makes the body raw text up to the matching
					// close tag instead of parsed JSP content. Tags the library does not know keep
					// the normal body form.
					if (body_content != null && body_content.equals("tagdependent"))
					{
						isTagDependent = true;
					}
				}
			}
			Namespace ns = Namespace.getNamespace(prefix, uri);

			Element elem = new Element( cust.substring(idx+1), ns );
			elem.setAttribute(new Attribute("_ag_line", "" + op.getLine() ));
			m_element.addContent( elem );
			m_element = elem;
		}
		switch ( LA(1)) {
		case 10:
		{
			match(10);
			break;
		}
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 25:
		case 26:
		case 28:
		case 31:
		case 32:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 40:
		case 41:
		case 42:
		case 43:
		case 46:
		case 47:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 66:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			_loop154:
			do {
				if ((_tokenSet_0.member(LA(1)))) {
					custom_action_arg();
				}
				else {
					break _loop154;
				}

			} while (true);
		}
		switch ( LA(1)) {
		case 31:
		{
			match(31);
			break;
		}
		case 32:
		{
			match(32);
			{
				// Selects the body parser from isTagDependent, which is set above from the tag
				// library.
				if (((_tokenSet_4.member(LA(1))) && (_tokenSet_5.member(LA(2))))&&(!isTagDependent)) {
					contents();
				}
				else if ((((LA(1) >= 4 && LA(1) <= 74)) && ((LA(2) >= 4 && LA(2) <= 74))&&(isTagDependent))) {
					tag_dependent_contents(op.getText());
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}

			}
			match(33);
			cl = LT(1);
			match(65);
			if ( inputState.guessing==0 )
			{
				// The close tag must repeat the opening name exactly, including the prefix.
				if (!cl.getText().equals(op.getText()))
				  throw new RecognitionException("bad custom action close tag", getFilename(), cl.getLine(), cl.getColumn());
			}
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 32:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(32);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	public final void language_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(12);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void extends_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(13);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void import_attr(boolean addAttr) throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(14);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			if (addAttr)
				setAttribute( a, v );
			else
				addImport( a, v );
		}
	}

	public final void session_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(15);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void autoflush_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(17);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void isthreadsafe_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(18);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void info_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(19);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void errorpage_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(20);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void iserrorpage_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(21);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final Token  contenttype_attr() throws RecognitionException, TokenStreamException {
		Token v=null;

		Token  a = null;

		a = LT(1);
		match(22);
		v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
		return v;
	}

	public final Token  pageencoding_attr() throws RecognitionException, TokenStreamException {
		Token v=null;

		Token  a = null;

		a = LT(1);
		match(23);
		v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
		return v;
	}

	public final void buffer_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(16);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	/**
	 * Matches optional whitespace, '=', optional whitespace, VALUE and optional whitespace. It
	 * returns null while guessing, so callers may use the result only when guessing is 0. The last
	 * switch limits what may follow a value to whitespace, another attribute, "xmlns:" or the end
	 * of a tag or directive.
	 */
	public final Token  value() throws RecognitionException, TokenStreamException {
		Token v=null;

		Token  vv = null;

		{
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 68:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		match(68);
		{
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 69:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		vv = LT(1);
		match(69);
		if ( inputState.guessing==0 )
		{
			v = vv;
		}
		{
			switch ( LA(1)) {
			case 10:
			{
				match(10);
				break;
			}
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 25:
			case 26:
			case 28:
			case 31:
			case 32:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 40:
			case 41:
			case 42:
			case 43:
			case 46:
			case 47:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 66:
			case 67:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		return(v);
	}

	/**
	 * Returns the value instead of setting an attribute, since the taglib directive adds no
	 * element.
	 */
	public final Token  uri_attr_taglib() throws RecognitionException, TokenStreamException {
		Token u;

		Token  a = null;

		a = LT(1);
		match(25);
		u = value();
		return( u );
	}

	public final Token  prefix_attr_taglib() throws RecognitionException, TokenStreamException {
		Token p;

		Token  a = null;

		a = LT(1);
		match(26);
		p = value();
		return( p );
	}

	public final void uri_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(25);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void prefix_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(26);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void file_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(28);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void id_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(34);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void scope_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(35);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void class_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(36);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void beanname_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(37);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void type_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(38);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void name_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(40);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void property_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(41);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void param_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(42);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void value_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(43);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void page_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(46);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void flush_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(47);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void code_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(51);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void codebase_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(52);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void align_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(53);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void archive_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(54);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void height_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(55);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void hspace_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(56);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void jreversion_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(57);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void vspace_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(58);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void width_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(59);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void nspluginurl_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(60);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void iepluginurl_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(61);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void title_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(62);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	/**
	 * Handles attributes of custom or namespaced tags: every keyword attribute plus arbitrary ATTR
	 * names. An import here goes through setAttribute, so repeats are rejected, unlike in a page
	 * directive.
	 */
	public final void custom_action_arg() throws RecognitionException, TokenStreamException {

		switch ( LA(1)) {
		case 12:
		{
			language_attr();
			break;
		}
		case 13:
		{
			extends_attr();
			break;
		}
		case 14:
		{
			import_attr(true);
			break;
		}
		case 15:
		{
			session_attr();
			break;
		}
		case 16:
		{
			buffer_attr();
			break;
		}
		case 17:
		{
			autoflush_attr();
			break;
		}
		case 18:
		{
			isthreadsafe_attr();
			break;
		}
		case 19:
		{
			info_attr();
			break;
		}
		case 20:
		{
			errorpage_attr();
			break;
		}
		case 21:
		{
			iserrorpage_attr();
			break;
		}
		case 22:
		{
			contenttype_attr();
			break;
		}
		case 23:
		{
			pageencoding_attr();
			break;
		}
		case 25:
		{
			uri_attr();
			break;
		}
		case 26:
		{
			prefix_attr();
			break;
		}
		case 28:
		{
			file_attr();
			break;
		}
		case 34:
		{
			id_attr();
			break;
		}
		case 35:
		{
			scope_attr();
			break;
		}
		case 36:
		{
			class_attr();
			break;
		}
		case 37:
		{
			beanname_attr();
			break;
		}
		case 38:
		{
			type_attr();
			break;
		}
		case 40:
		{
			name_attr();
			break;
		}
		case 41:
		{
			property_attr();
			break;
		}
		case 42:
		{
			param_attr();
			break;
		}
		case 43:
		{
			value_attr();
			break;
		}
		case 46:
		{
			page_attr();
			break;
		}
		case 47:
		{
			flush_attr();
			break;
		}
		case 51:
		{
			code_attr();
			break;
		}
		case 52:
		{
			codebase_attr();
			break;
		}
		case 53:
		{
			align_attr();
			break;
		}
		case 54:
		{
			archive_attr();
			break;
		}
		case 55:
		{
			height_attr();
			break;
		}
		case 56:
		{
			hspace_attr();
			break;
		}
		case 57:
		{
			jreversion_attr();
			break;
		}
		case 58:
		{
			vspace_attr();
			break;
		}
		case 59:
		{
			width_attr();
			break;
		}
		case 60:
		{
			nspluginurl_attr();
			break;
		}
		case 61:
		{
			iepluginurl_attr();
			break;
		}
		case 62:
		{
			title_attr();
			break;
		}
		case 66:
		{
			custom_attr();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
	}

	/**
	 * Copies every token as text until "</" followed by the opening tag's name. A "</" before any
	 * other name is copied as text too.
	 */
	public final void tag_dependent_contents(String open) throws RecognitionException, TokenStreamException {

		Token  c = null;
		Token  nc = null;

		{
			_loop136:
			do {
				{
					boolean synPredMatched130 = false;
					if (((LA(1)==33) && (LA(2) >= 4 && LA(2) <= 74))) {
						int _m130 = mark();
						synPredMatched130 = true;
						inputState.guessing++;
						try {
							{
								tag_dependent_not_close_tag(open);
							}
						}
						catch (RecognitionException pe) {
							synPredMatched130 = false;
						}
						rewind(_m130);
						inputState.guessing--;
					}
					if ( synPredMatched130 ) {
						c = LT(1);
						match(33);
						if ( inputState.guessing==0 )
						{
							addElement( "text", c, c.getText() );
						}
					}
					else if ((_tokenSet_6.member(LA(1)))) {
						nc = LT(1);
						matchNot(33);
						if ( inputState.guessing==0 )
						{
							addElement( "text", nc, nc.getText() );
						}
					}
					else {
						break _loop136;
					}

				}
			} while (true);
		}
	}

	/**
	 * Succeeds only when the name after "</" differs from the open tag's name.
	 */
	public final void tag_dependent_not_close_tag(String open) throws RecognitionException, TokenStreamException {

		Token  cl = null;

		match(33);
		cl = LT(1);
		match(65);
		if (!(!cl.getText().equals(open)))
		  throw new SemanticException("!cl.getText().equals(open)");
	}

	public final void custom_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(66);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void namespace_specification_attr() throws RecognitionException, TokenStreamException {

		Token  ignored = null;

		// The push has no guessing check, so it happens during the lookahead test in contents().
		// contents() pops it once content_tag has copied the tag. If this push were guarded, that
		// pop would take an entry it never added.
		m_namespaces.push(LT(1).getText());
		match(66);
	}

	/**
	 * Used only as a lookahead test. It skips attribute tokens and succeeds on END_TAG, meaning
	 * the tag has a body.
	 */
	public final void content_tag_with_body_prefix() throws RecognitionException, TokenStreamException {

		{
			_loop158:
			do {
				if ((_tokenSet_7.member(LA(1)))) {
					match(_tokenSet_7);
				}
				else {
					break _loop158;
				}

			} while (true);
		}
		match(32);
	}


	/**
	 * Names indexed by token type, used in error messages. For example, 29 is "<" and 65 is
	 * CUSTOM_ACTION.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"CONTENT",
		"DECLARATION",
		"EXPRESSION",
		"SCRIPTLET",
		"JSP_COMMENT",
		"PAGE_DIRECTIVE",
		"WS",
		"CLOSE_DIRECTIVE_TAG",
		"\"language\"",
		"\"extends\"",
		"\"import\"",
		"\"session\"",
		"\"buffer\"",
		"\"autoFlush\"",
		"\"isThreadSafe\"",
		"\"info\"",
		"\"errorPage\"",
		"\"isErrorPage\"",
		"\"contentType\"",
		"\"pageEncoding\"",
		"TAGLIB_DIRECTIVE",
		"\"uri\"",
		"\"prefix\"",
		"INCLUDE_DIRECTIVE",
		"\"file\"",
		"<",
		"JSP_USEBEAN",
		"CLOSE_END_TAG",
		"END_TAG",
		"</",
		"\"id\"",
		"\"scope\"",
		"\"class\"",
		"\"beanName\"",
		"\"type\"",
		"JSP_SETPROPERTY",
		"\"name\"",
		"\"property\"",
		"\"param\"",
		"\"value\"",
		"JSP_GETPROPERTY",
		"JSP_INCLUDE",
		"\"page\"",
		"\"flush\"",
		"JSP_FORWARD",
		"JSP_PARAM",
		"JSP_PLUGIN",
		"\"code\"",
		"\"codebase\"",
		"\"align\"",
		"\"archive\"",
		"\"height\"",
		"\"hspace\"",
		"\"jreversion\"",
		"\"vspace\"",
		"\"width\"",
		"\"nspluginurl\"",
		"\"iepluginurl\"",
		"\"title\"",
		"JSP_FALLBACK",
		"JSP_PARAMS",
		"CUSTOM_ACTION",
		"ATTR",
		"\"xmlns:\"",
		"EQUAL",
		"VALUE",
		"TAG_START",
		"ACTION",
		"SKIP_TO_TERMINATOR",
		"NEWLINE",
		"TOKEN"
	};

	private static final long[] mk_tokenSet_0() {
		long[] data = { 9221348368909856768L, 4L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { -4294967312L, 2047L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { -14L, 2047L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { -2147483664L, 2047L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 9277801456L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { -9221348374966435856L, 3L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { -8589934608L, 2047L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { -6442450960L, 2047L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
}
