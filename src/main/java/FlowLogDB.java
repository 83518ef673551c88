/*
 * Reads production flow definitions from a JDBC database and turns each flow's ordered steps into
 * a ProdData. A FlowLogDB opens its connection in the constructor and keeps it in dbConn, which
 * getFlows and getProdData share until close releases it, so queries must come after construction
 * and before close. getProdData queries the Flows table by flow name, zero-pads the product, flow
 * and equipment ids to ProdData.SIZE_ID characters, and builds one StepData per row in AStep
 * order.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

// define FlowLogDB class and related constraint
class FlowLogDB
{
   /**
    * Open connection set by connect; both query methods and close use it.
    */
   Connection dbConn;
   String     connectString;
   String     driver;
   
   /**
    * Defaults to the JDBC-ODBC bridge driver class and the FlowLog data source.
    */
   FlowLogDB()
   {
      this("sun.jdbc.odbc.JdbcOdbcDriver","jdbc:odbc:FlowLog");
   }
   
   FlowLogDB(String driver, String connectString)
   {
      this.connectString = connectString;
      this.driver = driver;
      connect(driver,connectString);
   }
   
   /**
    * Errors are printed and rethrown unchecked, so no object is left without a connection.
    */
   void connect(String driver, String connectString)
   {
      try
      {
         // Loads the driver named by the field, not the parameter, so the constructor must set
         // this.driver before calling connect.
         Class.forName(this.driver);
         dbConn = DriverManager.getConnection(connectString);
         System.out.println("Connected to Database");
      }
      catch (ClassNotFoundException e)
      {
         e.printStackTrace();
         throw new RuntimeException(e);
      }
      catch (SQLException e)
      {
         e.printStackTrace();
         throw new RuntimeException(e);
      }
   }
   
   void close()
   {
      try
      {
         dbConn.close();
      }
      catch (SQLException e)
      {
         // A failure to close is only printed, not passed to the caller.
         e.printStackTrace();
      }
   }
   
   Vector getFlows()
      throws SQLException
   {
      Vector   flows = new Vector();
      try
      {
         Statement st = dbConn.createStatement();
         // Each distinct Flow value becomes one String, in whatever order the database returns
         // them.
         ResultSet rs = st.executeQuery("SELECT DISTINCT Flow FROM Flows");
         while (rs.next())
         {
            flows.addElement(rs.getString(1));
         }
         st.close();
      }
      catch (SQLException e)
      {
         e.printStackTrace();
         throw e;
      }
      return flows;
   }
   
   ProdData getProdData(String pid, String flow /*process id*/)
      throws SQLException,
             DataNotFoundException
   {
      
      try
      {
         // extract the data.
         String qu = "SELECT AStep, ProcessT, EQID, Operation, EQName "
                     + "FROM Flows WHERE Flow=?"
                     + " ORDER BY AStep";
         System.out.println(qu);
         PreparedStatement st = dbConn.prepareStatement(qu);// create a statement
         st.setString(1, flow);
         ResultSet rs = st.executeQuery();
         
         // left-pad the ids with zeros to the fixed id size
         if (pid.length()<ProdData.SIZE_ID)
         {
            int missing = ProdData.SIZE_ID-pid.length();
            for (int i=0;i<missing;i++)
               pid = "0" + pid;
         }
         if (flow.length()<ProdData.SIZE_ID)
         {
            int missing = ProdData.SIZE_ID-flow.length();
            for (int i=0;i<missing;i++)
               flow = "0" + flow;
         }
         
         // An unknown flow gives no rows and raises DataNotFoundException rather than returning an
         // empty ProdData.
         if (!rs.next())
         {
            st.close();
            throw new DataNotFoundException();
         }
         StepData   data;
         Vector     v = new Vector();
         String     eqID;
         do
         {
            short  aStep     = (short)rs.getInt(1);
            int    processT  = rs.getInt(2);
            int    iEqID     = rs.getInt(3);
                   // Equipment ids are stored as integers and rebuilt as zero-padded strings, so 7
                   // becomes "00000007".
                   eqID      = String.valueOf(iEqID);
            
            if (eqID.length()<ProdData.SIZE_ID)
            {
               int missing = ProdData.SIZE_ID-eqID.length();
               for (int i=0;i<missing;i++)
                  eqID = "0" + eqID;
            }
            
            // Steps get zero for both long arguments and an eight-space string; operation and
            // equipment name are then set directly on the object.
            data = new StepData(aStep,eqID,processT,0L,0L,"        ");
              
            data.operation = rs.getString(4);  
            data.equipname = rs.getString(5);

            v.addElement(data);
            
         }
         while (rs.next());
         st.close();
         // Copies the Vector into a typed array in row order, so the steps keep the AStep ordering
         // of the query.
         StepData s[] = new StepData[v.size()];
         for (int i=0;i<v.size();i++)
         {
            s[i] = (StepData)v.elementAt(i);
         }
         return new ProdData(pid,flow,s);
      }
      catch (SQLException e)
      {
         // SQL errors are printed and rethrown unchanged.
         e.printStackTrace();
         throw e;
      }
   }

}
