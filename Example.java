/*
 * Loads java.util.ArrayList by name as a List subtype, builds an empty instance and a
 * StringBuilder holding "hello" through Reflexive, then prints their class names, values and
 * ancestors.
 */
import java.util.List;

import software.dratevex.reflexive.Reflexive;

public class Example {

   @SuppressWarnings("rawtypes")
   public static void main(String[] args) {
      Class<? extends List> type = Reflexive.progenate(List.class, "java.util.ArrayList");
      List<?> list = Reflexive.makeNew(type, List.class);
      CharSequence text = Reflexive.makeNew(StringBuilder.class, CharSequence.class, "hello");

      System.out.println(type.getName() + " " + list);
      System.out.println(text.getClass().getName() + " " + text);
      System.out.println(Reflexive.ancestors(type));
   }
}
