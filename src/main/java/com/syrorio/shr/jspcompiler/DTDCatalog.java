package com.syrorio.shr.jspcompiler;

import com.syrorio.rt.util.AGC;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Entity resolver that looks up public identifiers in a properties index of local DTD files and
 * otherwise falls back to a local file named by the system identifier.
 */
public class DTDCatalog implements EntityResolver
  {
    /**
     * Set when any public identifier is matched in the index; nothing in this class clears it.
     */
    private boolean m_foundDTD;

    private static File m_catalogDir;
    private static Properties m_index;

    /**
     * Runs once per class load. Any failure is printed and swallowed, so the class still loads and
     * lookups find nothing while m_index is null.
     */
    static
      {
        try
          { // Read catalog location from the ini settings
            String path     = AGC.getStringFromIni( "DTDCatalog.Location" );
            // The catalog location from the ini settings is taken relative to the application
            // root.
            m_catalogDir    = new File( AGC.getApplicationRoot() + File.separator + path );

            // Read catalog index file name from the ini settings
            String filename = AGC.getStringFromIni( "DTDCatalog.Index" );

            // Build file object for index file
            File index = new File(m_catalogDir,filename);

            // Read index from file
            InputStream in = null;
            try
              {
                in = new BufferedInputStream( new FileInputStream(index) );
                // Assigned only after the file opens, so a missing index file leaves m_index null.
                m_index = new Properties();
                m_index.load(in);
              }
            finally
              {
                if (in != null)
                  in.close();
              }
          }
        catch(Exception ex)
          {
            // A null application root is reported separately as the likely cause.
            if (AGC.getApplicationRoot() == null)
              System.out.println("AGC has not been initialized.");
            System.out.println("Could not load DTD Catalog. Local DTDs will not be used.");
            ex.printStackTrace();
          }
      }


    // Implement EntityResolver interface
    public InputSource resolveEntity(String publicId, String systemId) 
      throws SAXException, IOException
      {
        // The public identifier wins, and the system identifier is tried only if the catalog has
        // no match. Returning null lets the parser resolve the entity itself.
        InputSource is;

        // check if it's a standard DTD
        is = resolvePublicID(publicId);
        if (is == null)
          { // no public DTD decl, check systemID
            is = resolveSystemID(systemId);
          }
        return is;
      }

    private InputSource resolvePublicID(String publicId)
      throws IOException
      {
        if (m_index == null)
          { // there is no DTD catalog
            return null; 
          }

        if (publicId == null)
          { // there is no public DTD
            return null;
          }

        // Lookup public DTD id in index
        String filename = m_index.getProperty(publicId);
        if (filename != null)
          { // public DTD found in index, open file
            // Read through foundDTD(); it stays true for the life of this resolver.
            m_foundDTD = true;
            File dtd = new File(m_catalogDir,filename);
            // The stream is not closed here; it belongs to the returned source.
            return new InputSource( new BufferedInputStream(new FileInputStream(dtd)) );
          }
        else
          { // public DTD not found in index, return null
            return null;
          }
      }

    private InputSource resolveSystemID(String systemId)
      throws IOException
      {
        if (systemId == null)
          { // there is no system DTD
            return null;
          }

        // systemId is used as a plain file path, so a relative one resolves against the working
        // directory.
        File dtd = new File(systemId);
        if (!dtd.exists())
          { // DTD doesn't exist locally
            return null;
          }

        // return a stream to the DTD
        return new InputSource( new BufferedInputStream(new FileInputStream(dtd)) );
      }

    public boolean foundDTD()
      {
        return m_foundDTD;
      }

    protected void setSystemId(InputSource is)
      {
        if (is == null)
          { // nothing to change
            return;
          }

        if (m_catalogDir == null)
          { // no location set
            return;
          }
        // The trailing slash makes the catalog directory the base for relative references in the
        // source.
        is.setSystemId(m_catalogDir.getAbsolutePath() + "/");
      }
  }
