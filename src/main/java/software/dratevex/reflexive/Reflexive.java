package software.dratevex.reflexive;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import software.dratevex.exceptional.Exceptional;

/**
 * This Enum houses the logic and methods needed for Class loading and instantiation at runtime.
 */
public enum Reflexive {
   /**
    * No constants, so this enum cannot be instantiated and only holds static methods.
    */
   ;

   /**
    * Attempts to load a class by reference and the canonical name
    * of the class to load. If the class is found and it is a type
    * of the referenced parent, then it will be returned, else an
    * exception will be thrown
    *
    * @param parent              the parent class to extend to in the loaded/child class
    * @param fullyQualifiedChild the full package name and class name of the anticipated child class
    * @param <T>                 the generic type of the expected child class
    * @return the child class as Class
    */
   @SuppressWarnings("unchecked")
   public static <T> Class<? extends T> progenate(Class<T> parent, String fullyQualifiedChild) {
      return Exceptional.yoda(() -> {
         var childClass = Class.forName(fullyQualifiedChild);

         // Class.forName has already initialized the class when a non-subtype is rejected; the
         // cast below relies on this check.
         Exceptional.demand(() -> parent.isAssignableFrom(childClass));

         return (Class<? extends T>) childClass;
      });
   }

   /**
    * Instantiates the given class through its sole no-args constructor
    * (or returns the sole Enum instance) when it has one, otherwise through
    * a constructor matching the given parameters.
    *
    * @param target the target class to cast to
    * @param aClass the class type to instantiate
    * @param params any parameters to pass to the constructor
    * @param <T>    the target class-type
    * @return an instance of the given Class casted as the given class-type
    */
   public static <T> T makeNew(Class<?> aClass, Class<T> target, Object... params) {
      Exceptional.demand(() -> target.isAssignableFrom(aClass));

      // if there is a single zero-args constructor it will still be the first one in the array
      if (params.length == 0 && aClass.isEnum() || aClass.getConstructors().length == 1 && aClass.getConstructors()[0].getParameterCount() == 0) {
         return makeNewDefault(aClass, target);
      }

      return makeNewWithParams(aClass, target, params);
   }

   /**
    * Instantiates a constructor based on either a NoArg constructor
    * or just returns the sole Enum instance.
    *
    * @param target the target class to cast to
    * @param aClass the class type with a single no-args constructor to instantiate
    * @param <T>    the target class-type
    * @return an instance of the given Class casted as the given class-type
    */
   public static <T> T makeNewDefault(Class<?> aClass, Class<T> target) {
      Exceptional.demand(() -> target.isAssignableFrom(aClass));
      return target.cast(resolve(aClass));
   }

   /**
    * This method attempts to deterministically find and instantiate a "default" instance
    * of a class.
    *
    * @param aClass the class over which to construct an instance
    * @return an instantiation of the given instance with default parameters
    */
   private static Object resolve(Class<?> aClass) {
      // Enums must have exactly one constant; an enum with zero constants is rejected too.
      Exceptional.demand(() -> !isEnumWithMoreThanOneConstant(aClass));
      return aClass.isEnum()
          ? aClass.getEnumConstants()[0]
          : Exceptional.yoda(() -> aClass.getDeclaredConstructor().newInstance());
   }

   private static boolean isEnumWithMoreThanOneConstant(Class<?> aClass) {
      return aClass.isEnum() && aClass.getEnumConstants().length != 1;
   }

   /**
    * Instantiates a constructor whose parameter types match the given
    * arguments. This also handles derived instances matching with parent classes.
    *
    * @param target the target class  to cast to
    * @param aClass the type to be instantiated with a constructor whose parameter set
    *               matches the given arguments
    * @param params the arguments to pass to the constructor of the instance
    * @param <T>    the target class-type
    * @return a new instance of the given class-type, that has been pre-casted as the
    * generic type
    */
   public static <T> T makeNewWithParams(Class<?> aClass, Class<T> target, Object... params) {
      Exceptional.demand(() -> target.isAssignableFrom(aClass));
      return target.cast(resolve(aClass, params));
   }

   private static Object resolve(Class<?> aClass, Object... params) {
      return aClass.isEnum()
          ? handleEnum(aClass, params[0].toString())
          : handleObject(aClass, params);
   }

   private static Object handleEnum(Class<?> aClass, String name) {
      return Exceptional.yoda(() ->
          aClass
              .getDeclaredMethod("valueOf", String.class)
              .invoke(null, name)
      );
   }

   private static Object handleObject(Class<?> aClass, Object... params) {
      // Only public constructors are tried; if several accept the arguments, findAny does not
      // promise which one is used. If none match, orElseThrow throws NoSuchElementException.
      return Exceptional.yoda(() -> Arrays.stream(aClass.getConstructors())
          .map(Constructor::getParameterTypes)
          .filter(args -> areCompatible(params, args))
          .findAny()
          .map(args -> Exceptional.yoda(() -> aClass.getConstructor(args).newInstance(params))))
          .orElseThrow();
   }

   private static boolean areCompatible(Object[] params, Class<?>[] args) {
      if (params.length != args.length) {
         return false;
      }
      for (var idx = 0; idx < args.length; ++idx) {
         // A null argument throws NullPointerException here, so null cannot be passed through.
         var parameterClass = params[idx].getClass();
         // Primitive parameter types are boxed, since arguments always arrive boxed, e.g. int
         // becomes Integer.
         var argumentClass = MethodType.methodType(args[idx]).wrap().returnType();

         // Matches the exact class or any supertype, e.g. an ArrayList argument fits a List or
         // Object parameter.
         if (!parameterClass.equals(argumentClass) && !ancestors(parameterClass).contains(argumentClass)) {
            return false;
         }
      }

      return true;
   }

   public static List<Class<?>> ancestors(Class<?> aClass) {
      // The result never contains the class itself. LinkedHashSet drops duplicates reached through
      // several paths and keeps first-discovery order, superclass chain before interfaces.
      return new ArrayList<>(ancestorsOf(aClass, new LinkedHashSet<>()));
   }

   private static Set<Class<?>> ancestorsOf(Class<?> c, Set<Class<?>> ancestors) {
      // Interfaces, primitives and Object have no superclass, which ends this branch.
      if (c.getSuperclass() != null) {
         ancestors.add(c.getSuperclass());
         ancestors.addAll(ancestorsOf(c.getSuperclass(), ancestors));
      }

      for (Class<?> implemented : c.getInterfaces()) {
         ancestors.add(implemented);
         ancestors.addAll(ancestorsOf(implemented, ancestors));
      }

      return ancestors;
   }

}
