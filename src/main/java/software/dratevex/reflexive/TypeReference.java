/*
 * Captures a generic type argument at runtime from a subclass's parameterized superclass. It
 * exposes that Type directly, or loads its raw Class by removing the type arguments from its name.
 * Equality and hashing use the captured Type.
 */
package software.dratevex.reflexive;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import software.dratevex.exceptional.Exceptional;

/**
 * Reflection has its limits. Because of generic type-erasure, the type argument is
 * recovered from the generic superclass of a (typically anonymous) subclass.
 */
public abstract class TypeReference<T> {

   private final Type type;

   protected TypeReference() {
      var superclass = getClass().getGenericSuperclass();

      // Rejects a raw direct subclass, whose superclass is a plain Class with no type argument to
      // read.
      Exceptional.demand(() -> !(superclass instanceof Class));

      type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
   }

   public Type getType() {
      return type;
   }

   @SuppressWarnings("unchecked")
   public Class<T> classOfType() {
      return (Class<T>) Exceptional.yoda(() -> Class.forName(getRootClassName()));
   }

   private String getRootClassName() {

      var name = getType().getTypeName();

      // For example "java.util.List<java.lang.String>" becomes "java.util.List" before it is
      // loaded by name.
      return name.contains("<")
          ? name.substring(0, name.indexOf("<"))
          : name;

   }

   @Override
   public boolean equals(Object o) {
      return (o instanceof TypeReference t) && (t.type.equals(type));
   }

   @Override
   public int hashCode() {
      return getType().hashCode();
   }
}
