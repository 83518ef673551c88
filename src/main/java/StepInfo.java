import com.dalsemi.onewire.utils.CRC16;

/**
 * The iButton data for a processing step looks like:
 * <pre>
 * STEP_NUMBER,  short                          (2 bytes)
 * EQUIP_ID,     equipment ID name              (8 bytes)
 * MIN_PROC_TIME, expected minimum process time (2 bytes)
 * PROCESS_START, timer count                   (4 bytes)
 * PROCESS_FINISH,                             (4 bytes)
 * OPERATOR_ID,  operator ID                    (8 bytes)
 *
 * TOTAL                                        (28 bytes)
 * </pre>
 * Note: sizes of components are in their binary form.
 */
class StepInfo {

    /* size constants */
    public static final short SIZE_SHORT = 2;
    public static final short SIZE_INT = 4;
    public static final short SIZE_ID = 8;
    public static final short SIZE_TIME = 8;

    short stepNumber;
    byte[] equipId;         /* ID name of the equipment to run on */
    short minProcessTime;  /* expected minimum processing time   */
    int processStart;       /* timer count indicating process start */
    int processFinish;      /* timer count indicating process finish */
    byte[] operatorId;      /* optional operator who set up the machine */
    /* raw image of the object */
    byte[] contents;

    /* blank constructor */
    StepInfo() {
        // Both id arrays are fixed at SIZE_ID bytes, and readFrom copies into them in place.
        equipId = new byte[SIZE_ID];
        operatorId = new byte[SIZE_ID];
        // Sized for the 28 packed bytes that getBytes writes, plus one byte.
        contents = new byte[29];
    }

    /**
     * Get the data from the iButton after checking its CRC
     *
     * @return boolean indicating whether copied successfully
     */
    boolean readFrom( byte []sourceData, int crc ) {

        /* check the crc */
        short actualCRC = Converter.shortFromByteArray( sourceData, 30 );
        // The CRC covers bytes 0 through 29, seeded with the caller's crc. The stored value sits
        // at offset 30, so sourceData needs at least 32 bytes.
        short computedCRC = (short) CRC16.compute( sourceData, 0, 30, crc );
        byte[] crcIB = new byte [SIZE_SHORT];
        Converter.shortToByteArray( crcIB, 0, computedCRC );
        // The two bytes written for the computed CRC are swapped before being read back for
        // comparison.
        byte tmp = crcIB[0];
        crcIB[0]=crcIB[1];
        crcIB[1] = tmp;
        // the stored CRC is the complement of the computed one
        if ( Converter.shortFromByteArray( crcIB, 0 ) + actualCRC != -1 )
        	return false;

        /* read the iButton data */
        short index = 1;
        stepNumber = Converter.shortFromByteArray(sourceData, index );
        index += SIZE_SHORT;

        System.arraycopy( sourceData, index, equipId, 0, SIZE_ID );
        index += SIZE_ID;

        minProcessTime = Converter.shortFromByteArray( sourceData, index );
        index += SIZE_SHORT;

        processStart = Converter.intFromByteArray( sourceData, index );
        index += SIZE_INT;

        processFinish =  Converter.intFromByteArray( sourceData, index );
        index += SIZE_INT;

        // The operator id ends at offset 28. Byte 29 is included in the CRC but is not read.
        System.arraycopy( sourceData, index, operatorId, 0, SIZE_ID );

        return true;
    }

  /**
   * Returns the data that makes up this object in it raw format so that
   * it can be written to an iButton if necessary.
   */
  byte[] getBytes() {
    // Packs from offset 0: step 0-1, equipment 2-9, minimum time 10-11, start 12-15, finish 16-19,
    // operator 20-27. Byte 28 is left as it was.
    int index = 0;

    Converter.shortToByteArray( contents, index, stepNumber );
    index += SIZE_SHORT;

    System.arraycopy( equipId, 0, contents, index, SIZE_ID );
    index += SIZE_ID;

    Converter.shortToByteArray( contents, index, minProcessTime );
    index += SIZE_SHORT;

    Converter.intToByteArray( contents, index, processStart );
    index += SIZE_INT;

    Converter.intToByteArray( contents, index, processFinish );
    index += SIZE_INT;

    System.arraycopy( operatorId, 0, contents, index, SIZE_ID );

    // Returns the internal buffer itself, so the next call overwrites what earlier callers hold.
    return contents;
  }

}
