/**
 * Checked exception that carries an optional message and adds no other state.
 */
class BadDataException extends Exception
{
   BadDataException()
   {
      super();
   }

   BadDataException(String msg)
   {
      super(msg);
   }
}
