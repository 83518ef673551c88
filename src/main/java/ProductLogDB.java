import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * This class handles the connection with the EDBS and reading and saving
 * product step activity
 */
class ProductLogDB {

    /* attempt to get a connection to the remote database */
    Connection dbConn;

    /* the JDBC connect string and driver class name */
    String connectString;
    String driver;

    /**
     * Open a connection to the product log database
     */
    ProductLogDB() {
        this( "sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:ProductLog" );
    }


    /**
     * Open a connection to the product log database
     */
    ProductLogDB( String driver, String connectStr ) {
        connectString = connectStr;
        this.driver = driver;
        // driver must be assigned before connect(), because connect() loads the class named by
        // this field rather than by its driverName argument.
        connect( driver, connectString );
    }

    /**
     * connect to the database
     */
    void connect( String driverName, String connectString ) {
        try {
            // Loading the driver class lets it register itself with DriverManager before the
            // connection is requested.
            Class.forName( driver );
            dbConn = DriverManager.getConnection( connectString );
            System.out.println( "Connected to Database" );
        }
        catch ( ClassNotFoundException ce ) {
            ce.printStackTrace();
            throw new RuntimeException( ce );
        }
        catch ( SQLException se ) {
            se.printStackTrace();
            throw new RuntimeException( se );
        }
    }

    /**
     * Close the session
     */
    void close() {
        // Closes the shared connection. Every other method uses dbConn, so none of them can be
        // called after this.
        try {
            dbConn.close();
        }
        catch ( SQLException ce ) {
            ce.printStackTrace();
        }
    }

    /**
     * log the time that a product moved into a processing step
     */
    void writeMoveInData(String pName, String procId, int step,
        Date moveInTime, String opId ) throws SQLException
    {
        try {
            // Matches the row on product, process and step. The update count is not checked, so if
            // no row matches, nothing is written and no error is raised.
            PreparedStatement p = dbConn.prepareStatement(
                "UPDATE ProductLog SET MoveInTime=?, OperatorId=? "
                + "WHERE ProductId=? AND ProcessId=? AND Step=?" );
            p.setTimestamp( 1, new Timestamp(moveInTime.getTime()) );
            p.setString(2, opId);
            p.setString(3, pName);
            p.setString(4, procId);
            p.setInt (5, step );
            p.executeUpdate();
            p.close();
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * find out which EQUIPMENT the product is in
     */
    String getEquip(String prodId, int step )
         throws SQLException, DataNotFoundException
    {
        PreparedStatement p = null;
        try {
            // Filters on product and step only, not process. If several rows match, the first one
            // the driver returns is used.
            String query = "SELECT EquipId FROM ProductLog " +
                "WHERE ProductId=? AND Step=?";
            p = dbConn.prepareStatement( query );
            p.setString( 1, prodId );
            p.setInt( 2, step );
            ResultSet rs = p.executeQuery();
            // No matching row is reported as DataNotFoundException rather than as a null id.
            if ( !rs.next( ) ) {
                throw ( new DataNotFoundException( "No data for: " + prodId +
                    " step: " + step ) );
            }
            return rs.getString(1);
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
        finally {
          // The finally block closes the statement on every path, including after
          // DataNotFoundException is thrown.
          if ( p != null ) {
              p.close();
          }
        }
    }

    /**
     * Get minimum processing time for the dataset
     */
    int getMinProcTime(String prodId, int step)
         throws SQLException
    {
        try {
            String query = "SELECT MinProcessMinutes FROM ProductLog " +
                "WHERE ProductId=? AND Step=?";
            PreparedStatement p = dbConn.prepareStatement(query);
            p.setString(1, prodId);
            p.setInt(2, step);
            ResultSet rs = p.executeQuery();
            int minProcTime;
            // A missing row gives 0. getInt also gives 0 for a SQL NULL, so callers cannot tell
            // "no row" from a stored 0.
            if ( !rs.next( ) ) {
                minProcTime = 0;
            }
            else {
                minProcTime = rs.getInt(1);
            }
            p.close();
            return minProcTime;
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     *get the name of the machine
      */
    String getEquipName(String prodId, String procId, int step)
         throws SQLException , DataNotFoundException
    {
        try {
            String query = "SELECT EquipName FROM ProductLog " +
                "WHERE ProductId=? AND ProcessId=? AND Step=?";
            PreparedStatement p = dbConn.prepareStatement( query );
            p.setString( 1, prodId );
            p.setString( 2, procId );
            p.setInt( 3, step );
            ResultSet rs = p.executeQuery();
            String equip;
            // A missing row and a NULL column both give null. DataNotFoundException is never
            // thrown here.
            if ( !rs.next( ) ) {
                equip = null;
            }
            else {
                equip = rs.getString( 1 );
            }
            p.close();
            return equip;
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * get the operation written while creating the product log
      */
    String getOperation(String prodId, String procId, int step)
         throws SQLException , DataNotFoundException
    {
        try {
            String query = "SELECT Operation FROM ProductLog "
                + "WHERE ProductId=? AND ProcessId=? AND Step=?";
            PreparedStatement p = dbConn.prepareStatement( query );
            p.setString(1, prodId);
            p.setString(2, procId);
            p.setInt(3, step);
            ResultSet rs = p.executeQuery();
            String op;
            // As in getEquipName, a missing row and a NULL column both return null.
            if ( !rs.next( ) ) {
                op = null;
            }
            else {
                op = rs.getString( 1 );
            }
            p.close();
            return op;
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }
        /**
     * log the time that the users moved a product out of a processing step
     */
    void writeMoveOutData( String pName, String procId, int step,
                           Date moveInTime, Date moveOutTime, String opId )
        throws DataNotFoundException, SQLException
    {
        try {
            // Overwrites both times and the operator together, so the caller must pass the
            // existing move-in time to keep it.
            PreparedStatement p = dbConn.prepareStatement(
                "UPDATE ProductLog SET MoveInTime=?, MoveOutTime=?, OperatorId=? WHERE "
                + "ProductId=? AND ProcessId=? AND Step=?" );
            p.setTimestamp( 1, new Timestamp(moveInTime.getTime())  );
            p.setTimestamp( 2, new Timestamp(moveOutTime.getTime())  );
            p.setString( 3, opId );
            p.setString( 4, pName );
            p.setString( 5, procId );
            p.setInt ( 6, step );
            // Exactly one row must match. With zero or several matches, DataNotFoundException is
            // thrown after the update has already run.
            if ( p.executeUpdate() != 1 ) {
                p.close();
                throw new DataNotFoundException();
            }
            p.close();
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * return a list of all of the equipment in the DB
     *
     * @return a vector of strings with each string being an equipment ID
     */
    Vector getEquipList() throws SQLException {
        Vector equipIds = new Vector();

        try {
            Statement p = dbConn.createStatement();
            // Reads the Equipment table, not ProductLog. There is no ORDER BY, so the order is
            // whatever the database returns, and an empty table gives an empty Vector.
            ResultSet rs = p.executeQuery( "SELECT EquipId FROM Equipment");
            while ( rs.next() ) {
                equipIds.addElement( rs.getString(1) );
            }
            p.close();
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
        return equipIds;
    }

    /**
     * determines whether a product exists anywhere in the product log
     *
     * @param  productId the name of the product to search for
     * @return true if the product exists
     */
    boolean productExists( String productId  ) throws SQLException {
        PreparedStatement p = null;
        try {
            // retrieve all of the information for the selected product
            String cmdString = "SELECT ProductId FROM ProductLog "
                       + "WHERE ProductId=?";

            p = dbConn.prepareStatement( cmdString );
            p.setString( 1, productId );
            ResultSet rs = p.executeQuery();
            // True as soon as one row exists for the id. Neither steps nor process are checked.
            return rs.next();
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
        finally {
            if ( p != null ) {
                p.close();
            }
        }
    }

    /**
     * return a list of all of the product names in the DB. Note that no instances
     * of duplicate names will be returned in the Vector.
     *
     * @return a vector of strings with each string being a product ID
     */
    Vector getProducts() throws SQLException {
        Vector productNames = new Vector();
        try {
            Statement p = dbConn.createStatement();
            // DISTINCT collapses the per-step rows to one entry per product. The order is
            // unspecified.
            ResultSet rs = p.executeQuery(
                "SELECT DISTINCT ProductId FROM ProductLog");
            while( rs.next() ) {
                productNames.addElement( rs.getString(1) );
            }
            p.close();
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
        return productNames;
    }

    /**
     * retrieve the entire product log for the specified product
     *
     * @param  productId product id to obtain data about
     * @return Product Log data for the product
     */
    ProdData getProdData( String productId  ) throws DataNotFoundException, SQLException {
        // ORDER BY Step puts the StepData array in step order, so index 0 holds the lowest step.
        try {
            // retrieve all of the information for the selected product
            String cmdString = "SELECT ProcessId, EquipId, Step, MinProcessMinutes, "
                       + "MoveInTime, MoveOutTime, OperatorId FROM ProductLog "
                       + "WHERE ProductId=? ORDER BY Step";

            PreparedStatement p = dbConn.prepareStatement( cmdString );
            p.setString( 1, productId );
            ResultSet rs = p.executeQuery();

            // load all of the step data into a vector
            if ( !rs.next() ) {
                p.close();
                throw new DataNotFoundException();
            }

            Vector steps = new Vector();

            // The process id is taken from the first row only. All rows of the product are treated
            // as sharing it.
            String procId = rs.getString(1);

            // transfer ResultSet data into StepData objects
            do {
                String equipId = rs.getString( 2);
                // Step values outside the short range wrap. For example, 40000 becomes -25536.
                short step = ( short ) rs.getInt( 3);
                int minProcMinutes = rs.getInt( 4);
                Date moveInTime = rs.getTimestamp( 5 );
                Date moveOutTime = rs.getTimestamp( 6 );
                String operatorId = rs.getString( 7);

                // A NULL operator becomes eight spaces, which is the StepData.SIZE_ID width.
                if ( operatorId == null )
                    operatorId = "        ";

                long moveInLongTime = 0;
                long moveOutLongTime = 0;
                // A NULL time is carried as 0, meaning "not set". insertProdData and
                // updateProdData turn 0 back into NULL, so the round trip keeps unset times unset.
                if(moveInTime == null){
                    moveInLongTime = 0;
                }else{
                    moveInLongTime = moveInTime.getTime();
                }
                if(moveOutTime == null){
                    moveOutLongTime = 0;
                }else{
                    moveOutLongTime = moveOutTime.getTime();
                }
                if(moveInTime!=null){
                    System.out.println(moveInTime);
                }
                steps.addElement( new StepData( step, equipId, minProcMinutes,
                                                moveInLongTime,
                                                moveOutLongTime, operatorId ) );
            } while (rs.next());
            p.close();

            // Copies the Vector into an array in the same step order.
            StepData[] stepData = new StepData[steps.size()];
            for ( int i = 0; i < steps.size(); i++ )
                stepData[i] = ( StepData ) steps.elementAt( i );

            return new ProdData( productId, procId, stepData );
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * store a new or updated version of product data into the product log
     *
     * @param  productData object containing the produc data that is to be saved
     */
    void saveProdData( ProdData productData ) throws SQLException {
        // Inserts when no row exists for the product id, otherwise updates. The check and the
        // write are separate statements.
        try {
            // check if a product with this id already exists
            String cmdStr = "SELECT ProductId FROM ProductLog "
                          + "WHERE ProductId=?";
            PreparedStatement p = dbConn.prepareStatement( cmdStr );
            p.setString( 1, productData.productId );
            ResultSet rs = p.executeQuery();

            // check if the product exists
            if ( !rs.next() ) {
                // no, do insert
                p.close();
                insertProdData( productData );
            }
            else {
                // do an update
                p.close();
                updateProdData( productData );
            }
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * insert a new product data entry into the product log
     *
     * @param  productData  entire product data to insert
     */
    void insertProdData( ProdData productData ) throws SQLException {
        try {
            // build each Step row
            for ( int i = 0; i < productData.steps.length; i++ ) {
                PreparedStatement insertStatement =
                    dbConn.prepareStatement( "INSERT INTO ProductLog( ProductId, "
                    + "ProcessId, Step, EquipId, MinProcessMinutes, "
                    + "MoveInTime, MoveOutTime, OperatorId ) VALUES( ?, ?, ?, ?, ?, ?, ?, ? )" );
                insertStatement.setString( 1, productData.productId );
                insertStatement.setString( 2, productData.processId );
                insertStatement.setInt( 3, (i+1) );

                insertStatement.setString( 4, productData.steps[i].equipId );
                insertStatement.setInt( 5, productData.steps[i].minProcessMinutes );
                // A time of 0 is stored as SQL NULL. Any other value is stored as a Timestamp.
                if ( productData.steps[i].moveInTime.getTime() == 0 )
                    insertStatement.setDate( 6, null );
                else
                    insertStatement.setTimestamp( 6,
                        new Timestamp( productData.steps[i].moveInTime.getTime() ) );
                if ( productData.steps[i].moveOutTime.getTime() == 0 )
                    insertStatement.setDate( 7, null );
                else
                    insertStatement.setTimestamp( 7,
                        new Timestamp( productData.steps[i].moveOutTime.getTime() ) );
                insertStatement.setString( 8, productData.steps[i].operatorId );
                // Each step is its own INSERT. If a later step fails, rows already inserted are
                // not removed here.
                insertStatement.executeUpdate();
                insertStatement.close();
            }
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * update a new product data entry into the product log. If an entries
     * with the step==productData.step is found, it will be overwritten with
     * new data. Else, a new row will be added.
     *
     * @param  productData  entire product data to update
     */
    void updateProdData( ProdData productData ) throws SQLException {
        try {
            // build each Step row
            for ( int i = 0; i < productData.steps.length; i++ ) {
                // check for presence of step entry
                PreparedStatement stmt =
                    dbConn.prepareStatement( "SELECT MoveInTime, MoveOutTime, OperatorId"
                    + " FROM ProductLog WHERE ProductId=? AND Step=?"
                    );
                stmt.setString( 1, productData.productId);
                stmt.setInt( 2, (i+1) );
                // The selected columns are never read. Only the presence of a row matters.
                boolean rowExists = stmt.executeQuery().next( );
                stmt.close( );

                // build insert or update statement depending on presence
                if ( rowExists ) {
                    PreparedStatement updateStatement =
                        dbConn.prepareStatement( "UPDATE ProductLog SET "
                        + "ProcessId=?, EquipId=?, MinProcessMinutes=?, "
                        + "MoveInTime=?, MoveOutTime=?, OperatorId=? "
                        + "WHERE ProductId=? AND Step=?"
                        );
                    // ProcessId is overwritten on every existing step row with the product's
                    // current process id.
                    updateStatement.setString( 1, productData.processId );
                    updateStatement.setString( 2, productData.steps[i].equipId);
                    updateStatement.setInt( 3, productData.steps[i].minProcessMinutes );
                    if ( productData.steps[i].moveInTime.getTime() == 0 )
                        updateStatement.setDate( 4, null );
                    else
                        updateStatement.setTimestamp( 4,
                            new Timestamp( productData.steps[i].moveInTime.getTime() ) );
                    if ( productData.steps[i].moveOutTime.getTime() == 0 )
                        updateStatement.setDate( 5, null );
                    else
                        updateStatement.setTimestamp( 5,
                            new Timestamp( productData.steps[i].moveOutTime.getTime() ) );
                    updateStatement.setString( 6, productData.steps[i].operatorId );
                    updateStatement.setString( 7, productData.productId);
                    updateStatement.setInt( 8, (i+1) );
                    updateStatement.executeUpdate();
                    updateStatement.close();
                }
                else {
                    // A new step row gets only its key, equipment and minimum time. The times and
                    // the operator are left to the column defaults.
                    PreparedStatement insertStatement =
                        dbConn.prepareStatement( "INSERT INTO ProductLog( ProductId, "
                        + "ProcessId, Step, EquipId, MinProcessMinutes ) "
                        + "VALUES( ?, ?, ?, ?, ? )" );
                    insertStatement.setString( 1, productData.productId );
                    insertStatement.setString( 2, productData.processId );
                    insertStatement.setInt( 3, (i+1) );
                    insertStatement.setString( 4, productData.steps[i].equipId );
                    insertStatement.setInt( 5, productData.steps[i].minProcessMinutes );
                    insertStatement.executeUpdate();
                    insertStatement.close();
                }
            }
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * return the port to equipment mapping for the given TINI
     *
     * @return a vector of strings, each of the form "port=equipment"
     */
    Vector getPortMap(String tiniId) throws SQLException {

        Vector portEquipMapping = new Vector();
        try {
         PreparedStatement stmt = dbConn.prepareStatement("SELECT Port, Equipment FROM PortMap WHERE TiniId=?");
         stmt.setString(1, tiniId );
         ResultSet rs = stmt.executeQuery();
         while ( rs.next() ){
             String port = rs.getString(1);
             String equip = rs.getString(2);
             // Each entry reads "port=equipment", for example "1=EQUIP001". A NULL column is
             // appended as the text "null".
             portEquipMapping.addElement(port + "=" + equip);
         }
         stmt.close();
        }
        catch ( SQLException e ){
            e.printStackTrace();
            throw e;
        }
     return portEquipMapping;
  }

    /**
 * store a new or updated version of operation data into the product log
   *
  * @param  prodData object containing the product data that is to be updated
 
     * */
     void updateOper( ProdData prodData ) throws SQLException ,DataNotFoundException {
       
      try {
            // One statement is reused for all steps. All five parameters are reset on each pass
            // before it runs.
            PreparedStatement updateStatement =
                dbConn.prepareStatement( "UPDATE ProductLog SET "
                + "Operation=?, EquipName=? "
                + "WHERE ProductId=? AND ProcessId=? AND Step=?"
                );
            for ( int i = 0; i < prodData.steps.length; i++ ) {
                updateStatement.setString( 1, prodData.steps[i].operation );
			    updateStatement.setString( 2, prodData.steps[i].equipname );
                updateStatement.setString( 3, prodData.productId );
                updateStatement.setString( 4, prodData.processId );
			    // Unlike insertProdData and updateProdData, this keys on each step's own
			    // stepNumber rather than on its array position.
			    updateStatement.setInt( 5, prodData.steps[i].stepNumber );
                // A step with no matching row is skipped silently, because the update count is not
                // checked.
                updateStatement.executeUpdate();
            }
            updateStatement.close();
        } 
      catch ( SQLException e ) {
             System.out.println(e);
             throw e;
        }
    }

    /**
     * add initial data to the DB.
     */
    void populateDB() throws SQLException {
        try {
            // build each Step row
            PreparedStatement insertStatement =
                dbConn.prepareStatement( "INSERT INTO ProductLog( ProductId, "
                + "ProcessId, Step, EquipId, MinProcessMinutes ) "
                + "VALUES( ?, ?, ?, ?, ? )" );
            // Parameters 1 and 2 are set once and keep their values across every executeUpdate in
            // the loop.
            insertStatement.setString( 1, "PRODUCT1" );
            insertStatement.setString( 2, "MCC68020" );
            String equipId;
            for (int i = 0; i < 10; i++ ) {
                // Odd steps (1, 3, ... 9) go to EQUIP001 and even steps (2, 4, ... 10) go to
                // EQUIP002. Each step gets a 10 minute minimum.
                if ( i % 2 == 0 )
                    equipId = "EQUIP001";
                else
                    equipId = "EQUIP002";
                insertStatement.setInt( 3, (i+1) );
                insertStatement.setString( 4, equipId );
                insertStatement.setInt( 5, 10 );
                insertStatement.executeUpdate();
            }

            // add the product to the product table
            PreparedStatement insertStatement2 =
                dbConn.prepareStatement( "INSERT INTO Product( ProductId, "
                + "ProcessId ) VALUES( ?, ? )"
                );
            insertStatement2.setString( 1, "PRODUCT1" );
            insertStatement2.setString( 2, "MCC68020" );
            insertStatement2.executeUpdate();
            System.out.println( "Inserted into the Product table" );

            // add some equipment to the equipment table
            PreparedStatement insertStatement3 =
                dbConn.prepareStatement( "INSERT INTO Equipment( EquipId, TypeId ) "
                + "VALUES( ?, ? )"
                );
            // TypeId is set once and shared by every equipment row.
            insertStatement3.setString( 2, "LITHETCH" );
            for (int i = 0; i < 9; i++) {
                // Yields EQUIP001 through EQUIP009. The fixed "EQUIP00" prefix gives three-digit
                // ids only while i+1 stays below 10.
                insertStatement3.setString( 1, "EQUIP00" + (i+1) );
                insertStatement3.executeUpdate();
            }
            insertStatement.close();
            insertStatement3.close();
            insertStatement2.close();
         }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw e;
        }
    }

    public void deleteProduct(String productId ) throws SQLException{
        try{
            // Removes every step row of the product from ProductLog. The Product table is not
            // touched.
            String cmd = " DELETE * FROM ProductLog "
                + "WHERE ProductId=?";
            PreparedStatement p = dbConn.prepareStatement(cmd);
            p.setString(1, productId);
            p.executeUpdate();
            p.close();
        }
        catch ( SQLException e ){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * main method for this class. Used solely for debugging.
     *
     * @param  args  command line arguments (not used)
     */
    public static void main(String[] args) {
        try {
            System.out.println("Product Log DB");
            // Uses the default ODBC connection and seeds it with the sample rows.
            new ProductLogDB().populateDB();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
