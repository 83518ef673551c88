/*
 * Round-trips ProductInfo through the 32-byte page that Example.page builds with CRC seed 0. It
 * also checks that readFrom rejects a page with one changed bit and leaves the object as it was.
 */
import static org.junit.Assert.*;

import java.util.Date;
import org.junit.Test;

public class ProductInfoTest
{
   static ProductInfo filled()
   {
      ProductInfo info = new ProductInfo();
      info.prodId = "PROD0042".getBytes();
      info.procId = "MCC68020".getBytes();
      // Every byte of this value differs, so a byte lost or moved in the page layout changes what
      // is read back.
      info.startTime = new Date(0x00F1E2D3C4B5A697L);
      info.curPage = 200;
      info.inputPage = 3;
      info.endPage = 255;
      info.outputPage = 128;
      return info;
   }

   @Test
   public void pageReadsBackEveryField()
   {
      ProductInfo in = filled();
      ProductInfo out = new ProductInfo();
      assertTrue(out.readFrom(Example.page(in.getBytes(), 0)));
      assertArrayEquals(in.prodId, out.prodId);
      assertArrayEquals(in.procId, out.procId);
      assertEquals(in.startTime, out.startTime);
      assertEquals(200, out.curPage);
      assertEquals(3, out.inputPage);
      assertEquals(255, out.endPage);
      assertEquals(128, out.outputPage);
   }

   @Test
   public void flippedByteFailsAndLeavesFieldsAlone()
   {
      byte[] page = Example.page(filled().getBytes(), 0);
      // Flips one bit of a content byte, so the stored CRC no longer matches and readFrom must
      // return false with no field copied.
      page[5] ^= 0x01;
      ProductInfo out = new ProductInfo();
      long before = out.startTime.getTime();
      assertFalse(out.readFrom(page));
      assertArrayEquals(new byte[8], out.prodId);
      assertEquals(before, out.startTime.getTime());
      assertEquals(0, out.curPage);
   }
}
