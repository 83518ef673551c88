// Stand-in for the JDBC-ODBC bridge, which Java no longer ships. The ODBC data source NAME of a
// jdbc:odbc:NAME URL is the Access file NAME.accdb in the working directory, opened through
// UCanAccess; a missing file is created with the schema NAME.sql from the classpath.
package sun.jdbc.odbc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.ucanaccess.jdbc.UcanaccessDriver;

public class JdbcOdbcDriver implements Driver
{
   static final String PREFIX = "jdbc:odbc:";
   // UCanAccess warns of each row it passes over while it looks for a row of a table with no key.
   static final Logger UCANACCESS_LOG = Logger.getLogger("net.ucanaccess");

   static
   {
      UCANACCESS_LOG.setLevel(Level.SEVERE);
      try
      {
         DriverManager.registerDriver(new JdbcOdbcDriver());
      }
      catch (SQLException e)
      {
         throw new ExceptionInInitializerError(e);
      }
   }

   public Connection connect(String url, Properties info) throws SQLException
   {
      if (!acceptsURL(url))
         return null;
      String name = url.substring(PREFIX.length());
      File file = new File(name + ".accdb");
      String target = "jdbc:ucanaccess://" + file.getAbsolutePath();
      if (file.exists())
         return new UcanaccessDriver().connect(target, info);

      Connection conn = new UcanaccessDriver().connect(target + ";newDatabaseVersion=V2010", info);
      try (InputStream in = JdbcOdbcDriver.class.getResourceAsStream("/" + name + ".sql");
           Statement st = conn.createStatement())
      {
         if (in == null)
            throw new SQLException("No schema " + name + ".sql for data source " + name);
         for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";"))
         {
            if (!sql.isBlank())
               st.execute(sql);
         }
      }
      catch (IOException | SQLException e)
      {
         conn.close();
         file.delete();
         throw e instanceof SQLException ? (SQLException)e : new SQLException(e);
      }
      return conn;
   }

   public boolean acceptsURL(String url)
   {
      return url != null && url.startsWith(PREFIX);
   }

   public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
   {
      return new DriverPropertyInfo[0];
   }

   public int getMajorVersion()
   {
      return 1;
   }

   public int getMinorVersion()
   {
      return 0;
   }

   public boolean jdbcCompliant()
   {
      return false;
   }

   public Logger getParentLogger() throws SQLFeatureNotSupportedException
   {
      throw new SQLFeatureNotSupportedException();
   }
}
