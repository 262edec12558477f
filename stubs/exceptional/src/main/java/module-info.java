// Stand-in for the maker's software.dratevex.exceptional module.
module software.dratevex.exceptional {
   exports software.dratevex.exceptional;
}
