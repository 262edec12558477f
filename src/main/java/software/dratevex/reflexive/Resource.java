package software.dratevex.reflexive;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import software.dratevex.exceptional.Exceptional;

public record Resource(String location) {

   /**
    * Location must be non-null and non-blank.
    */
   public Resource {
      Objects.requireNonNull(location);
      if (location.isBlank()) {
         throw new IllegalArgumentException();
      }
   }

   public static boolean exists(String location) {
      String toLook = canonical(location);

      try (InputStream discovered = Resource.class.getResourceAsStream(toLook)) {
         return discovered != null;
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   private static String canonical(String location) {
      // Prefixing "/" makes lookup absolute on the classpath, e.g. "a/b.txt" becomes "/a/b.txt",
      // instead of relative to this class's package.
      return location.startsWith("/") ? location : "/" + location;
   }

   //Intended for loading Java SPI centric Services
   public static <T> Set<Class<? extends T>> loadServices(Class<T> abstraction) {
      // Only interfaces or abstract classes are accepted as service types.
      if (!abstraction.isInterface() && !Modifier.isAbstract(abstraction.getModifiers())) {
         throw new IllegalArgumentException(abstraction.getCanonicalName());
      }

      String toLook = canonical("/META-INF/services/" + abstraction.getName());
      Exceptional.demand(() -> exists(toLook));

      return new Resource(toLook)
          .read()
          .stream()
          .map(s -> s.replaceFirst("#.*", "").strip())
          .filter(s -> !s.isEmpty())
          .map(s -> (Class<? extends T>) Exceptional.yoda(() -> Resource.class.getClassLoader().loadClass(s)))
          .collect(Collectors.toCollection(LinkedHashSet::new));
   }

   public static Set<Class<?>> loadClasses(String location) {
      String toLook = canonical(location);
      Exceptional.demand(() -> exists(toLook));

      // Every line is loaded verbatim as a class name, so blank or commented lines are not
      // skipped.
      return new Resource(location)
          .read()
          .stream()
          .map(s -> Exceptional.yoda(() -> Resource.class.getClassLoader().loadClass(s)))
          .collect(Collectors.toCollection(LinkedHashSet::new));
   }

   public List<String> read() {
      String toLook = canonical(location);
      Exceptional.demand(() -> exists(toLook));

      return Exceptional.yoda(() -> {
         try (InputStream is = getClass().getResourceAsStream(toLook);
              BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))
         ) {
            // Lines are decoded as UTF-8 and collected before the stream closes.
            return reader.lines().toList();
         }
      });
   }

   public String asString() {
      String toLook = canonical(location);
      Exceptional.demand(() -> exists(toLook));

      return Exceptional.yoda(() -> {
         try (InputStream is = getClass().getResourceAsStream(toLook);
              ByteArrayOutputStream os = new ByteArrayOutputStream()
         ) {
            is.transferTo(os);
            return os.toString(StandardCharsets.UTF_8);
         }
      });

   }

}
