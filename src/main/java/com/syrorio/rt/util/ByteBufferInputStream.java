package com.syrorio.rt.util;

import java.io.ByteArrayInputStream;

/**
 * Reads the bytes of an AgByteBuffer; reset() goes back to the start.
 */
public class ByteBufferInputStream extends ByteArrayInputStream
{
  public ByteBufferInputStream(AgByteBuffer buf)
  {
    super(buf.toByteArray());
  }
}
