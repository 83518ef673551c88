/**
 * Checked exception with an optional message; getProdData throws it when a flow has no step rows.
 */
class DataNotFoundException extends Exception
{
   DataNotFoundException()
   {
      super();
   }

   DataNotFoundException(String msg)
   {
      super(msg);
   }
}
