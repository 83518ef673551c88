/*
 * Packs a product's ids, start time and four page numbers into a fixed 29-byte block, and unpacks
 * them from a buffer whose checksum must match. readFrom expects a flag byte, the 29 content bytes
 * and a two-byte CRC, and fills the fields only when the check passes. getBytes writes the fields
 * back into the shared contents array without flag or CRC.
 */
import com.dalsemi.onewire.utils.CRC16;

import java.util.Date;

class ProductInfo
{
   public static final short SIZE_ID   = 8;
   public static final short SIZE_TIME = 8;
   public static final short SIZE_SHORT= 2;
   byte[] prodId;
   byte[] procId;
   Date   startTime;
   short  curPage;
   short  inputPage;
   short  endPage;
   short  outputPage;
   /**
    * Reused by every getBytes call; its 29th byte is never set by getBytes, and readFrom reads no
    * field from that position.
    */
   byte[] contents = new byte[29];
   
   ProductInfo()
   {
      prodId = new byte[SIZE_ID];
      procId = new byte[SIZE_ID];
      startTime = new Date();
   }
   
   boolean readFrom(byte[] buf)
   {
      int index = 0;
      // flag byte plus contents, followed by the inverted CRC
      short  CRCin = Converter.shortFromByteArray(buf, contents.length+1);
      short  CRCData = (short)CRC16.compute(buf, 0, contents.length+1,0);
      
      byte[] crcbuf = new byte[SIZE_SHORT];      
      Converter.shortToByteArray(crcbuf, 0, CRCData);
      // The computed CRC is byte-swapped so it lines up with the stored value read big-endian; the
      // check passes when the stored value is its bitwise complement, since a + ~a = -1.
      byte tmp = crcbuf[0];
      crcbuf[0] = crcbuf[1];
      crcbuf[1] = tmp;
      
      CRCData = Converter.shortFromByteArray(crcbuf,0);
      
      if (CRCData+CRCin==-1)
      {
         // CRC check ok
         index++; // skip flag
         System.arraycopy(buf, index, prodId, 0, SIZE_ID);
         index+=SIZE_ID;
         System.arraycopy(buf, index, procId, 0, SIZE_ID);
         index+=SIZE_ID;
         startTime.setTime(Converter.longFromByteArray(buf, index));
         index+=SIZE_TIME;         
         // Pages are read as unsigned bytes, 0 to 255; getBytes keeps only the low byte, so 300
         // would come back as 44.
         curPage = (short)(buf[index++]&0xFF);
         inputPage = (short)(buf[index++]&0xFF);
         endPage = (short)(buf[index++]&0xFF);
         outputPage = (short)(buf[index++]&0xFF);
         
         return true;
      }
      else // CRC mismatch
      {
         return false;
      }
   }
   
   byte[] getBytes()
   {
      int index = 0;
            
      System.arraycopy(prodId, 0, contents, index, SIZE_ID);
      index += SIZE_ID;
      System.arraycopy(procId, 0, contents, index, SIZE_ID);
      index += SIZE_ID;
      Converter.longToByteArray(contents, index, startTime.getTime());
      index += SIZE_TIME;      
      contents[index++] = (byte)curPage;
      contents[index++] = (byte)inputPage;
      contents[index++] = (byte)endPage;
      contents[index  ] = (byte)outputPage;
      
      // Returns the internal buffer, so the next call overwrites what an earlier caller holds.
      return contents;
   }
}
