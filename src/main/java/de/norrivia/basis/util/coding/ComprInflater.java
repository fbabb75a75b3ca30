/*
 * Its only entry point, main, constructs one instance, keeps no reference, then returns.
 */
package de.norrivia.basis.util.coding;

/**
 * Inflater-Komprimierung und Dekomprimierung.
 */
public class ComprInflater 
{
  public static void main(String[] args)
  {
    new ComprInflater();
  }
}
