/*
 * Token filter whose nextToken only delegates to ANTLR's basic filter, leaving one place to
 * inspect tokens between selector and parser.
 */
package com.syrorio.shr.parser;

import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamBasicFilter;
import antlr.TokenStreamException;

class TokenStreamDumpFilter extends TokenStreamBasicFilter {

	public TokenStreamDumpFilter( TokenStream input ) {
		super( input );

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see antlr.TokenStream#nextToken()
	 */
	public Token nextToken() throws TokenStreamException {
		return super.nextToken();
	}

}
