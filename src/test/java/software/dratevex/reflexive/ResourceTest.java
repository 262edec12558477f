/*
 * Checks Resource against classpath files the tests expect: classes.txt listing java.lang.String
 * and java.util.ArrayList, and a service listing for Service naming Second before First. It covers
 * existence checks, reading lines or whole text, loading listed classes and services, and
 * rejection of bad locations and types.
 */
package software.dratevex.reflexive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ResourceTest {

   public interface Service {
   }

   public static class First implements Service {
   }

   public static class Second implements Service {
   }

   @Test
   void existsWithOrWithoutLeadingSlash() {
      // Both spellings must find the same file, so a leading slash is optional.
      assertTrue(Resource.exists("classes.txt"));
      assertTrue(Resource.exists("/classes.txt"));
      assertFalse(Resource.exists("missing.txt"));
   }

   @Test
   void readsLinesAndWholeText() {
      assertEquals(List.of("java.lang.String", "java.util.ArrayList"), new Resource("classes.txt").read());
      // asString keeps the final newline, while read returns the lines without separators.
      assertEquals("java.lang.String\njava.util.ArrayList\n", new Resource("/classes.txt").asString());
   }

   @Test
   void loadServicesInListedOrder() {
      // Copying into an ArrayList makes the comparison order-sensitive, so loading must keep the
      // listed order, Second then First.
      assertEquals(List.of(Second.class, First.class), new ArrayList<>(Resource.loadServices(Service.class)));
   }

   @Test
   void loadClassesListed() {
      assertEquals(Set.of(String.class, ArrayList.class), Resource.loadClasses("classes.txt"));
   }

   @Test
   void rejectsBadLocationsAndTypes() {
      assertThrows(NullPointerException.class, () -> new Resource(null));
      assertThrows(IllegalArgumentException.class, () -> new Resource(" "));
      assertThrows(RuntimeException.class, () -> new Resource("missing.txt").read());
      assertThrows(IllegalArgumentException.class, () -> Resource.loadServices(First.class));
      assertThrows(RuntimeException.class, () -> Resource.loadServices(Runnable.class));
   }
}
