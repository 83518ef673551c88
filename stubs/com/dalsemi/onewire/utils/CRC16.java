// Stand-in for the 1-Wire API class com.dalsemi.onewire.utils.CRC16, which the registry doesn't
// serve. Only what ProductInfo and StepInfo call.
package com.dalsemi.onewire.utils;

public class CRC16
{
   /**
    * 1-Wire CRC-16 (x^16 + x^15 + x^2 + 1, bits least significant first) of data[offset] to
    * data[offset+len-1], starting from seed; 0 to 0xFFFF.
    */
   public static int compute(byte[] data, int offset, int len, int seed)
   {
      int crc = seed & 0xFFFF;
      for (int i = offset; i < offset + len; i++)
      {
         crc ^= data[i] & 0xFF;
         for (int bit = 0; bit < 8; bit++)
         {
            if ((crc & 1) != 0)
               crc = (crc >>> 1) ^ 0xA001;
            else
               crc >>>= 1;
         }
      }
      return crc;
   }
}
