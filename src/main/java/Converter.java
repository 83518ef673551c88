/**
 * Static helpers copy primitive values into and out of byte arrays in big-endian order, high byte
 * first, starting at a caller-given offset, with no checks beyond Java's own array indexing. Each
 * writer masks one byte at a time and shifts it down. Each reader masks every shifted byte, so
 * sign extension of negative bytes cannot leak into higher bits; for example, bytes 0x12,0xFE read
 * back as the short 0x12FE. Short arrays use two bytes per element and read bufsize/2 elements,
 * dropping an odd trailing byte. Booleans take one byte, and only a stored 1 reads back as true.
 */
public class Converter
{
   public static void shortToByteArray(byte[] buf, int start, short dat)
   {
      buf[start]   = (byte)((dat&0xFF00)>>>8);
      buf[start+1] = (byte)((dat&0xFF));
   }
   public static short shortFromByteArray(byte[] buf, int start)
   {
      short ret;
      
      ret  = (short)((buf[start]   << 8)&0xFF00);
      ret |= (short)(buf[start+1]&0x00FF);
      
      return ret;
   }   
   public static void shortArrayToByteArray(byte[] buf, int start, short[] dat)
   {      
      for (int i=0;i<dat.length;i++)
      {
         buf[start+ i*2   ] = (byte)((dat[i]&0xFF00)>>>8);
         buf[start+1+ i*2 ] = (byte)((dat[i]&0xFF));
      }
   }
   public static short[] shortArrayFromByteArray(byte[] buf, int start, int bufsize)
   {
      short[] ret = new short[bufsize/2];
      
      for (int i=0;i<bufsize/2;i++)
      {
         ret[i] = (short)((buf[start+i*2] << 8)&0xFF00);
         ret[i] |= (short)(buf[start+i*2+1]&0x00FF);
      }
      return ret;
   }
   public static void intToByteArray(byte[] buf, int start, int dat)
   {
      buf[start] = (byte)((dat&0xFF000000)>>>24);
      buf[start+1] = (byte)((dat&0x00FF0000)>>>16);
      buf[start+2] = (byte)((dat&0x0000FF00)>>>8);
      buf[start+3] = (byte)((dat&0x000000FF));
   }
   public static int intFromByteArray(byte[] buf, int start)
   {
      int ret = 0;
      ret |= buf[start  ]<<24 & 0xFF000000;
      ret |= buf[start+1]<<16 & 0x00FF0000;
      ret |= buf[start+2]<<8  & 0x0000FF00;
      ret |= buf[start+3]     & 0x000000FF;
      return ret;
   }
   public static void booleanToByteArray(byte[] buf, int start, boolean b)
   {
      if (b) buf[start] = 1;
      else   buf[start] = 0;
   }
   public static boolean booleanFromByteArray(byte[] buf, int start)
   {
      if (buf[start] == 1) return true;
      else return false;
   }
	public static long longFromByteArray(byte[] Array,int start)
	  {
		long Value = 0;
		Value |= (long)Array[start  ]<<56 & 0xFF00000000000000l;
		Value |= (long)Array[start+1]<<48 & 0xFF000000000000l;
		Value |= (long)Array[start+2]<<40 & 0x00FF0000000000l;
		Value |= (long)Array[start+3]<<32 & 0x00FF00000000l;
		Value |= (long)Array[start+4]<<24 & 0x00FF000000l;
		Value |= (long)Array[start+5]<<16 & 0x00FF0000l;
		Value |= (long)Array[start+6]<<8  & 0x0000FF00l;
		Value |= (long)Array[start+7]     & 0x000000FFl;
		return Value;
	}
  public static void longToByteArray(byte[] Array, int start, long Value)
  {      
  		Array[ start ] = (byte)((Value & 0xFF00000000000000l) >>> 56);
  		Array[start+1] = (byte)((Value & 0x00FF000000000000l) >>> 48);
  		Array[start+2] = (byte)((Value & 0x0000FF0000000000l) >>> 40);
  		Array[start+3] = (byte)((Value & 0x000000FF00000000l) >>> 32);  		
  		Array[start+4] = (byte)((Value & 0x00000000FF000000l) >>> 24);
  		Array[start+5] = (byte)((Value & 0x0000000000FF0000l) >>> 16);
  		Array[start+6] = (byte)((Value & 0x000000000000FF00l) >>> 8);
  		Array[start+7] = (byte)((Value & 0x00000000000000FFl));  		
  	}
}
