/*
 * Checks FlowLogDB against a Flows table filled by hand. Flow "7" gets two step rows, inserted
 * step 2 first, and flow "9" gets one. The tests then check that each flow is listed once and that
 * a product built from a flow has its steps in order, with padded ids.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FlowLogDBTest
{
   static FlowLogDB db;

   @BeforeClass
   public static void defineFlows() throws Exception
   {
      // Removes any database left by an earlier run, so the three rows below are the only flows
      // the tests count.
      new File("FlowLog.accdb").delete();
      db = new FlowLogDB();
      PreparedStatement p = db.dbConn.prepareStatement(
         "INSERT INTO Flows (Flow, AStep, ProcessT, EQID, Operation, EQName) VALUES (?, ?, ?, ?, ?, ?)");
      Object[][] rows = { { "7", 2, 30, 305, "BAKE", "Oven" }, { "7", 1, 20, 12, "ETCH", "Etcher" },
                          { "9", 1, 5, 1, "TEST", "Tester" } };
      for (Object[] row : rows)
      {
         for (int i = 0; i < 6; i++)
            p.setObject(i + 1, row[i]);
         p.executeUpdate();
      }
      p.close();
   }

   @AfterClass
   public static void close()
   {
      db.close();
   }

   @Test
   public void flowsListedOnce() throws Exception
   {
      Vector flows = db.getFlows();
      // Three rows but two distinct flows, so a listing that repeated flow "7" would have size 3.
      assertEquals(2, flows.size());
      assertEquals(new HashSet<>(Arrays.asList("7", "9")), new HashSet<>(flows));
   }

   @Test
   public void productMadeFromFlow() throws Exception
   {
      // The asserts expect both ids zero-padded to eight characters, and equipment id 12 to read
      // as "00000012". Step 1 must come first, although its row was inserted second.
      ProdData p = db.getProdData("42", "7");
      assertEquals("00000042", p.productId);
      assertEquals("00000007", p.processId);
      assertEquals(2, p.steps.length);
      assertEquals(1, p.steps[0].stepNumber);
      assertEquals("00000012", p.steps[0].equipId);
      assertEquals(20, p.steps[0].minProcessMinutes);
      assertEquals("00000305", p.steps[1].equipId);
      assertEquals("BAKE", p.steps[1].operation);
      assertEquals("Oven", p.steps[1].equipname);
      try
      {
         db.getProdData("42", "8");
         fail("unknown flow");
      }
      catch (DataNotFoundException expected)
      {
      }
   }
}
