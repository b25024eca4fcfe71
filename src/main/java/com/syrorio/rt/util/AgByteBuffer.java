package com.syrorio.rt.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds all the bytes of a stream, read to its end when the buffer is built.
 */
public class AgByteBuffer
{
  private byte[] m_bytes;

  public AgByteBuffer(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] chunk = new byte[4096];
    int n;
    while ((n = in.read(chunk)) != -1)
      out.write(chunk, 0, n);
    m_bytes = out.toByteArray();
  }

  public byte[] toByteArray()
  {
    return m_bytes;
  }
}
