/*
 * Command-line driver that lexes a JSP file named by the first argument, or standard input, parses
 * it through a pass-through token filter, and writes the parser's resulting JDOM document to
 * standard output as XML.
 */
package com.syrorio.shr.parser;

import antlr.TokenStream;
import antlr.TokenStreamSelector;

import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;

class JspTest {
	public static void main( String[] args )
			throws Exception {

		String filename = null;
		if ( args.length > 0 && args[0] != null ) {
			filename = args[0];

		}
		JspCompilerLexer lexer = null;

		// setup selector
		TokenStreamSelector selector = new TokenStreamSelector();

		// open file, or read from standard input if none is given
		if ( filename != null )
			lexer = new JspCompilerLexer( new InputStreamReader( new FileInputStream( filename ) ), selector );
		else
			lexer = new JspCompilerLexer( new InputStreamReader( System.in ), selector );

		lexer.setTokenObjectClass( "antlr.CommonToken" );

		// set lexer.filename
		lexer.setFilename( filename );

		TokenStream dumpFilter = new TokenStreamDumpFilter( selector );

		// The parser pulls tokens from the selector through the filter, never from the lexer
		// directly.
		JspCompilerRecognizer parser = new JspCompilerRecognizer( dumpFilter );

		parser.setFilename( filename );

		parser.setCharacterEncoding( "ISO-8859-1" );

		// Parse errors are printed, not rethrown, so getDocument is still called and its result
		// printed.
		try {
			parser.jsp();
		} catch ( Exception e ) {
			System.err.println( "" + e );
		}

		Document doc = parser.getDocument();

		XMLOutputter xout = new XMLOutputter();
		xout.output( doc, System.out );

	}

}
