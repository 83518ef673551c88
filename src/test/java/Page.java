import com.dalsemi.onewire.utils.CRC16;

/**
 * Wraps 29 content bytes as the 32-byte iButton page: the length, the contents, then the
 * inverted CRC16 of bytes 0-29, low byte first.
 */
class Page
{
   static byte[] of(byte[] contents, int seed)
   {
      byte[] page = new byte[32];
      page[0] = 29;
      System.arraycopy(contents, 0, page, 1, 29);
      int crc = ~CRC16.compute(page, 0, 30, seed);
      page[30] = (byte)crc;
      page[31] = (byte)(crc >>> 8);
      return page;
   }
}
