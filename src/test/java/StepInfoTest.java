/*
 * Round-trips StepInfo through a page whose CRC is seeded with the page number, 200. A wrong seed
 * or one changed bit must make readFrom return false.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StepInfoTest
{
   static final int PAGE = 200;

   static StepInfo filled()
   {
      StepInfo info = new StepInfo();
      // These values need more than one byte, and processStart has its top bit set. So wrong byte
      // order or sign extension shows up in the read-back.
      info.stepNumber = 0x0190;
      info.equipId = "EQUIP305".getBytes();
      info.minProcessTime = 0x00A5;
      info.processStart = 0x80C1D2E3;
      info.processFinish = 0x7FF0E1D2;
      info.operatorId = "OPER0007".getBytes();
      return info;
   }

   @Test
   public void pageReadsBackEveryField()
   {
      StepInfo in = filled();
      StepInfo out = new StepInfo();
      assertTrue(out.readFrom(Example.page(in.getBytes(), PAGE), PAGE));
      assertEquals(0x0190, out.stepNumber);
      assertArrayEquals(in.equipId, out.equipId);
      assertEquals(0x00A5, out.minProcessTime);
      assertEquals(0x80C1D2E3, out.processStart);
      assertEquals(0x7FF0E1D2, out.processFinish);
      assertArrayEquals(in.operatorId, out.operatorId);
   }

   @Test
   public void flippedByteOrOtherSeedFails()
   {
      byte[] page = Example.page(filled().getBytes(), PAGE);
      // Same bytes but seed 201, so the CRC check fails.
      assertFalse(new StepInfo().readFrom(page, PAGE + 1));
      page[12] ^= 0x40;
      assertFalse(new StepInfo().readFrom(page, PAGE));
   }
}
