// Stand-in for the maker's software.dratevex.exceptional module: only the members reflexive calls.
package software.dratevex.exceptional;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

public enum Exceptional {
   ;

   public static <T> T yoda(Callable<T> attempt) {
      try {
         return attempt.call();
      } catch (RuntimeException e) {
         throw e;
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   public static void demand(BooleanSupplier condition) {
      if (!condition.getAsBoolean()) {
         throw new IllegalStateException("demand failed");
      }
   }
}
