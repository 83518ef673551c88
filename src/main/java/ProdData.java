/*
 * Holds one product's ids, flow, start and finish times, current step and ordered steps, plus
 * shared field widths such as SIZE_ID, which FlowLogDB uses to pad ids to eight characters.
 */
import java.util.Date;

// Class for Product information
public class ProdData 
{
   String   productId;
   String   processId;
   Date     initTime;
   Date     finishTime;
   short    curStep;
   StepData[] steps;
   public static final short SIZE_ID   = 8;
   public static final short SIZE_DATE = 8;
   public static final short SIZE_SHORT= 2;
   public static final short SIZE_INT  = 4;

   /**
    * Allocates maxStep empty step slots; both times start at the epoch and curStep at 0.
    */
   public ProdData(String pid, String flow, int maxStep)
   {
      productId = pid;
      processId = flow;
      curStep   = 0;
      steps     = new StepData[maxStep];
      initTime  = new Date(0);
      finishTime= new Date(0);
   }

   /**
    * Stores the given array reference itself, so later changes to st show through steps.
    */
   public ProdData(String pid, String flow, StepData[] st)
   {
      productId = pid;
      processId = flow;
      steps     = st;
      curStep   = 0;
      initTime  = new Date(0);
      finishTime= new Date(0);
   }
}
