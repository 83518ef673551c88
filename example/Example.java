import com.dalsemi.onewire.utils.CRC16;

import java.sql.PreparedStatement;
import java.util.Date;

// Joins the parts as the rest of the program does: a product is made from a flow, logged, and
// its iButton product page written and read back.
class Example
{
   /**
    * Wraps 29 content bytes as the 32-byte iButton page: the length, the contents, then the
    * inverted CRC16 of bytes 0-29, low byte first.
    */
   static byte[] page(byte[] contents, int seed)
   {
      byte[] page = new byte[32];
      page[0] = 29;
      System.arraycopy(contents, 0, page, 1, 29);
      int crc = ~CRC16.compute(page, 0, 30, seed);
      page[30] = (byte)crc;
      page[31] = (byte)(crc >>> 8);
      return page;
   }

   public static void main(String[] args) throws Exception
   {
      String pid = args[0], flow = args[1];
      FlowLogDB flows = new FlowLogDB();
      if (!flows.getFlows().contains(flow))
      {
         PreparedStatement st = flows.dbConn.prepareStatement("INSERT INTO Flows "
            + "(Flow, AStep, ProcessT, EQID, Operation, EQName) VALUES (?, ?, 20, ?, ?, ?)");
         for (Object[] s : new Object[][] { { 1, 101, "ETCH", "Etcher" }, { 2, 102, "BAKE", "Oven" } })
         {
            st.setString(1, flow);
            for (int i = 0; i < 4; i++)
               st.setObject(i + 2, s[i]);
            st.executeUpdate();
         }
         st.close();
      }
      ProdData prod = flows.getProdData(pid, flow);

      ProductLogDB log = new ProductLogDB();
      log.saveProdData(prod);
      log.updateOper(prod);
      log.writeMoveInData(prod.productId, prod.processId, 1, new Date(), "OPER0001");
      StepData[] steps = log.getProdData(prod.productId).steps;
      for (int i = 0; i < steps.length; i++)
         System.out.println("Step " + steps[i].stepNumber + ": " + steps[i]);
      System.out.println("Step 1 equipment " + log.getEquip(prod.productId, 1) + ", operation "
         + log.getOperation(prod.productId, prod.processId, 1));

      ProductInfo info = new ProductInfo();
      info.prodId = prod.productId.getBytes();
      info.procId = prod.processId.getBytes();
      ProductInfo read = new ProductInfo();
      if (read.readFrom(page(info.getBytes(), 0)))
         System.out.println("iButton page: product " + new String(read.prodId) + ", process "
            + new String(read.procId) + ", started " + read.startTime);
      flows.close();
      log.close();
   }
}
