/**
 * Exports the reflexive package; readers also read the exceptional module transitively.
 */
module software.dratevex.reflexive {
   requires transitive software.dratevex.exceptional;

   exports software.dratevex.reflexive;
}
