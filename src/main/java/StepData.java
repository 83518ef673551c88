/*
 * Holds one processing step of a product, with its equipment, operator, minimum minutes and
 * move-in and move-out times, which are kept as Dates built from millisecond counts.
 */
import java.util.Date;

public class StepData {

    /* size constants */
    public static final short SIZE_ID = 8;

    short stepNumber;
    String equipId;         /* ID name of the equipment to run on */
    String operatorId;
    /**
     * Neither constructor sets operation or equipname, so both stay null until assigned.
     */
    String operation;
    String equipname;
    Date moveInTime;
    Date moveOutTime;
    int minProcessMinutes;

    StepData( short step, String equipId, int minProcMinutes, String operatorId ) {
        // Passing 0 for both times yields epoch Dates, which ProductLogDB stores as SQL NULL.
        this( step, equipId, minProcMinutes, 0, 0, operatorId );
    }

    StepData( short step, String equipId, int minProcMinutes,
             long moveInTime, long moveOutTime, String operatorId ) {
        this.stepNumber = step;
        this.equipId = equipId;
        this.minProcessMinutes = minProcMinutes;
        this.moveInTime = new Date( moveInTime );
        this.moveOutTime = new Date( moveOutTime );
        this.operatorId = operatorId;

    }

    public String toString() {
        return equipId + "-" + operatorId + "-" + moveInTime + "-" + moveOutTime;
    }

}
