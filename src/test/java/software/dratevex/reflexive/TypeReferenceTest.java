/*
 * Checks that an anonymous TypeReference subclass captures its full generic argument and reports
 * the raw class. Equality follows the captured type, so two separate List<String> subclasses match
 * while List<Integer> differs.
 */
package software.dratevex.reflexive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class TypeReferenceTest {

   @Test
   void capturesParameterizedType() {
      var strings = new TypeReference<List<String>>() {
      };
      var same = new TypeReference<List<String>>() {
      };

      assertEquals("java.util.List<java.lang.String>", strings.getType().getTypeName());
      assertEquals(List.class, strings.classOfType());
      assertEquals(strings, same);
      assertEquals(strings.hashCode(), same.hashCode());
      assertNotEquals(strings, new TypeReference<List<Integer>>() {
      });
   }

   @Test
   @SuppressWarnings("rawtypes")
   void rejectsRawReference() {
      // A raw anonymous subclass has no type argument to capture, so construction must throw.
      assertThrows(RuntimeException.class, () -> new TypeReference() {
      });
   }
}
