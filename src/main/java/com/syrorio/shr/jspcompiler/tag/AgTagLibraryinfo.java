package com.syrorio.shr.jspcompiler.tag;

import javax.servlet.jsp.tagext.TagLibraryInfo;

/**
 *	Concrete {@link TagLibraryInfo} built from a prefix and a URI.
 */
class AgTagLibraryinfo extends TagLibraryInfo
{
	/**
	 * TagLibraryInfo is abstract; this adds only a public constructor.
	 */
	public AgTagLibraryinfo(String prefix, String uri)
	{
		super(prefix, uri);
	}
}
