/*
 * Tests ProductLogDB on a fresh database seeded by its own main. The asserts expect that seed to
 * hold PRODUCT1, with ten steps alternating between EQUIP001 and EQUIP002, and nine equipment ids.
 * All tests share one connection and one database, and JUnit sets no order among them. So each
 * test writes only its own product ids, and the seeded PRODUCT1 is only read.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProductLogDBTest
{
   static ProductLogDB db;

   @BeforeClass
   public static void seed()
   {
      // Starting with no database file lets main seed exactly once; the first test checks that
      // PRODUCT1 appears only once.
      new File("ProductLog.accdb").delete();
      ProductLogDB.main(new String[0]);
      db = new ProductLogDB();
   }

   @AfterClass
   public static void close()
   {
      db.close();
   }

   /**
    * Builds a product whose step i+1 uses equip[i], a minimum of 5*(i+1) minutes and operator
    * "OP"+i. For example, the third step gets 15 minutes and "OP2".
    */
   static ProdData product(String id, String proc, String... equip)
   {
      StepData[] steps = new StepData[equip.length];
      for (int i = 0; i < equip.length; i++)
         steps[i] = new StepData((short)(i + 1), equip[i], 5 * (i + 1), "OP" + i);
      return new ProdData(id, proc, steps);
   }

   @Test
   public void startSeedsProductStepsAndEquipment() throws Exception
   {
      assertEquals(1, Collections.frequency(db.getProducts(), "PRODUCT1"));
      assertEquals(new HashSet<>(Arrays.asList("EQUIP001", "EQUIP002", "EQUIP003", "EQUIP004",
            "EQUIP005", "EQUIP006", "EQUIP007", "EQUIP008", "EQUIP009")),
            new HashSet<>(db.getEquipList()));
      ProdData p = db.getProdData("PRODUCT1");
      assertEquals("MCC68020", p.processId);
      assertEquals(10, p.steps.length);
      for (int i = 0; i < 10; i++)
      {
         assertEquals(i + 1, p.steps[i].stepNumber);
         assertEquals(i % 2 == 0 ? "EQUIP001" : "EQUIP002", p.steps[i].equipId);
         assertEquals(10, p.steps[i].minProcessMinutes);
      }
   }

   @Test
   public void saveInsertsThenUpdatesAndAddsSteps() throws Exception
   {
      db.saveProdData(product("SAVE0001", "FLOW0001", "EQ1", "EQ2"));
      ProdData p = db.getProdData("SAVE0001");
      assertEquals(2, p.steps.length);
      assertEquals("OP1", p.steps[1].operatorId);
      // A saved step with no move-in reads back with a time of 0.
      assertEquals(0, p.steps[1].moveInTime.getTime());

      // Saves the same id again. The asserts expect the process id to be replaced and step 2's
      // equipment to change to EQ9. Step 3 is added with 15 minutes but with an operator of eight
      // spaces, not "OP2".
      db.saveProdData(product("SAVE0001", "FLOW0002", "EQ1", "EQ9", "EQ3"));
      p = db.getProdData("SAVE0001");
      assertEquals("FLOW0002", p.processId);
      assertEquals(3, p.steps.length);
      assertEquals("EQ9", p.steps[1].equipId);
      assertEquals("EQ3", p.steps[2].equipId);
      assertEquals(15, p.steps[2].minProcessMinutes);
      assertEquals("        ", p.steps[2].operatorId);
   }

   @Test(expected = RuntimeException.class)
   public void failedConnectionIsThrown()
   {
      // The named driver accepts only jdbc:odbc: URLs, so this connection cannot be made; the test
      // requires the constructor to throw a RuntimeException.
      new ProductLogDB("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:nosuch:ProductLog");
   }

   @Test
   public void moveInThenMoveOut() throws Exception
   {
      db.saveProdData(product("MOVE0001", "FLOW0001", "EQ1", "EQ2"));
      // Move-out is one hour (3,600,000 ms) after move-in.
      Date in = new Date(1765000000000L), out = new Date(1765003600000L);
      db.writeMoveInData("MOVE0001", "FLOW0001", 2, in, "OPER0007");
      ProdData p = db.getProdData("MOVE0001");
      assertEquals(in, p.steps[1].moveInTime);
      assertEquals("OPER0007", p.steps[1].operatorId);
      // Only the step given is stamped; step 1 keeps time 0.
      assertEquals(0, p.steps[0].moveInTime.getTime());

      db.writeMoveOutData("MOVE0001", "FLOW0001", 2, in, out, "OPER0008");
      p = db.getProdData("MOVE0001");
      assertEquals(in, p.steps[1].moveInTime);
      assertEquals(out, p.steps[1].moveOutTime);
      // Move-out keeps the move-in time and replaces the operator with the one passed in.
      assertEquals("OPER0008", p.steps[1].operatorId);
      try
      {
         // Step 3 was never saved for this product, so there is no row to update.
         db.writeMoveOutData("MOVE0001", "FLOW0001", 3, in, out, "OPER0008");
         fail("no row for step 3");
      }
      catch (DataNotFoundException expected)
      {
      }
   }

   @Test
   public void stepLookUps() throws Exception
   {
      // Step 4 sits at an odd index (3) in the seeded alternation, so it gets EQUIP002.
      assertEquals("EQUIP002", db.getEquip("PRODUCT1", 4));
      assertEquals(10, db.getMinProcTime("PRODUCT1", 4));
      // A missing step gives 0 minutes here, while getEquip throws DataNotFoundException for the
      // same step.
      assertEquals(0, db.getMinProcTime("PRODUCT1", 11));
      try
      {
         db.getEquip("PRODUCT1", 11);
         fail("no step 11");
      }
      catch (DataNotFoundException expected)
      {
      }

      ProdData p = product("OPER0001", "FLOW0001", "EQ1", "EQ2");
      db.saveProdData(p);
      p.steps[0].operation = "ETCH";
      p.steps[0].equipname = "Etcher";
      p.steps[1].operation = "BAKE";
      p.steps[1].equipname = "Oven";
      // updateOper writes each step's operation and equipment name. Both steps are read back, so a
      // write that reached only one row fails.
      db.updateOper(p);
      assertEquals("BAKE", db.getOperation("OPER0001", "FLOW0001", 2));
      assertEquals("Oven", db.getEquipName("OPER0001", "FLOW0001", 2));
      assertEquals("Etcher", db.getEquipName("OPER0001", "FLOW0001", 1));
   }

   @Test
   public void portMapOfOneTini() throws Exception
   {
      PreparedStatement p = db.dbConn.prepareStatement(
         "INSERT INTO PortMap (TiniId, Port, Equipment) VALUES (?, ?, ?)");
      String[][] rows = { { "TINI1", "1", "EQUIP001" }, { "TINI2", "1", "EQUIP005" },
                          { "TINI1", "2", "EQUIP002" } };
      for (String[] row : rows)
      {
         for (int i = 0; i < 3; i++)
            p.setString(i + 1, row[i]);
         p.executeUpdate();
      }
      p.close();
      Vector map = db.getPortMap("TINI1");
      // Entries read as "port=equipment", and TINI2's row on port 1 must be left out. The size
      // check catches duplicates that the set comparison would hide.
      assertEquals(new HashSet<>(Arrays.asList("1=EQUIP001", "2=EQUIP002")), new HashSet<>(map));
      assertEquals(2, map.size());
   }

   @Test
   public void deleteRemovesOnlyThatProduct() throws Exception
   {
      db.saveProdData(product("DEL00001", "FLOW0001", "EQ1", "EQ2"));
      db.saveProdData(product("DEL00002", "FLOW0001", "EQ1"));
      // Both products share equipment ids, so deleting one must leave the other's product row in
      // place.
      db.deleteProduct("DEL00001");
      assertFalse(db.productExists("DEL00001"));
      assertTrue(db.productExists("DEL00002"));
      try
      {
         db.getProdData("DEL00001");
         fail("deleted product");
      }
      catch (DataNotFoundException expected)
      {
      }
   }
}
