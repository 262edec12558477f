/*
 * Exercises Reflexive's loading of classes by name, its instantiation and its ancestor lookup. The
 * nested fixtures are an interface with a class and a one-constant enum, a two-constant enum, and
 * a class with two constructors. It also checks failures for mismatched types, unknown names and
 * arguments no constructor accepts.
 */
package software.dratevex.reflexive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ReflexiveTest {

   public interface Shape {
   }

   public static class Square implements Shape {
   }

   public enum Single implements Shape {
      ONLY
   }

   public enum Color {
      RED, GREEN
   }

   /**
    * The two constructors let a test see which one makeNew picked: the Iterable one copies each
    * element, the other stores name then count.
    */
   public static class Bag {
      final List<Object> items = new ArrayList<>();

      public Bag(Iterable<?> it) {
         it.forEach(items::add);
      }

      public Bag(String name, Number count) {
         items.addAll(List.of(name, count));
      }
   }

   @Test
   void progenateLoadsSubtypeByName() {
      assertEquals(Square.class, Reflexive.progenate(Shape.class, Square.class.getName()));
   }

   @Test
   void makeNewUsesNoArgsConstructorOrSoleEnumConstant() {
      assertInstanceOf(Square.class, Reflexive.makeNew(Square.class, Shape.class));
      // An enum cannot be constructed reflectively, so this expects makeNew to return Single's
      // only constant instead.
      assertEquals(Single.ONLY, Reflexive.makeNew(Single.class, Shape.class));
   }

   @Test
   void makeNewCallsConstructorMatchingArguments() {
      var list = new ArrayList<>(List.of(1, 2));
      assertEquals(list, Reflexive.makeNew(Bag.class, Bag.class, list).items);
      assertEquals(List.of("a", 3), Reflexive.makeNew(Bag.class, Bag.class, "a", 3).items);
      // The boxed 64 is expected to reach StringBuilder(int), giving capacity 64 rather than the
      // text "64".
      assertEquals(64, Reflexive.makeNew(StringBuilder.class, StringBuilder.class, 64).capacity());
      // For an enum, a single String argument is expected to resolve to the constant of that name.
      assertEquals(Color.GREEN, Reflexive.makeNew(Color.class, Color.class, "GREEN"));
   }

   @Test
   void ancestorsHoldSuperclassesAndAllInterfaces() {
      assertTrue(Reflexive.ancestors(List.class).containsAll(List.of(Collection.class, Iterable.class)));
      assertTrue(Reflexive.ancestors(ArrayList.class).containsAll(List.of(AbstractList.class, Object.class, List.class, Iterable.class)));
   }

   @Test
   void rejectsWrongTypesAndUnmatchedArguments() {
      assertThrows(RuntimeException.class, () -> Reflexive.progenate(Shape.class, Color.class.getName()));
      assertThrows(RuntimeException.class, () -> Reflexive.progenate(Shape.class, "no.such.Type"));
      assertThrows(RuntimeException.class, () -> Reflexive.makeNew(Color.class, Shape.class));
      assertThrows(RuntimeException.class, () -> Reflexive.makeNewDefault(Color.class, Color.class));
      // A lone String fits neither Bag constructor: it is not Iterable, and the other constructor
      // also needs a count.
      assertThrows(NoSuchElementException.class, () -> Reflexive.makeNew(Bag.class, Bag.class, "a"));
   }
}
